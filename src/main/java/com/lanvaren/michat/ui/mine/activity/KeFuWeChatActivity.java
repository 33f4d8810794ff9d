/*
 * Shows an image whose URL the server returns and lets the user save it. loadDetail asks getWeb
 * for the entry keyed "17" in the current app language. It treats the reply's si_content as an
 * image address, loading it into iv with Glide and keeping it in url. The save row later downloads
 * from that same stored address, so the picture saved matches the one requested for display.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.WebDataBean;
import com.lanvaren.michat.utils.DownloadPictureUtil;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class KeFuWeChatActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    Bitmap qrCode = null;
    /**
     * Stays null until loadDetail's response arrives; on failure it is never set, and only an
     * error is shown.
     */
    String url;

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.setTitleText(getString(R.string.kefu_weixin));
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
        return R.layout.activity_hefu;
    }

    @Override
    protected void initView() {
        loadDetail();

    }

    void loadDetail() {

        APPApi.getHttpService().getWeb("17", LanguageUtils.getCurrentAppStr()).
                compose(XApi.<WebDataBean>getApiTransformer())
                .compose(XApi.<WebDataBean>getScheduler())
                .subscribe(new ApiSubscriber<WebDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(WebDataBean data) {
                        url=data.data.si_content;
                        Glide.with(mContext).load(data.data.si_content).apply(MyApplication.options).into(iv);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Saves the shown image when the kefu_save_ll row of activity_hefu is tapped.
     * res/values/public.xml keeps that id at 0x7f0903e2, the number this handler was first bound
     * by.
     */
    @OnClick(R.id.kefu_save_ll)
    public void onClick() {
        // The download starts again from the stored URL rather than from the image already drawn
        // in iv, so a tap before the response arrives passes the null url.
        DownloadPictureUtil.downloadPicture(mContext,url);
    }
}
