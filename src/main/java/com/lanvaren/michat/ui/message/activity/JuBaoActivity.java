/*
 * Lets the user file a report: they type text (a counter shows the length out of 200), pick a
 * reason from a list loaded from the server, and can attach up to nine photos. The title bar's
 * submit button then sends all of it as one multipart request. The reason list is requested in
 * initView, and the picker is built only when that request succeeds, so until then the reason
 * field does nothing. The photo grid shows the chosen photos followed by one blank Photo that
 * serves as the add tile. selectList holds the same photos without that tile, and publish()
 * uploads it. On success the screen opens JuBaoChengGActivity and closes itself.
 */
package com.lanvaren.michat.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.lanvaren.michat.ui.message.bean.YuanYinBean;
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

public class JuBaoActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.num_tv)
    TextView numTv;

    @BindView(R.id.content_tv)
    EditText contentTv;

    @BindView(R.id.yuanyin_tv)
    TextView yuanyinTv;

    /**
     * Grid adapter whose data is the chosen photos plus one trailing placeholder Photo; initView
     * replaces this instance with a new one before attaching it to the RecyclerView.
     */
    AddPicAdapter mImageAdapter = new AddPicAdapter();
    /**
     * Chosen photos without the placeholder; handed back to the album so earlier picks stay
     * ticked, and read by publish() to build the upload parts.
     */
    ArrayList<Photo> selectList = new ArrayList<>();

    /**
     * Null until the reason list has loaded, because it is created only in initReasonPicker.
     */
    OptionsPickerView pvOptionsReason;
    /**
     * Reasons in the order the picker lists them; the picker's selected index is used directly as
     * an index into this list.
     */
    ArrayList<YuanYinBean.DataBean> listReason = new ArrayList<>();
    /**
     * ri_id of the chosen reason, sent with the report; null until the picker callback sets it.
     */
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jubao;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.jubao));
        titleBar.setRightBtText(getString(R.string.submit));
        titleBar.setRightBtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before anything is sent; yuanyinTv only gets text from the
                // picker callback, so an empty label means no reason, and so no id, has been
                // chosen yet.
                if (TextUtils.isEmpty(contentTv.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_content));
                    return;
                }
                if (TextUtils.isEmpty(yuanyinTv.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_select_yuanyin));
                    return;
                }
                publish();
            }
        });
        return true;
    }

    @Override
    protected void addListener() {
        contentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the String length of the whole text, e.g. typing "hello" shows
                // 5/200; the empty branch shows the same 0 the length would give.
                if (TextUtils.isEmpty(s.toString())) {
                    numTv.setText("0/200");
                } else {
                    numTv.setText(s.toString().length() + "/200");
                }
            }
        });
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any grid cell, not only the add tile, opens the album with the camera option, at
                // most nine photos and the current picks preselected; the result returns to
                // onActivityResult under request code 101.
                EasyPhotos.createAlbum(mContext, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.lanvaren.quiet.fileprovider")
                        .setCount(9)
                        .setSelectedPhotos(selectList)
                        .setOriginalMenu(true, true, null)
                        .start(101);
            }
        });
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click removes that cell, then selectList is rebuilt from the adapter
                // data minus its last entry, which is taken to be the placeholder; e.g. photos A,
                // B and the tile, removing B, leaves [A, tile], so selectList becomes [A].
                adapter.remove(position);
                selectList.clear();
                selectList.addAll(adapter.getData());
                selectList.remove(selectList.size() - 1);
            }
        });
    }

    @Override
    protected void initView() {
        // Three-column grid, matching the three cells per row the spacing decoration is told
        // about.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        mImageAdapter = new AddPicAdapter();
        recyclerView.setAdapter(mImageAdapter);
        // A Photo with an empty path and zero sizes acts as the add tile; starting with just this
        // one item shows only the add cell.
        Photo photo = new Photo("", null, "", 0L, 0, 0, 0, 0, "");
        List<Photo> list = new ArrayList<>();
        list.add(photo);
        mImageAdapter.setNewData(list);
        // Requests the reasons here; the picker itself is built only in the success callback.
        setReasonData();
    }

    void setReasonData() {

        // Sends the current user's id and token with the app's language string, which presumably
        // selects the language of the returned reason texts.
        APPApi.getHttpService().getReportInfo(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<YuanYinBean>getApiTransformer())
                .compose(XApi.<YuanYinBean>getScheduler())
                .subscribe(new ApiSubscriber<YuanYinBean>() {
                    // On failure nothing happens: no picker is built, so tapping the reason field
                    // stays without effect.
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(YuanYinBean yuanYinBean) {
                        // The picker is built only once the reasons are in, since it is created
                        // from listReason.
                        listReason.addAll(yuanYinBean.data);
                        initReasonPicker();
                    }
                });

    }

    void initReasonPicker() {
        // Only the first column is used; options1 indexes listReason, and the size check keeps an
        // empty list from throwing, leaving both the label and id as empty strings.
        pvOptionsReason = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = listReason.size() > 0 ? listReason.get(options1).ri_content
                        : "";
                yuanyinTv.setText(opt1tx);
                id = listReason.size() > 0 ? listReason.get(options1).ri_id
                        : "";
            }
        })
                .setTitleText(getString(R.string.xuanze_yuanyin))
                .setCancelText(getString(R.string.cancel))
                .setSubCalSize(15)
                .setCancelColor(Color.parseColor("#1677FF"))
                .setSubmitText(getString(R.string.confirm))
                .setSubCalSize(15)
                .setTitleSize(15)
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setSubmitColor(Color.parseColor("#1677FF"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setContentTextSize(20)
                .build();
        // The loaded reasons become the picker's single column.
        pvOptionsReason.setPicker(listReason);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 101 updates the photos; any cancelled result, from
        // whichever request, shows a short "cancel" toast.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 101) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                // selectList takes the returned photos as they are, and only the adapter's list
                // gets the placeholder appended, so the tile is never uploaded; e.g. picking three
                // photos gives selectList 3 entries and the grid 4 cells.
                selectList.clear();
                selectList.addAll(resultPhotos);
                resultPhotos.add(new Photo("", null, "", 0L, 0, 0, 0, 0, ""));
                mImageAdapter.setNewData(resultPhotos);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "cancel", Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.yuanyin_tv)
    public void onClick() {
        // the picker only exists once the report reasons have loaded
        if (pvOptionsReason != null) {
            pvOptionsReason.show();
        }
    }

    void publish() {
        // The progress dialog stays up until one of the subscriber callbacks below dismisses it.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        Map<String, RequestBody> maps = new HashMap<>();
        for (int i = 0; i < selectList.size(); i++) {
            // Each chosen photo is compressed to a new file here, before the request is built, and
            // that compressed file is what gets uploaded.
            File file = new File(selectList.get(i).path);
            File newFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(file);
            RequestBody image = RequestBody.create(MediaType.parse("image/png"), newFile);
            // The key closes the part name's quotes and appends a filename attribute, e.g. the
            // first photo compressed to a.jpg gives pic0";filename="a.jpg, so parts are numbered
            // pic0, pic1 and so on.
            maps.put("pic" + i + "\";filename=\"" + newFile.getName(), image);
        }
        // Every text field goes as its own part: user id, token, the intent's "data" extra, the
        // typed text, the chosen reason id and the language string, followed by the photo parts.
        APPApi.getHttpService().saveUserReport(
                RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, getIntent().getStringExtra("data")),
                RequestBody.create(null, contentTv.getText().toString()),
                RequestBody.create(null, id),
                RequestBody.create(null, LanguageUtils.getCurrentAppStr()),
                maps)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Dismisses the dialog before reporting the error so it does not stay on
                        // screen.
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Shows the server's message, opens the confirmation screen and finishes
                        // this one so Back does not return to the filled form.
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(baseModel.msg);
                        startActivity(new Intent(mContext, JuBaoChengGActivity.class));
                        finish();
                    }
                });

    }
}
