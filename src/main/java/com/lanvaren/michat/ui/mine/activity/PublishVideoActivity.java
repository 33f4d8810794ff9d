/*
 * Fetches the release price from getReleasePrice when the screen opens and stores it; the user
 * then picks one video from the album, sees a preview and types a caption. The title-bar publish
 * action needs both a picked video and a non-empty caption, and then publish uploads the video, a
 * JPEG cover frame when one can be made, and the caption and price. The path and price fields
 * carry state from the picker and the price request into publish, so if the price request has not
 * returned or has failed, the empty default is sent.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.dynamic.bean.MoneyBean;
import com.lanvaren.michat.utils.GlideEngine;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发布视频: pick one video, write a caption, publish it as a type "0" (video) release. Reached from
 * SmallVideoActivity, which reloads its list when this closes.
 */
public class PublishVideoActivity extends BaseActivity {
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.add_iv)
    ImageView addIv;
    /**
     * Path of the chosen video; null until one is picked, which the publish check relies on.
     */
    String path;
    /** The release price from getReleasePrice, sent as PublishCircleActivity sends it. */
    String price = "";

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.setTitleText(getString(R.string.host_publish_video));
        bar.setRightBtText(getString(R.string.publish));
        bar.setRightBtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is checked first, so with neither input the user is asked for the
                // video.
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(getString(R.string.host_please_pick_video));
                    return;
                }
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_content));
                    return;
                }
                publish();
            }
        });
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The price is requested once at start and nothing waits for it, so a quick publish can
        // still send the empty default.
        APPApi.getHttpService().getReleasePrice(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MoneyBean>() {
                    // A failed price request is ignored, leaving price empty.
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(MoneyBean data) {
                        price = data.data.si_content;
                    }
                });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @OnClick(R.id.add_iv)
    public void onClick() {
        // Album without the camera option (false), videos only, one item; the result comes back to
        // onActivityResult under 101.
        EasyPhotos.createAlbum(mContext, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.lanvaren.quiet.fileprovider")
                .onlyVideo()
                .setCount(1)
                .start(101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous video and preview.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (resultPhotos != null && resultPhotos.size() > 0) {
                path = resultPhotos.get(0).path;
                // Glide shows a frame of the local video.
                Glide.with(this).load(new File(path)).into(addIv);
            }
        }
    }

    void publish() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // The video is sent as it is, with no compression, as part video with type video/mp4
        // whatever the file's actual format.
        File file = new File(path);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("video\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file));
        // The cover goes as picture part pic0: a frame of the video, where the device can decode one.
        Bitmap cover = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // When no frame can be decoded, cover is null and the cover part is skipped.
        if (cover != null) {
            // Names carrying the current time in milliseconds keep successive covers in the cache
            // directory from overwriting one another; nothing here deletes them.
            File coverFile = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(coverFile)) {
                // JPEG quality 80; the part is added inside the try after the write, so a failed
                // write adds no cover.
                cover.compress(Bitmap.CompressFormat.JPEG, 80, out);
                map.put("pic0\";filename=\"" + coverFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), coverFile));
            } catch (IOException e) {
                // published without a cover
            }
        }
        // Plain-text parts in order: user id, token, an empty field, "0", price, caption,
        // language, then the files map.
        APPApi.getHttpService().saveUserRelease(
                RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, ""),
                RequestBody.create(null, "0"),
                RequestBody.create(null, price),
                RequestBody.create(null, contentEt.getText().toString()),
                RequestBody.create(null, LanguageUtils.getCurrentAppStr()),
                map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        // Success dismisses the dialog, toasts the server's message and closes the
                        // screen.
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        finish();
                    }
                });
    }
}
