/*
 * Shows the user's invitation earnings and the state of the payout account, and offers bind,
 * withdraw and share actions. getInvitationData fills the balance, invite count, total earned,
 * bind status and description text. It runs from initView and again on every onResume, so the
 * figures refresh when the user returns from the bind dialog or the withdraw screen. The click
 * handler reads the bind state back from statusTv's text, and the withdraw path asks the server
 * again before leaving. The title bar's right text opens the ranking screen.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.bean.BindBean;
import com.lanvaren.michat.ui.mine.bean.InvitationBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

public class InvitationActivity extends BaseActivity {


    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.people_tv)
    TextView peopleTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.bind_tv)
    TextView bindTv;
    @BindView(R.id.content_tv)
    TextView contentTv;

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.setTitleText(getString(R.string.invitation_get_money));
        bar.setRightText(getString(R.string.invitation_rank));
        bar.getRightText().setTextColor(Color.parseColor("#FF506B"));
        bar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RankActivity.class));
            }
        });
        return true;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initView() {
       // The first load starts here; onResume below repeats it each time the screen comes back to
       // the front.
       getInvitationData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getInvitationData();
    }
    void getInvitationData(){
        APPApi.getHttpService().getInvitationData(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr()) .
                compose(XApi.<InvitationBean>getApiTransformer())
                .compose(XApi.<InvitationBean>getScheduler())
                .subscribe(new ApiSubscriber<InvitationBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(InvitationBean data) {
                        balanceTv.setText(data.data.ud.ud_intive_usable);
                        peopleTv.setText(data.data.ud.ud_intive);
                        moneyTv.setText(data.data.ud.ud_intive_all);
                        // An empty uwb_no counts as no account bound. The exact no_bind_pay_pal
                        // string written here is what onClick later compares against, so both
                        // places must use the same resource.
                        if (TextUtils.isEmpty(data.data.uwb.uwb_no)){
                            statusTv.setText(R.string.no_bind_pay_pal);
                            bindTv.setText(getString(R.string.just_bind));
                        }else {
                            statusTv.setText(R.string.yibang_paypal);
                            bindTv.setText(data.data.uwb.uwb_no);
                        }
                        contentTv.setText(data.data.si.si_content);


                    }
                });
    }
    @OnClick({R.id.bind_tv, R.id.get_vt,R.id.invitaiton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_tv:
                // Before the first response arrives, statusTv holds its layout text, which does
                // not match, so tapping the row does nothing until the data is loaded.
                if (statusTv.getText().toString().equals(getString(R.string.no_bind_pay_pal))){
                    DialogBuilder.bind(mContext);
                }
                break;
            case R.id.get_vt:
                checkBindAndWithdraw();
                break;
            case R.id.invitaiton:
                // The share link is built from the current user's invite code and the app language
                // string, both appended as query parameters.
                DialogBuilder.shareDialog(mContext,    "一对一视频聊天,一秒找到对的人","http://www.share-host.example/vue/miailiao/#/webLogin?code="+ MyApplication.CurrentUser.ui_inviteCode+"&lang="+LanguageUtils.getCurrentAppStr());
                break;
        }
    }
    /**
     * Binding is checked again on the server, using SystemParams credentials rather than
     * CurrentUser, instead of trusting the status text. A null data object or an empty account
     * number opens the bind dialog. Otherwise TopUpTwoActivity opens with the balance text passed
     * as the "data" extra.
     */
    void checkBindAndWithdraw(){
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().getBindData(SystemParams.getInstance().getUserId(),SystemParams.getInstance().getToken(), LanguageUtils.getCurrentAppStr()) .
                compose(XApi.<BindBean>getApiTransformer())
                .compose(XApi.<BindBean>getScheduler())
                .subscribe(new ApiSubscriber<BindBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onNext(BindBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        if (data.data==null||TextUtils.isEmpty(data.data.uwb_no)){
                            DialogBuilder.bind(mContext);
                            return;
                        }
                        // The extra is whatever balanceTv currently displays, which is the layout
                        // default if the invitation request has not yet returned.
                        startActivity(new Intent(mContext, TopUpTwoActivity.class).putExtra("data",balanceTv.getText().toString()));

                    }
                });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
