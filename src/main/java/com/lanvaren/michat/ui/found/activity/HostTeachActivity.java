/*
 * Shows a single image whose address comes from the server. initView asks the API for web content
 * with key "18" in the current app language, and the si_content of the reply is loaded into the
 * ImageView with Glide. A failed request goes to showDError with no view attached.
 */
package com.lanvaren.michat.ui.found.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.WebDataBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class HostTeachActivity extends BaseActivity {


    @BindView(R.id.iv)
    ImageView imageView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_host_teach;
    }

    @Override
    protected boolean buildTitle(TitleBar tb) {
        tb.setTitleText(getString(R.string.teach_money));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedState) {

    }

    @Override
    protected void initView() {
        // The request starts as soon as the views are set up, and the image stays empty until it
        // returns.
        loadDetail();
    }

    void loadDetail() {
        APPApi.getHttpService().getWeb("18", LanguageUtils.getCurrentAppStr())
                .compose(XApi.<WebDataBean>getApiTransformer())
                .compose(XApi.<WebDataBean>getScheduler())
                .subscribe(new ApiSubscriber<WebDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error,null);
                    }

                    @Override
                    public void onNext(WebDataBean data) {
                       // si_content is handed to Glide as the load source, so it has to be a URL
                       // or path that Glide can load.
                       Glide.with(mContext).load(data.data.si_content).into(imageView);
                    }
                });
    }

    @Override
    protected void addListener() {

    }





}
