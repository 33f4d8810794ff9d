/*
 * Shows the current user's level progress, all filled from one getUserLvInfo request. The display
 * has a label pair chosen by ui_sex, a list of levels, the current amount, the current and next
 * level names, the amount still needed and a progress bar. initData sets up the list and then
 * starts the request. The success callback fills the adapter and every text view at once.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.Leavedapter;
import com.lanvaren.michat.ui.mine.bean.LeaveDetailBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.HalfProgressBar;
import com.lanvaren.michat.weight.TitleBar;

public class LeaveActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    HalfProgressBar progressBar;
    @BindView(R.id.get_tv)
    TextView getTv;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.leave_tv)
    TextView leaveTv;
    @BindView(R.id.second_tv)
    TextView secondTv;
    @BindView(R.id.cha_tv)
    TextView chaTv;
    @BindView(R.id.top_tv)
    TextView topTv;
    @BindView(R.id.bottom_tv)
    TextView bottomTv;

    /**
     * Starts empty and receives data.data.lv only when the level request succeeds.
     */
    Leavedapter recommendAdapter = new Leavedapter();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_detail;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.leavel_detail));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycler();
        setData();
    }

    void initRecycler(){
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);

    }

    @Override
    protected void initView() {
        // A ui_sex of "0" gets recharge-amount labels; any other value gets earnings-amount
        // labels.
        if (MyApplication.CurrentUser.ui_sex.equals("0")){
            topTv.setText("我的充值金额");
            bottomTv.setText("充值金额");
        }
        else {
            topTv.setText("我的收益金额");
            bottomTv.setText("收益金额");
        }

    }

    void setData(){
        APPApi.getHttpService().getUserLvInfo(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<LeaveDetailBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the list is only marked as finished loading, and the text
                        // views and bar keep their layout defaults.
                        recommendAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onNext(LeaveDetailBean data) {
                        recommendAdapter.setNewData(data.data.lv);
                        getTv.setText(data.data.incomeSj);
                        oneTv.setText(data.data.lvName);
                        leaveTv.setText(data.data.lvNameNext);
                        secondTv.setText(data.data.lvNameNext);
                        // The amount still needed is the limit minus the parsed current amount;
                        // for example, a limit of 1000 and an incomeSj of "250" display "750.0".
                        chaTv.setText(String.valueOf(data.data.incomeLimit - Double.parseDouble(data.data.incomeSj)));
                        // The bar spans the current level's range. For example, a start of 500 and
                        // a limit of 1000 give a maximum of 500, and an incomeSj of "750.8" is
                        // truncated by intValue to 750, so progress is 250.
                        progressBar.setMaxProgress(data.data.incomeLimit - data.data.incomeStart);
                        progressBar.setProgress((new Double(data.data.incomeSj)).intValue() - data.data.incomeStart);
                    }
                });
    }



    @Override
    protected void addListener() {

    }


}
