/*
 * Lets the user choose one picture from the EasyPhotos album (camera allowed), previews it, and on
 * submit compresses it and uploads it as a multipart part together with the user id, token and app
 * language. The picked path is the only state shared between the album result and submit, and
 * submit runs only once a non-empty path is stored. A progress dialog is shown before the upload
 * and dismissed on either outcome; success toasts the server's message and closes the screen.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.nanchen.compresshelper.CompressHelper;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.utils.GlideEngine;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 真人认证 (certification step two): pick a photo of oneself and send it, compressed, with
 * saveUserAuthInfo. The server keeps it for review; CertificationHostActivity shows the status.
 */
public class CertificationHostTwoActivity extends BaseActivity {
    @BindView(R.id.pic_iv)
    ImageView picIv;
    /**
     * Local file path of the chosen picture, set in onActivityResult; it stays null until a
     * picture is chosen, and the submit branch checks for that.
     */
    String path;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_host_two;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.host_cert_two_title));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @OnClick({R.id.pic_iv, R.id.submit_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_iv:
                // Opens a single-selection album with the camera option (true); the result comes
                // back to onActivityResult under request code 101, which must match the check
                // there.
                EasyPhotos.createAlbum(mContext, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.lanvaren.quiet.fileprovider")
                        .setCount(1)
                        .start(101);
                break;
            case R.id.submit_bt:
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(getString(R.string.host_please_pick_photo));
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return of request 101 is handled; a cancelled pick leaves any earlier
        // path and preview in place.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (resultPhotos != null && resultPhotos.size() > 0) {
                // Only the first photo is taken, matching setCount(1).
                path = resultPhotos.get(0).path;
                Glide.with(this).load(new File(path)).into(picIv);
            }
        }
    }

    void submit() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // Compresses a copy of the picked file; the upload sends this compressed file, not the
        // original.
        File file = CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(path));
        Map<String, RequestBody> map = new HashMap<>();
        // The map key closes the field name and appends a filename, so the part goes out as field
        // pic carrying the compressed file's name, e.g. key pic";filename="abc.jpg for a file
        // abc.jpg.
        map.put("pic\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        // User id, token and language go as plain-text parts with no media type, alongside the
        // picture map.
        APPApi.getHttpService().saveUserAuthInfo(RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, LanguageUtils.getCurrentAppStr()), map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The dialog is dismissed in both callbacks, so a failed upload leaves the
                        // screen usable for another try.
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // Closing on success means the screen cannot submit a second time.
                        finish();
                    }
                });
    }
}
