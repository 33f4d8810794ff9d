/*
 * Lets the user write a text post, attach up to nine photos picked from the album, and upload both
 * as one multipart request. On start, initData asks the server for a release price and keeps it in
 * price until publish sends it. The photo grid and selectList are kept in step: the grid's data is
 * the chosen photos plus one empty placeholder at the end, and selectList holds the same photos
 * without it. selectList is handed back to the album as the current selection and is what publish
 * compresses and uploads.
 */
package com.lanvaren.michat.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.lanvaren.michat.ui.dynamic.adapter.AddPicAdapter;
import com.lanvaren.michat.ui.dynamic.bean.MoneyBean;
import com.lanvaren.michat.utils.GlideEngine;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishCircleActivity extends BaseActivity {
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Grid adapter whose last entry is the empty placeholder Photo. A tap on any item opens the
     * album, and a child-view tap removes that entry.
     */
    AddPicAdapter adapter = new AddPicAdapter();
    /**
     * Photos chosen so far, without the placeholder. Rebuilt whenever the album returns or a photo
     * is removed.
     */
    ArrayList<Photo> selectList = new ArrayList<>();
    /**
     * Filled from the getReleasePrice response and sent as one field by publish. It keeps its
     * initial empty value if publish runs before the response arrives or if that request fails.
     */
    String price="";
    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_circle;
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.setTitleText(getString(R.string.publish_circle));
        bar.setRightBtText(getString(R.string.publish));
        bar.setRightBtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is required; with no photos selectList is empty and the part map
                // goes out with no entries.
                if(TextUtils.isEmpty(contentEt.getText().toString())){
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
        getReleasePrice();
    }
    /**
     * Fetches the price once at start-up. A failure is ignored, so price stays as it was.
     */
    void getReleasePrice(){
        APPApi.getHttpService().getReleasePrice(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MoneyBean>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(MoneyBean data) {
                        price=data.data.si_content;
                    }
                });
    }
    @Override
    protected void initView() {

        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10,false));
        adapter=new AddPicAdapter();
        recyclerView.setAdapter(adapter);

        // Empty Photo used as the grid's trailing add slot, so a new grid shows only this slot.
        Photo photo=new Photo("",null,"",0,0,0,0,0,"");
        List<Photo> list=new ArrayList<>();
        list.add(photo);
        adapter.setNewData(list);
    }

    @Override
    protected void addListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              // Opens the album for at most 9 photos with the current selectList preselected. The
              // result comes back to onActivityResult under request code 101.
              EasyPhotos.createAlbum(mContext,true, GlideEngine.getInstance())
               .setFileProviderAuthority("com.lanvaren.quiet.fileprovider")
               .setCount(9)//最大可选数
               .setSelectedPhotos(selectList)
                      .setOriginalMenu(true,true,null)
               .start(101);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the tapped entry, then copies the grid data and drops its last element,
                // the placeholder. Example: [A, B, placeholder] with B removed becomes [A,
                // placeholder], so selectList becomes [A].
                adapter.remove(position);
                selectList.clear();
                selectList.addAll(adapter.getData());
                selectList.remove(selectList.size()-1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode&&requestCode==101){
            //返回对象集合：如果你需要了解图片的宽、高、大小、位置、类型、方向、BucketId、BuckeName等信息，可以使用这个
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            selectList.clear();
            // selectList is copied before the placeholder is appended to resultPhotos. Reversing
            // these two steps would put the empty Photo into selectList and into the upload.
            selectList.addAll(resultPhotos);
            resultPhotos.add(new Photo("",null,"",0,0,0,0,0,""));
            adapter.setNewData(resultPhotos);
        }
    }

    void publish(){
        // The progress dialog is closed in both onFail and onNext.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (int i = 0; i< selectList.size(); i++) {
            File file = new File(selectList.get(i).path);
            // Each photo is compressed first, and the compressed file, not the original, is what
            // gets uploaded.
            File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
            // The key carries a quoted file name after the part name. For i = 0 and a file named
            // a.jpg the key is pic0";filename="a.jpg.
            requestBodyMap.put("pic" + i+ "\";filename=\"" + newFile.getName(), RequestBody.create(MediaType.parse("image/png"), newFile));
        }
        // The text fields are passed by position, so their order must match the service method's
        // parameters.
        APPApi.getHttpService().saveUserRelease(
                RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, ""),
                RequestBody.create(null, "1"),
                RequestBody.create(null, price),
                RequestBody.create(null, contentEt.getText().toString()),
                RequestBody.create(null, LanguageUtils.getCurrentAppStr()),
                requestBodyMap)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error,null);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // The screen closes only on success; on failure it stays open with the
                        // text and photos intact.
                        finish();
                    }
                });
    }
}
