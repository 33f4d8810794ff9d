/*
 * Launch screen that decides where the app goes next. initData registers with EventBus and calls
 * login, which checks the stored user id and token. If both are present, it fetches the user's
 * info; otherwise it opens the guide (while "isFirst" is still true) or the login screen, then
 * finishes. A paid-entry path is also wired in: getPrice either logs in or shows a PayWindow, pay
 * starts a WeChat or Alipay payment depending on type, and a successful result from the EventBus
 * event or from mHandler leads back to login.
 */
package com.lanvaren.michat.ui.main.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseMainActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.LoginPayEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.net.XLog;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.main.bean.LoginPriceBean;
import com.lanvaren.michat.ui.main.bean.PayBean;
import com.lanvaren.michat.ui.main.bean.PayResult;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.PayWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseMainActivity {


    @BindView(R.id.root_rl)
    RelativeLayout rootRl;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar mTitleBar) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The check prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        XLog.e("WelcomeActivity", "-------------发送一个延迟消息：" + System.currentTimeMillis());
        login();
    }

    @Override
    protected void addListener() {

    }


    void getPrice() {
        APPApi.getHttpService()
                .getStartInfo(LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<LoginPriceBean>() {


                    @Override
                    public void onNext(LoginPriceBean loginPriceBean) {
                        // Only a kaiguan of exactly "0" skips payment. Any other value shows the
                        // payment window with the returned price.
                        if (loginPriceBean.data.kaiguan.equals("0")) {
                            login();
                        } else {
                            initPop(loginPriceBean.data.price);
                        }

                    }


                    // A failed price request is ignored, so the screen stays as it is.
                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }

    PayWindow payWindow;

    void initPop(String price) {
        payWindow = new PayWindow(rootRl, mContext, price, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment type is read from the window at tap time, and the window closes
                // right after the request starts.
                pay(price, payWindow.type);
                payWindow.close();
            }
        });
        payWindow.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pay(LoginPayEvent publishFoundEvent) {
        // Runs on the main thread. An errCode of 0 counts as success and reruns login; any other
        // code shows a failure toast.
        if (publishFoundEvent.resp.errCode != 0) {
            ToastUtils.showToast("支付失败");
        } else {
            login();
        }

    }


    void pay(String price, String type) {
        // The progress dialog is cancelled first in both onFail and onNext.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()//引号  里面填写 type 0微信  1支付宝
                .start(price, type, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<PayBean>() {

                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(PayBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Only types "0" and "1" are handled; any other type just closes the
                        // dialog.
                        switch (type) {
                            case "0":
                                PayReq req = new PayReq();
                                req.appId = data.data.appid;
                                req.partnerId = data.data.partnerid;
                                req.prepayId = data.data.prepayid;
                                req.nonceStr = data.data.noncestr;
                                req.timeStamp = data.data.timestamp;
                                req.packageValue = "Sign=WXPay";
                                req.sign = data.data.sign;
                                req.extData = "app data";
                                MyApplication.api.sendReq(req);

                                // The outcome is not handled here; this activity reacts to it only
                                // when a LoginPayEvent is posted.
                                MyApplication.payType = "Login";
                                break;
                            case "1":
                                // Payment goes ahead only if both storage and phone-state
                                // permissions are granted; otherwise a toast asks for them.
                                getRxPermissions().request(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE)
                                        .subscribe(new Observer<Boolean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                if (aBoolean) {


                                                    Runnable payRunnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // payV2 blocks until the payment finishes, so it
                                                            // runs on a new thread. The result map is then
                                                            // posted to mHandler as message 1 for the main
                                                            // thread.
                                                            PayTask alipay = new PayTask(mContext);
                                                            Map<String, String> result = alipay.payV2(data.data.payInfo, true);
                                                            Log.i("msp", result.toString());

                                                            Message msg = new Message();
                                                            msg.what = 1;
                                                            msg.obj = result;
                                                            mHandler.sendMessage(msg);

                                                        }
                                                    };
                                                    Thread payThread = new Thread(payRunnable);
                                                    payThread.start();
                                                } else {

                                                    ToastUtils.showToast("请允许所需权限");
                                                }

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });

                                break;
                        }
                    }
                });


    }


    /**
     * Created during construction on the main thread, so the no-argument Handler handles messages
     * on the main looper. This is where login and toasts can safely run.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what == 1, the Alipay result, is handled; other messages are ignored.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        login();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onResume() {
        super.onResume();

    }


    void login() {
        // Both the stored user id and the token must be non-empty before a network check is tried.
        // If either is missing, the user goes to the guide or login screen with no request.
        if (!isEmptys(SystemParams.getInstance().getUserId()) && !isEmptys(SystemParams.getInstance().getToken())) {
            loginHttp();
        } else {
            // "isFirst" defaults to true and is cleared by GuideActivity after its content loads,
            // so the guide keeps appearing until then.
            if (SystemParams.getInstance().getBoolean("isFirst", true)) {
                startActivity(new Intent(mContext, GuideActivity.class).putExtra("type", "login"));
            } else {
                LoginActivity.start(mContext);
            }

            // Finishing keeps the launch screen out of the back stack.
            finish();
        }
    }


    void loginHttp() {
        APPApi.getHttpService()
                .getUserInfo(SystemParams.getInstance().getUserId(),
                        SystemParams.getInstance().getToken(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {


                    @Override
                    protected void onFail(NetError error) {
                        // Any failure of the user-info request is treated as an invalid login: the
                        // stored credentials and the cached user are cleared before routing.
                        SystemParams.getInstance().setToken(null);
                        SystemParams.getInstance().setUserId(null);
                        MyApplication.CurrentUser = null;
                        if (SystemParams.getInstance().getBoolean("isFirst", true)) {
                            startActivity(new Intent(mContext, GuideActivity.class).putExtra("type", "login"));
                        } else {
                            LoginActivity.start(mContext);
                        }

                        finish();
                    }

                    @Override
                    public void onNext(UserBean data) {
                        // Once isChuShiHua is set, later successful logins skip chushihua.
                        if (!MyApplication.isChuShiHua) {
                            MyApplication.chushihua();
                            MyApplication.isChuShiHua = true;
                        }
                        // The fresh user info is cached and saved before the IM login with the
                        // user's ui_user_id.
                        MyApplication.CurrentUser = data.data.userInfo;
                        MyApplication.save();
                        MyApplication.LoginIM(data.data.userInfo.ui_user_id);
                        if (SystemParams.getInstance().getBoolean("isFirst", true)) {
                            // A logged-in user on first run sees the guide with type "main", which
                            // leads to MainActivity afterwards.
                            startActivity(new Intent(mContext, GuideActivity.class).putExtra("type", "main"));
                        } else {

                            if (getIntent() != null) {
                                // If the launch intent has extras, they are passed to
                                // MainActivity.start.
                                Bundle bundle = getIntent().getExtras();
                                if (bundle != null) {
                                    MainActivity.start(mContext, bundle);
                                } else {
                                    MainActivity.start(mContext);
                                }
                            } else {
                                MainActivity.start(mContext);
                            }

                        }

                        finish();
                    }
                });
    }

    boolean isEmptys(String str) {
        // Returns true for null and for the empty string; a string of only whitespace counts as
        // non-empty.
        return "".equals(str) || TextUtils.isEmpty(str);
    }
}
