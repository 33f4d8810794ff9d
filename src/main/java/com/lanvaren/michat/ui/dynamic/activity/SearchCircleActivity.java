/*
 * Searches the circle feed by the text typed in contentEt and shows the results in a paged list,
 * ten per page. setData reads the shared page counter and the current search text on each request.
 * Load-more, the search button and a successful complaint all change page and then call setData.
 * From a list item the user can file a complaint through updateUserSetUp, which reloads from page
 * 1 on success. The user can also start a video call: after local checks and a permission request,
 * getData loads the other user's profile and opens VideoCallActivity only if that profile passes
 * two server-side checks. The search button doubles as a cancel button that closes the screen
 * while the box is empty.
 */
package com.lanvaren.michat.ui.dynamic.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.found.adapter.CircleAdapter;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
import com.lanvaren.michat.ui.message.activity.VideoCallActivity;
import com.lanvaren.michat.utils.GlideSimpleLoader;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.MyDialog;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SearchCircleActivity extends BaseActivity implements ImageWatcher.OnPictureLongPressListener {

    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.top_wallet_view)
    View topWalletView;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    CircleAdapter recommendAdapter;
    /**
     * Page number, starting at 1, of the next request. It is reset to 1 by a search and by a
     * successful complaint, and lowered again by setData when a later page fails.
     */
    int page = 1;
    /**
     * Text view inside the empty-state layout, passed to showDError so errors can be shown there
     * when the list has nothing.
     */
    TextView noData;
    /**
     * Image viewer shared with CircleAdapter. Long presses in it come back to onPictureLongPress.
     */
    ImageWatcherHelper iwHelper;
    /**
     * Kept in a field so the dialog's own confirm listener can close it.
     */
    MyDialog moreDialog;
    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void addListener() {
        // Called by the adapter when the list is scrolled to its load-more footer in recyclerView.
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request. If it fails, onFail lowers it again and
                // the footer asks for the same page when tapped.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.more_iv) {
                    moreDialog=DialogBuilder.complaintsDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreDialog.cancel();
                            // The item is looked up by position only when the complaint is
                            // confirmed, not when the dialog opens.
                            updateUserSetUp(recommendAdapter.getItem(position).mcUserInfo.ui_user_id);
                        }
                    });
                } else if (id == R.id.video_bt) {
                    // Captured here so the permission callback below can still read the user info.
                    CircleVideoBean.DataBean item = recommendAdapter.getData().get(position);
                    // Tapping the call button on one's own post does nothing.
                    if(recommendAdapter.getData().get(position).mcUserInfo.ui_user_id.equals(MyApplication.CurrentUser.ui_user_id))
                    {
                        return;
                    }
                    if(recommendAdapter.getData().get(position).mcUserInfo.ui_sex.equals(MyApplication.CurrentUser.ui_sex)){
                        ToastUtils.showToast("不能和同性之间视频");
                        return;
                    }
                    // RxPermissions emits true only when all three permissions are granted.
                    // Otherwise nothing happens, since the false case and errors are ignored.
                    RxPermissions rxPermissions=new RxPermissions(mContext);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if(granted)
                            {
                                UserModel userModel = new UserModel();
                                userModel.userAvatar = item.mcUserInfo.ui_headUrl;
                                userModel.userId = item.mcUserInfo.ui_user_id;
                                userModel.userName = item.mcUserInfo.ui_nickName;
                                getData(userModel);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label switches between cancel and search. onClick compares against the
                // cancel text to choose between closing the screen and searching.
                if(TextUtils.isEmpty(s.toString())){
                    searchIv.setVisibility(View.VISIBLE);
                    delIv.setVisibility(View.GONE);
                    searchTv.setText(R.string.cancel);
                }else {
                    searchIv.setVisibility(View.GONE);
                    delIv.setVisibility(View.VISIBLE);
                    searchTv.setText(R.string.search);
                }
            }
        });
    }

    /**
     * Loads the chosen user's profile and decides from it whether to open the call screen with
     * model.
     */
    void getData(UserModel model) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().getUserDetail(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                model.userId,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HomePageBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(HomePageBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Both checks read the fetched profile, not the current user. A ui_sex of
                        // "1" with a ui_type other than "1" blocks the call; otherwise ud_notDis
                        // set to "1" blocks it. Only when neither applies is the call screen
                        // opened.
                        if(data.data.userInfo.ui_sex.equals("1") && !data.data.userInfo.ui_type.equals("1"))
                        {
                            //未通过的男主播无法通话
                            ToastUtils.showToast("您还未认证主播无法呼叫用户");
                        }else {
                            //是否开启免打扰
                            if (data.data.ud.ud_notDis.equals("1")) {
                                ToastUtils.showToast("对方已开启免打扰");
                            } else {
                                mContext.startActivity(new Intent(mContext, VideoCallActivity.class).putExtra("data", model));
                            }
                        }

                    }
                });
    }

    /**
     * Sends the complaint about user id with the fixed value "2". On success the list is reloaded
     * from page 1, so the feed reflects the change.
     */
    void updateUserSetUp(String id) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().updateUserSetUp(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                id,"2",
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }
                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        page = 1;
                        setData();
                    }
                });
    }

    @Override
    protected void initView() {
        // Sizes the spacer view to the status bar height, looked up by resource name. The height
        // stays MATCH_PARENT if the resource is not found.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = ViewGroup.LayoutParams.MATCH_PARENT; //为StatusBar的高度
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams layoutParams = topWalletView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topWalletView.setLayoutParams(layoutParams);
        }
        // The adapter is created before setData runs, because setData's callbacks write into
        // recommendAdapter.
        initRecycler();
        setData();
    }

    /**
     * Builds the image viewer first, because CircleAdapter takes it in its constructor. The empty
     * view is attached only once, and noData is taken from it.
     */
    void initRecycler() {
        iwHelper = ImageWatcherHelper.with(mContext, new GlideSimpleLoader())
                .setErrorImageRes(R.drawable.placeholder) // 配置error图标
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        // Logs every animation step of the image viewer under the tag IW.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                });
        recommendAdapter = new CircleAdapter(iwHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        if (recommendAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = view.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(view);
        }
    }

    void setData() {
        // The page is copied at request time so the callbacks act on the page this response
        // belongs to, even if page changes while the request is in flight.
        final int requestPage = page;
        APPApi.getHttpService().getDataPageList(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                "",
                "1",
                contentEt.getText().toString(),
                page,
                "10",
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CircleVideoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, noData);
                        // A failed later page lowers page again and marks load-more as failed.
                        // Example: page 3 fails, page returns to 2, and the next load-more asks
                        // for page 3 again. A failed first page just ends load-more.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(CircleVideoBean data) {
                        // Page 1 replaces the list. Later pages are appended, and a short page
                        // ends paging: page 2 with 7 items calls loadMoreEnd, while one with 10
                        // calls loadMoreComplete.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            if (data.data.size() < 10) {
                                recommendAdapter.loadMoreEnd();
                            } else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        // Returning false means the title bar is not used; the layout provides its own search bar.
        return false;
    }

    @OnClick({R.id.del_iv, R.id.search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_iv:
                contentEt.setText("");
                break;
            case R.id.search_tv:
                // While the label reads cancel, which is the case whenever the box is empty, the
                // button closes the screen; otherwise it searches from page 1.
                if(searchTv.getText().toString().equals(getString(R.string.cancel))){
                    finish();
                }else {
                    page=1;
                    setData();
                }

                break;
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
        // Long-pressing an image in the viewer opens a dialog for saving it.
        DialogBuilder.saveDialog(mContext, uri);
    }
}
