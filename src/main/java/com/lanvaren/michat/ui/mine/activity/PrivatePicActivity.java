/*
 * Manages the current user's private pictures in a three-column paged grid. setData loads pages of
 * ten through getUserPicture; swipe-to-refresh resets to page 1 and load-more advances the page.
 * Tapping a picture opens the whole list in an ImageWatcher viewer, and the delete icon calls
 * deleteUserPicture. The title bar's add button opens a one-photo picker, whose result passes
 * through onActivityResult to publish; publish compresses and uploads the file, then reloads page
 * 1. The page and url fields carry state between these callbacks.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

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
import com.lanvaren.michat.ui.mine.adapter.PrivatePicAdapter;
import com.lanvaren.michat.ui.mine.bean.SiZaoBean;
import com.lanvaren.michat.utils.GlideEngine;
import com.lanvaren.michat.utils.GlideSimpleLoader;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements the long-press callback so that holding a picture in the viewer offers a save dialog.
 */
public class PrivatePicActivity extends BaseActivity implements ImageWatcher.OnPictureLongPressListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * The adapter is created with the activity, so initRecycler can attach it and addListener can
     * register on it before any data arrives.
     */
    PrivatePicAdapter recommendAdapter = new PrivatePicAdapter();
    /**
     * Next page to request, starting at 1. Refresh resets it, and load-more increments it before
     * each setData call.
     */
    int page = 1;
    /**
     * Message view inside the empty layout, passed to showDError when a load fails. It stays null
     * until initRecycler inflates that layout.
     */
    TextView noData;
    /**
     * Path of the photo picked in onActivityResult, read by publish.
     */
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_margen_10;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.private_pic));
        titleBar.setRightText(getString(R.string.add));
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 here must match the check in onActivityResult. setCount(1)
                // limits the pick to one photo, which is why only the first result is used.
                EasyPhotos.createAlbum(mContext, true, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
                        .setFileProviderAuthority("com.lanvaren.quiet.fileprovider")
                        .setCount(1)
                        .setOriginalMenu(true, true, null)//设置原图按钮的隐藏/可用/各种文字
                        .start(101);
            }
        });
        return true;
    }

    @Override
    protected void initView() {
        // The helper is built here, before addListener's item-click handler can call show on it.
        iwHelper = ImageWatcherHelper.with(mContext, new GlideSimpleLoader())
                .setErrorImageRes(R.drawable.placeholder) // 配置error图标
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri url, float animatedValue, int type) {
                        // Logs every animation update of the viewer with its position, URI,
                        // progress and type; onStateChanged is left empty.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + url + "][" + animatedValue + "][" + type + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int type) {

                    }
                }); // 监听图片切换
    }

    @Override
    protected void initData(Bundle bundle) {
        // The grid and its adapter must be set up before setData, so the first response has
        // somewhere to go.
        initRecycler();
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Spacing of 10 is applied across 3 columns, the same span count as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        recyclerView.setAdapter(recommendAdapter);
        // The empty layout is inflated only once, and its noDataTv is kept for error messages.
        if (recommendAdapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = emptyView.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(emptyView);
        }
    }

    private ImageWatcherHelper iwHelper;


    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes setData replace the list instead of appending to it.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced first; if that request fails, setData rolls it back.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon inside a cell triggers removal; other child clicks are
                // ignored.
                if (view.getId() == R.id.delete_iv) {
                    deleteUserPicture(position);
                }
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds a URI for every loaded picture, not only the visible ones, so the viewer
                // can swipe through the whole list starting from the tapped one.
                List<Uri> mThumbUriList = new ArrayList<>();
                List<String> mThumbStringList = new ArrayList<>();
                for (SiZaoBean.DataBean dataBean : recommendAdapter.getData()) {
                    mThumbUriList.add(Uri.parse(dataBean.up_url));
                    mThumbStringList.add(dataBean.up_url);
                }
                // Thumbnail views are keyed by adapter position, so the viewer can animate from
                // and back to the matching cell.
                SparseArray<ImageView> mThumbViewSA = new SparseArray<>();
                for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                    mThumbViewSA.put(i, (ImageView) recommendAdapter.getViewByPosition(i, R.id.pic_iv));
                }
                iwHelper.show((ImageView) recommendAdapter.getViewByPosition(position, R.id.pic_iv), mThumbViewSA, mThumbUriList);
            }
        });
    }

    void deleteUserPicture(int pos) {
        // The progress dialog is closed on both success and failure below.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // The picture id sent to the server comes from the item at pos, and the same pos is
        // removed from the adapter on success.
        APPApi.getHttpService().deleteUserPicture(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, recommendAdapter.getItem(pos).up_id, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(baseModel.msg);
                        // Removing by position updates the grid without reloading the page.
                        recommendAdapter.remove(pos);
                    }
                });
    }

    void setData() {
        // Captures the page now, so the callbacks act on the page this request asked for even if
        // page changes before the response arrives.
        final int requestPage = page;
        // Requests ten pictures per page; a later page with fewer than ten ends load-more.
        APPApi.getHttpService().getUserPicture(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<SiZaoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // A failed later page rolls page back. For example, if page 3 fails, page
                        // becomes 2, so the next load-more asks for 3 again and the adapter shows
                        // a retry. A failed first page ends load-more instead.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(SiZaoBean baseModel) {
                        refreshFinish();
                        // Page 1 replaces the data, which also covers refresh; later pages append.
                        // For example, a second page with 7 items appends them and calls
                        // loadMoreEnd, while a page of 10 calls loadMoreComplete so another page
                        // can load.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(baseModel.data);
                        } else {
                            recommendAdapter.addData(baseModel.data);
                            if (baseModel.data.size() < 10) {
                                recommendAdapter.loadMoreEnd();
                            } else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    private void refreshFinish() {
        // Load-more is re-enabled and the loading view hidden on every response, success or
        // failure. The refresh spinner is stopped only if it is running.
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 101 is handled; a cancelled picker leaves url
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                // An empty result list shows an error toast instead of uploading.
                if (resultPhotos.size() > 0) {
                    url = resultPhotos.get(0).path;
                    publish();
                } else {
                    ToastUtils.showToast("An unknown error has occurred. Please try again");
                }
            }
        }
    }

    void publish() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // User id, token and language are sent as separate request bodies; the file goes into a
        // map keyed by part name.
        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(url);
        CompressHelper mCompressHelper = CompressHelper.getDefault(getApplicationContext());
        // compressToFile returns a new file, and that compressed file, along with its name, is
        // what gets uploaded.
        file = mCompressHelper.compressToFile(file); //压缩
        // The key holds pic, a closing quote and a filename clause, so a part name written as
        // name="key" becomes name="pic"; filename="<compressed file name>".
        map.put("pic\";" + "filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        APPApi.getHttpService().saveUserPicture(RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, LanguageUtils.getCurrentAppStr()), map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(baseModel.msg);
                        // After a successful upload the list reloads from page 1, so the new
                        // picture appears.
                        page = 1;
                        setData();
                    }
                });

    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
        // Long-pressing a picture in the viewer opens a save dialog for its URI.
        DialogBuilder.saveDialog(mContext, uri);
    }
}
