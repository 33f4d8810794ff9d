/*
 * Shows the membership tiers returned by the server, lets the user pick one, and pays for it
 * through one of two payment SDKs. Tapping a row marks it through the item's isExpand flag, and
 * the join button reads that flag back to find the tier id and price. Those values go into a
 * PayWindow, whose confirm button sends the chosen payment type to saveUserVipInfo. The server's
 * reply is then handed to the WeChat open SDK (type "0") or to an Alipay PayTask on a worker
 * thread (type "1"). The outcome comes back through the HuiYuanEvent subscriber or through
 * mHandler, and either path closes the screen on success.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.HuiYuanEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.main.bean.PayBean;
import com.lanvaren.michat.ui.main.bean.PayResult;
import com.lanvaren.michat.ui.mine.adapter.HuiYuanAdapter;
import com.lanvaren.michat.ui.mine.bean.HuiYuanBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.PayWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuiYuanActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter's items hold the selection state: at most one item has isExpand set, and onClick
     * scans the list for it instead of keeping a separate selected index.
     */
    HuiYuanAdapter recommendAdapter=new HuiYuanAdapter();
    @BindView(R.id.icon_iv)
    CircleImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.root_view)
    NestedScrollView rootView;
    @BindView(R.id.join_bt)
    Button joinBt;

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.setTitleText(getString(R.string.vip));
        return true;
    }

    @Override
    protected void addListener() {
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps the selection to a
                // single tier; a full notifyDataSetChanged is used because the previously selected
                // row, wherever it is, must redraw too.
                for (HuiYuanBean.DataBean.VipBean item:recommendAdapter.getData()){
                    item.isExpand=false;
                }
                recommendAdapter.getItem(position).isExpand=true;
                recommendAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huiyuan;
    }

    @Override
    protected void initView() {
        // The layout manager and adapter are attached before the request starts, so the response
        // fills a list that is already on screen.
        initRecycler();
        setData();
    }
    void initRecycler(){
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);

    }
    void setData(){
        // The request carries the current user's id, token and app language; both XApi
        // transformers are applied before subscribing, and the two callbacks below handle the
        // result.
        APPApi.getHttpService().getVipInfoList(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr()) .
                compose(XApi.<HuiYuanBean>getApiTransformer())
                .compose(XApi.<HuiYuanBean>getScheduler())
                .subscribe(new ApiSubscriber<HuiYuanBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        // On failure the error is shown and loadMoreEnd is called on the adapter;
                        // the list keeps whatever data it already had.
                        recommendAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onNext(HuiYuanBean data) {
                        recommendAdapter.setNewData(data.data.vip);
                        nameTv.setText(MyApplication.CurrentUser.ui_nickName);
                        Glide.with(mContext).load(data.data.ui.ui_headUrl).apply(MyApplication.optionsIcon).into(iconIv);
                        idTv.setText("ID:"+data.data.ui.ui_ID);
                        // A ui_vip_id of exactly "0" shows the did_open text; any other value
                        // shows yikaitong.
                        if (data.data.ui.ui_vip_id.equals("0")){
                            statusTv.setText(getString(R.string.did_open));
                        }else {
                            statusTv.setText(R.string.yikaitong);
                        }

                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The isRegistered check stops a second register call if initData runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Runs on the main thread for each HuiYuanEvent; an errCode of 0 shows the success toast and
     * finishes the activity, and any other code shows the failure toast and leaves the screen
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pay(HuiYuanEvent publishFoundEvent) {
        if (publishFoundEvent.resp.errCode!=0){
            ToastUtils.showToast("支付失败");

        }else {
            ToastUtils.showToast("支付成功");
            finish();
        }

    }
    @OnClick({R.id.kefu_bt, R.id.join_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_bt:
                 // id starts empty, and the loop copies the id and price of the flagged item. If
                 // nothing is flagged, id stays empty, the toast asks for a choice, and no window
                 // opens.
                 String id="";
                for (HuiYuanBean.DataBean.VipBean item:recommendAdapter.getData()){
                    if (item.isExpand){
                        id=item.vi_id;
                        price=item.vi_price;
                    }
                }
                if (TextUtils.isEmpty(id)){ToastUtils.showToast(getString(R.string.please_select_day));return;}
                initPop(price,id);
                break;
            case R.id.kefu_bt:
                startActivity(new Intent(mContext, KeFuWeChatActivity.class));
        }
    }
    /**
     * Kept as a field so the confirm listener created inside the PayWindow constructor call can
     * read payWindow.type once the window exists.
     */
    PayWindow payWindow;
    /**
     * Written only by the join-button loop and read right after it, so it always holds the price
     * of the tier just selected.
     */
    String price;
    void initPop(String money, String uoId) {
        payWindow=new PayWindow(rootView, mContext, money, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read before close so the request uses the payment method chosen in
                // the window.
                saveUserRecharge(uoId,payWindow.type);
                payWindow.close();
            }
        });
        payWindow.show();
    }
    /**
     * The process dialog is dismissed in both callbacks, on failure and on success. A type other
     * than "0" or "1" matches no case, so nothing follows the dismissal.
     */
    void saveUserRecharge(String urId,String type){
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserVipInfo(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,urId,type, LanguageUtils.getCurrentAppStr()) .
                compose(XApi.<PayBean>getApiTransformer())
                .compose(XApi.<PayBean>getScheduler())
                .subscribe(new ApiSubscriber<PayBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(final PayBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        switch (type){
                            case "0":
                                // Each PayReq field is copied from the server's reply except
                                // packageValue and extData, which are fixed strings. The request
                                // is sent through the shared MyApplication.api, and payType is set
                                // to "HuiYuan" for code elsewhere that reads it.
                                PayReq req = new PayReq();
                                req.appId = data.data.appid;
                                req.partnerId =data.data.partnerid;
                                req.prepayId = data.data.prepayid;
                                req.nonceStr =data.data.noncestr;
                                req.timeStamp =data.data.timestamp;
                                req.packageValue ="Sign=WXPay";
                                req.sign = data.data.sign;
                                req.extData = "app data";
                                MyApplication.api.sendReq(req);
                                MyApplication.payType="HuiYuan";
                                break;
                            case "1":
                                // Storage and phone-state permissions are requested before Alipay
                                // starts. If they are refused, only a toast is shown and no
                                // payment begins.
                                getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (aBoolean){
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    // payV2 blocks until the payment flow ends, so it
                                                    // runs on the new thread started below rather than
                                                    // in this callback.
                                                    PayTask alipay = new PayTask(mContext);
                                                    Map<String, String> result = alipay.payV2(data.data.payInfo, true);
                                                    Log.i("msp", result.toString());

                                                    // The result map is posted with what = 1 so the
                                                    // toast and finish run back on the thread that owns
                                                    // mHandler.
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };

                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        }else {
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
     * Created with the no-argument constructor while the activity is built, so it dispatches on
     * that thread's looper. Only what = 1 is handled; any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The map from payV2 is wrapped in PayResult, and only its result status
                    // decides between the success path, which toasts and finishes, and the failure
                    // toast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        finish();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

}
