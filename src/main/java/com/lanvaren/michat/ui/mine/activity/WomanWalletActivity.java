/*
 * Shows two balances, recharge and income, and handles both recharging and withdrawing. Recharging
 * works like WalletActivity: the list keeps one option flagged isExpand, the pay button takes its
 * id and price, and PayWindow then leads to saveUserRecharge, which starts WeChat or Alipay
 * payment. Results arrive as a WoManWalletEvent on EventBus or through mHandler for Alipay, and a
 * success on either path finishes the activity. Withdrawing first asks the server whether an
 * account is bound, then either opens TopUpActivity with the displayed income balance or shows the
 * bind dialog.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.WoManWalletEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.activity.WebActivity;
import com.lanvaren.michat.ui.main.bean.PayBean;
import com.lanvaren.michat.ui.main.bean.PayResult;
import com.lanvaren.michat.ui.mine.adapter.Walletdapter;
import com.lanvaren.michat.ui.mine.bean.BindBean;
import com.lanvaren.michat.ui.mine.bean.WalletBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.PayWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WomanWalletActivity extends BaseActivity {


    /**
     * Besides feeding the list, this adapter's data is the selection state: the isExpand flag on
     * each RechargeBean marks the chosen recharge option.
     */
    Walletdapter recommendAdapter = new Walletdapter();

    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.top_wallet_view)
    View topWalletView;
    /**
     * Shows ud_balance_recharge from the wallet response.
     */
    @BindView(R.id.left_balance_tv)
    TextView leftBalanceTv;
    /**
     * Shows ud_balance_income, and checkBindAndWithdraw passes this displayed text on to
     * TopUpActivity.
     */
    @BindView(R.id.right_balance_tv)
    TextView rightBalanceTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pay_bt)
    Button payBt;
    /**
     * Kept as a field so the confirm listener can read payWindow.type at the moment the user
     * confirms.
     */
    PayWindow payWindow;
    /**
     * Holds ri_rmb of the option found by the last pay button click.
     */
    String price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_woman;
    }

    @Override
    protected void addListener() {
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the clicked one, so no more than one option is
                // ever selected.
                for (WalletBean.DataBean.RechargeBean dataBean : recommendAdapter.getData()) {
                    dataBean.isExpand = false;
                }

                WalletBean.DataBean.RechargeBean data = (WalletBean.DataBean.RechargeBean) recommendAdapter.getItem(position);
                data.isExpand = true;
                // A full refresh is used because both the previously selected row and the new one
                // changed.
                recommendAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void initView() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//大于19时用状态栏高度撑开顶部视图
            // getIdentifier returns 0 when the dimen does not exist, which leaves statusBarHeight
            // at -1.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            //获取status_bar_height资源的ID
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams lp_status_bar = topWalletView.getLayoutParams();
            // When the resource lookup fails, the height stays -1, the value of MATCH_PARENT.
            lp_status_bar.height = statusBarHeight;
            lp_status_bar.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topWalletView.setLayoutParams(lp_status_bar);
        }
        // The list is attached before the request starts, so the asynchronous response fills an
        // adapter that is already showing.
        initRecycler();
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);

    }

    void setData() {
        // Requests both balances and the recharge options for the current user and app language.
        APPApi.getHttpService()
                .getUserWalletAndRecharge(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<WalletBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        // On failure the list is marked complete, and both balance views keep
                        // their previous text.
                        recommendAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onNext(WalletBean data) {
                        recommendAdapter.setNewData(data.data.recharge);
                        leftBalanceTv.setText(data.data.ud.ud_balance_recharge);
                        // The income balance is set with the same response, so it is only current
                        // after this call succeeds.
                        rightBalanceTv.setText(data.data.ud.ud_balance_income);
                    }
                });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Runs on the main thread, so the toast and finish() are safe to call from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pay(WoManWalletEvent publishFoundEvent) {
        // Every errCode other than ERR_OK, including a user cancel, is reported as a failure.
        if (publishFoundEvent.resp.errCode != ErrCode.ERR_OK) {
            ToastUtils.showToast("支付失败");
        } else {
            ToastUtils.showToast("支付成功");
            finish();
        }
    }
    /**
     * Six views share this handler, and it dispatches on the clicked view's id.
     */
    @OnClick({R.id.pay_bt, R.id.left_mingxi,R.id.top_up_bt,R.id.bind_tv, R.id.xieyi_tv,R.id.back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_bt:
                // An empty string means no option is selected. For example, a flagged option with
                // ri_id "5" sets urId to "5" and price to that option's ri_rmb.
                String urId = "";
                for (WalletBean.DataBean.RechargeBean dataBean : recommendAdapter.getData()) {
                    if (dataBean.isExpand) {
                        urId = dataBean.ri_id;
                        price = dataBean.ri_rmb;

                    }


                }
                // This also blocks payment when the selected option's ri_id is null or empty.
                if (TextUtils.isEmpty(urId)) {
                    ToastUtils.showToast(getString(R.string.please_select_num));
                    return;
                }


                initPop(price, urId);

                break;
            case R.id.top_up_bt:
                // A withdrawal goes through a server check of the bound account before any other
                // screen opens.
                checkBindAndWithdraw();

                break;
            case R.id.left_mingxi:
                startActivity(new Intent(mContext, MingXiActivity.class));
                break;
            case R.id.bind_tv:
                startActivity(new Intent(mContext, BindSettingActivity.class));
                break;
            case R.id.xieyi_tv:
                // WebActivity is opened with the extra "data" set to "9".
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "9"));

                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }
    /**
     * Checks the account binding before a withdrawal. Only a non-null data with a non-empty uwb_no
     * opens TopUpActivity; a missing or empty uwb_no shows the bind dialog instead.
     */
    void checkBindAndWithdraw() {
        // The progress dialog covers the bind lookup, and both callbacks dismiss it.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .getBindData(SystemParams.getInstance().getUserId(), SystemParams.getInstance().getToken(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BindBean>() {
                    @Override
                    public void onNext(BindBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        if (data.data != null && !TextUtils.isEmpty(data.data.uwb_no)) {
                            // The amount passed on is the income text as displayed. If setData has
                            // not returned yet, it is whatever the layout shows at that moment.
                            startActivity(new Intent(mContext, TopUpActivity.class).putExtra("data",rightBalanceTv.getText().toString()));
                        } else {
                            DialogBuilder.bind(mContext);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        // Here a failure shows only the error message as a toast, unlike the other
                        // requests, which call showDError.
                        ToastUtils.showToast(error.getMessage());

                    }


                });


    }
    void initPop(String data, String urId) {
        payWindow = new PayWindow(rootLl, mContext, data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pay type chosen in the window, starts the order request, then closes
                // the window.
                saveUserRecharge(payWindow.type, urId);
                payWindow.close();
            }
        });
        payWindow.show();
    }

    /**
     * type comes from PayWindow. Only "0" and "1" are handled; any other value just dismisses the
     * progress dialog.
     */
    void saveUserRecharge(final String type, String urId) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveUserRechargeWechat(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, urId, type, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<PayBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(final PayBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // "0" 微信支付，"1" 支付宝
                        switch (type) {
                            case "0":
                                // Builds the WeChat pay request only from the server's order
                                // fields, plus a fixed packageValue and extData.
                                PayReq req = new PayReq();
                                req.appId = data.data.appid;
                                req.partnerId = data.data.partnerid;
                                req.prepayId = data.data.prepayid;
                                req.nonceStr = data.data.noncestr;
                                req.timeStamp = data.data.timestamp;
                                req.packageValue = "Sign=WXPay";
                                req.sign = data.data.sign;
                                req.extData = "app data";
                                // sendReq only hands off to WeChat, and the outcome comes back
                                // later.
                                MyApplication.api.sendReq(req);
                                // Stores "WomanWallet" in shared application state, which marks
                                // this screen as the one that started the WeChat payment, distinct
                                // from "Wallet".
                                MyApplication.payType = "WomanWallet";
                                break;
                            case "1":
                                // Alipay starts only after storage and phone-state permissions are
                                // granted; a denial only shows a toast.
                                getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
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
                                                            PayTask alipay = new PayTask(mContext);
                                                            // payV2 blocks until the payment flow ends and
                                                            // returns the raw result map; true lets the SDK show
                                                            // its loading UI.
                                                            Map<String, String> result = alipay.payV2(data.data.payInfo, true);
                                                            Log.i("msp", result.toString());

                                                            // The result map travels to mHandler inside a
                                                            // Message, so it is handled on the main thread and
                                                            // not on this worker thread.
                                                            Message msg = new Message();
                                                            msg.what = SDK_PAY_FLAG;
                                                            msg.obj = result;
                                                            mHandler.sendMessage(msg);
                                                        }
                                                    };

                                                    // 必须异步调用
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

    @Override
    protected int getActivityBg() {
        return 0;
    }


    /**
     * The message code shared by the Alipay worker thread and the case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides between the success path and the failure path.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast("支付成功");
                        // The activity closes only on success; on failure the screen stays open so
                        // the user can try again.
                        finish();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
