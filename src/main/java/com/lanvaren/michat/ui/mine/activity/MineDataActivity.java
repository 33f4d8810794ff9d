/*
 * Edits the signed-in user's profile: avatar, nickname, signature, a grid of showcase photos and,
 * when ui_sex is not "0", age and height. initView fills the views from MyApplication.CurrentUser,
 * builds the two pickers and calls getData, whose response loads the server's photos into
 * selectList. The grid shows selectList plus a trailing blank cell that opens the album. Picks and
 * edits come back through onActivityResult by request code: 101 avatar, 102 name, 103 signature,
 * 104 photos. Saving validates the fields, then posts a multipart request through
 * upLoadMineDateWoMan when ui_sex is "1" and through upLoadMineDate otherwise.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.nanchen.compresshelper.CompressHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.dynamic.adapter.AddPicAdapter;
import com.lanvaren.michat.utils.DataCacheKey;
import com.lanvaren.michat.utils.GlideEngine;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineDataActivity extends BaseActivity{
    @BindView(R.id.icon_iv)
    QMUIRadiusImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.sign_tv)
    TextView signTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.age_view)
    View ageView;
    @BindView(R.id.age_ll)
    LinearLayout ageLl;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.hig_view)
    View higView;
    @BindView(R.id.hig_ll)
    LinearLayout higLl;
    @BindView(R.id.heih_tv)
    TextView heigTv;

    /**
     * After each rebuild in this class, the cells are selectList's photos followed by one blank
     * add cell, so the adapter holds one more item than selectList.
     */
    AddPicAdapter picAdapter = new AddPicAdapter();
    /**
     * Showcase photos to upload, in grid order. Server photos have a path starting with "http" and
     * a null uri; the 104 result relies on that null uri to tell them apart from album picks.
     */
    ArrayList<Photo> selectList = new ArrayList<>();

    /**
     * Picker options, filled in initView through setAgeData and setHigData.
     */
    ArrayList<String> listAge = new ArrayList<>();
    ArrayList<String> listHigh= new ArrayList<>();


    /**
     * url holds the local path of a newly picked avatar. age and high stay null until their picker
     * is confirmed, and in that case upLoadMineDateWoMan sends the stored profile values instead.
     */
    String url,age,high;
    /**
     * Server avatar URL set by getData; while it is set, saving passes the avatar check without a
     * new pick.
     */
    String httpUrl;

    OptionsPickerView pvOptionsAge;
    OptionsPickerView pvOptionsHigh;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.edit_data));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_data;
    }

    @Override
    protected void addListener() {
        ageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptionsAge.show();
            }
        });
        higLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptionsHigh.show();
            }
        });
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<Photo> list = new ArrayList<>();
                list.addAll(selectList);
                // Caps the total at 9 photos. Each server photo lowers the album limit by one and
                // is dropped from the preselection. For example, 3 server photos and 2 local picks
                // open the album with a limit of 6 and the 2 local picks already ticked.
                int i = 9;
                for(Photo photo : selectList){
                    if (photo.path.substring(0,4).equals("http")){
                        i = i -1;
                        list.remove(photo);
                    }
                }
                EasyPhotos.createAlbum(mContext,true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.lanvaren.model.fileprovider")
                        .setCount(i)
                        .setSelectedPhotos(list)
                        .setOriginalMenu(true,true,null)
                        .start(104);
            }
        });
        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removing a cell rebuilds selectList from what the adapter still holds, minus its
                // last item (the add cell). For example, cells [A, B, add] with A removed leave
                // selectList as [B]. This works only while the add cell stays last.
                adapter.remove(position);
                selectList.clear();
                selectList.addAll(adapter.getData());
                selectList.remove(selectList.size() - 1);
            }
        });
    }

    @Override
    protected void initView() {
        Glide.with(mContext).load(MyApplication.CurrentUser.ui_headUrl).apply(MyApplication.optionsIcon).into(iconIv);
        nameTv.setText(MyApplication.CurrentUser.ui_nickName);
        if (MyApplication.CurrentUser.ui_sex.equals("0")){
            sexTv.setText(R.string.man_);

            // Age and height rows and their dividers show only when ui_sex is not "0". Stored
            // values are written only when non-empty; otherwise the layout's text stays, and the
            // save checks read that text.
            ageLl.setVisibility(View.GONE);
            ageView.setVisibility(View.GONE);
            higView.setVisibility(View.GONE);
            higLl.setVisibility(View.GONE);
        }
        else {
            sexTv.setText(R.string.woman_);
            ageLl.setVisibility(View.VISIBLE);
            ageView.setVisibility(View.VISIBLE);
            higView.setVisibility(View.VISIBLE);
            higLl.setVisibility(View.VISIBLE);
            if (!MyApplication.CurrentUser.ui_age.isEmpty()){
                ageTv.setText(MyApplication.CurrentUser.ui_age + "岁");
            }
            if (!MyApplication.CurrentUser.ui_high.isEmpty()){
                heigTv.setText(MyApplication.CurrentUser.ui_high + "cm");
            }
        }
        signTv.setText(MyApplication.CurrentUser.ui_sign);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        recyclerView.setAdapter(picAdapter);

        // Empty placeholder item used as the "add picture" cell
        Photo photo = new Photo("",null,"",0,0,0,0,0,"");
        // Until getData answers, the grid holds only the add cell.
        List<Photo> list = new ArrayList<>();
        list.add(photo);
        picAdapter.setNewData(list);
        getData();

        // The pickers have to exist before the age or height row is tapped, because those click
        // listeners call show() on them.
        setHigData();
        setAgeData();
    }
    void setHigData(){
        // Heights 150 to 219 give 70 options; picker index 20 maps to "170".
        for (int i = 150;i<220;i++){
            listHigh.add(String.valueOf(i));
        }
        initHigh();
    }
    void setAgeData(){
        // Ages 18 to 59 give 42 options; picker index 5 maps to "23".
        for (int i = 18;i<60;i++){
            listAge.add(String.valueOf(i));
        }
        initAge();
    }

    void initAge(){
        pvOptionsAge = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes listAge. The chosen value is kept in age for the upload and
                // shown with a years suffix.
                String tx = listAge.size() > 0 ? listAge.get(options1) : "";
                age = tx;
                ageTv.setText(tx + "岁");
            }
        }).setTitleText("年龄")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setCancelColor(Color.parseColor("#1677FF"))
                .setSubmitText("确定")
                .setSubCalSize(15)
                .setTitleSize(15)
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setSubmitColor(Color.parseColor("#1677FF"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setContentTextSize(20)
                .build();
        pvOptionsAge.setPicker(listAge);
    }
    void initHigh(){
        pvOptionsHigh = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes listHigh. The chosen value is kept in high for the upload and
                // shown with a cm suffix.
                String tx = listHigh.size() > 0 ? listHigh.get(options1) : "";
                high = tx;
                heigTv.setText(tx + "cm");
            }
        }).setTitleText("身高")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setCancelColor(Color.parseColor("#1677FF"))
                .setSubmitText("确定")
                .setSubCalSize(15)
                .setTitleSize(15)
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setSubmitColor(Color.parseColor("#1677FF"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setContentTextSize(20)
                .build();
        pvOptionsHigh.setPicker(listHigh);
    }

    // Looks up the file Glide cached on disk for the given image URL
    public File getGlideCacheFile(String imageUrl) {
        // Builds the cache entry name by hashing a key made from the URL with an empty signature.
        // If that name differs from the one the image was stored under, get finds nothing and the
        // photo is left out of the upload.
        DataCacheKey cacheKey = new DataCacheKey(new GlideUrl(imageUrl), EmptySignature.obtain());
        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        String safeKey = safeKeyGenerator.getSafeKey(cacheKey);
        // This opens Glide's default disk cache folder with app version 1, one value per entry
        // and a 100 MB cap, and closes it again. The method returns null on a miss or an
        // IOException.
        try (DiskLruCache diskLruCache = DiskLruCache.open(new File(getCacheDir(), "image_manager_disk_cache"), 1, 1, 100 * 1000 * 1000)) {
            DiskLruCache.Value value = diskLruCache.get(safeKey);
            if (value != null) {
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    void getData(){
        APPApi.getHttpService().getUserInfo(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,LanguageUtils.getCurrentAppStr()).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error,null);
                    }

                    @Override
                    public void onNext(UserBean data) {
                        // Kept so that an unchanged server avatar still passes the avatar check on
                        // save.
                        httpUrl = data.data.userInfo.ui_headUrl;

                        List<String> list = new ArrayList<>();
                        // Each server photo is appended to selectList with a null uri and its URL
                        // in the position the http checks read. The grid is then rebuilt as those
                        // photos plus the add cell.
                        for(UserBean.DataBean.PicBean pic : data.data.pic){

                            Photo photo = new Photo("",null,pic.up_url,0,0,0,0,0,"");
                            selectList.add(photo);
                            list.add(pic.up_url);
                        }
                        List<Photo> cells = new ArrayList<>();
                        cells.addAll(selectList);
                        cells.add(new Photo("",null,"",0,0,0,0,0,""));
                        picAdapter.setNewData(cells);
                    }
                });
    }

    @OnClick({R.id.icon_iv,R.id.save_bt,R.id.name_ll,R.id.sign_ll})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.icon_iv:
                EasyPhotos.createAlbum(mContext,true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.lanvaren.quiet.fileprovider")
                        .setCount(1)
                        .setOriginalMenu(true,true,null)
                        .start(101);
                break;
            case R.id.save_bt:
                // Checks run in order and stop at the first failure with a toast. Everyone needs
                // an avatar (a new pick or the server URL), a nickname and a signature. For ui_sex
                // "1" with no stored age, a newly picked avatar and at least one photo are also
                // needed; a grid size of 1 means only the add cell. For ui_sex "1", age and height
                // text are required last.
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(httpUrl)){
                    ToastUtils.showToast(getString(R.string.please_upload_icon));
                    return;
                }
                if (TextUtils.isEmpty(nameTv.getText().toString())){
                    ToastUtils.showToast(getString(R.string.please_input_nick));
                    return;
                }
                if (TextUtils.isEmpty(signTv.getText().toString())){
                    ToastUtils.showToast(getString(R.string.please_input_sign));
                    return;
                }
                if (MyApplication.CurrentUser.ui_sex.equals("1") && MyApplication.CurrentUser.ui_age.isEmpty() && TextUtils.isEmpty(url)){
                    ToastUtils.showToast("请上传头像");
                    return;
                }
                if (MyApplication.CurrentUser.ui_sex.equals("1") && MyApplication.CurrentUser.ui_age.isEmpty() && picAdapter.getData().size() == 1){
                    ToastUtils.showToast("请添加展示照片");
                    return;
                }
                if (MyApplication.CurrentUser.ui_sex.equals("1") && ageTv.getText().toString().isEmpty()){
                    ToastUtils.showToast("请选择年龄");
                    return;
                }
                if (MyApplication.CurrentUser.ui_sex.equals("1") && heigTv.getText().toString().isEmpty()){
                    ToastUtils.showToast("请选择身高");
                    return;
                }
                // ui_sex "1" goes through a separate endpoint that also takes age and height.
                if (MyApplication.CurrentUser.ui_sex.equals("1") )upLoadMineDateWoMan();
                else upLoadMineDate();
                break;
            case R.id.name_ll:
                // The current text goes out as the "data" extra, and the edited value comes back
                // under the same key in onActivityResult.
                startActivityForResult(new Intent(mContext,SetNameActivity.class).putExtra("data",nameTv.getText().toString()),102);

                break;

            case R.id.sign_ll:
                startActivityForResult(new Intent(mContext,SetSignActivity.class).putExtra("data",signTv.getText().toString()),103);

                break;


        }
    }

    void upLoadMineDate(){
        RefreshDialog.getInstance().showProcessDialog(mContext);
        Map<String, RequestBody> map = new HashMap<>();
        // Only a newly picked avatar is sent, after compression; a server avatar is not re-sent.
        if (!TextUtils.isEmpty(url)){
            File file = new File(url);
            File fileCompress = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
            // The map key puts a filename into the part name, so the multipart part carries a file
            // name as a file field needs. Every image is labelled image/png.
            map.put("headUrl\";filename=\"" + fileCompress.getName(), RequestBody.create(MediaType.parse("image/png"), fileCompress));
        }

        // Part names use the selectList index, so a server photo missing from Glide's disk cache
        // is skipped and leaves a gap, such as pic0 and pic2 with no pic1. Server photos are
        // resent from that cached file, while local picks are sent from their path without
        // compression.
        for (int i = 0;i<selectList.size();i++){

            if (selectList.get(i).path.substring(0,4).equals("http")){
                File file = getGlideCacheFile(selectList.get(i).path);
                if (file != null){
                    map.put("pic"+i+"\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                }
            }
            else {
                File file = new File(selectList.get(i).path);
                map.put("pic"+i+"\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }

        // Id, token, nickname and signature go as parts with no media type next to the image map.
        // On success the progress dialog closes, the server message is shown and the screen
        // finishes. On failure the dialog closes and the error is shown.
        APPApi.getHttpService().updateUserInfo(RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, nameTv.getText().toString()),
                RequestBody.create(null,signTv.getText().toString()),
                map).
                compose(XApi.getApiTransformer())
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
                        finish();
                    }
                });

    }

    void upLoadMineDateWoMan(){
        RefreshDialog.getInstance().showProcessDialog(mContext);
        Map<String, RequestBody> map = new HashMap<>();
        // Builds the same avatar and photo parts as upLoadMineDate, with the same gaps for
        // uncached server photos.
        if (!TextUtils.isEmpty(url)){
            File file = new File(url);
            File fileCompress = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
            map.put("headUrl\";filename=\"" + fileCompress.getName(), RequestBody.create(MediaType.parse("image/png"), fileCompress));
        }

        for (int i = 0;i<selectList.size();i++){

            if (selectList.get(i).path.substring(0,4).equals("http")){
                File file = getGlideCacheFile(selectList.get(i).path);
                if (file != null){
                    map.put("pic"+i+"\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                }
            }
            else {
                File file = new File(selectList.get(i).path);
                map.put("pic"+i+"\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }

        APPApi.getHttpService().updateUserInfoWoMan(RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, nameTv.getText().toString()),
                RequestBody.create(null,signTv.getText().toString()),
                RequestBody.create(null,age != null ? age : MyApplication.CurrentUser.ui_age),
                RequestBody.create(null,high != null ? high : MyApplication.CurrentUser.ui_high),
                map).
                compose(XApi.getApiTransformer())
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
                        // After a successful save, users whose ui_type is not "1" are sent to
                        // CertificationHostTwoActivity before this screen closes.
                        if (!MyApplication.CurrentUser.ui_type.equals("1"))startActivity(new Intent(mContext,CertificationHostTwoActivity.class));
                        finish();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so every field keeps its previous value.
        if (RESULT_OK == resultCode) {
            switch (requestCode){
                case 101:
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                    // Only the first picked photo is used: its uri is displayed and its path is
                    // kept in url for the upload.
                    if (resultPhotos.size() > 0){
                        Glide.with(mContext).load(resultPhotos.get(0).uri).apply(MyApplication.optionsIcon).into(iconIv);
                        url = resultPhotos.get(0).path;
                    }
                    else ToastUtils.showToast("An unknown error has occurred. Please try again");
                    break;
                case 102:
                    // 102 and 103 copy the edited text into the labels that the save checks and
                    // uploads read.
                    nameTv.setText(data.getStringExtra("data"));
                    break;
                case 103:
                    signTv.setText(data.getStringExtra("data"));
                    break;
                case 104:
                    ArrayList<Photo> pickedPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);

                    // Keep only the already uploaded (remote) photos, then append the new selection
                    List<Photo> list = new ArrayList<>();
                    for (Photo photo:selectList){
                        if (photo.uri == null)list.add(photo);
                    }
                    selectList.clear();
                    selectList.addAll(list);
                    // Local picks are replaced as a whole rather than merged, because the album
                    // opened with them already ticked. The grid is then rebuilt with the add cell
                    // last, which the child-click removal depends on.
                    selectList.addAll(pickedPhotos);
                    List<Photo> cells = new ArrayList<>();
                    cells.addAll(selectList);
                    cells.add(new Photo("",null,"",0,0,0,0,0,""));
                    picAdapter.setNewData(cells);

                    break;
            }
        }
    }
}
