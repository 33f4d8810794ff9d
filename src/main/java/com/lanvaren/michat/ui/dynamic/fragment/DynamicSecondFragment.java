/*
 * Shows one category of posts as a paged list, chosen by the position stored in the arguments, and
 * lets the user act on each post: send its author a gift, open a complaint dialog, or start a
 * video call. The list is loaded by setData(), which swipe-to-refresh and the adapter's load-more
 * callback both drive through the shared page counter. Gift sending chains three pieces: a tap on
 * a post stores urId and toUserId, the gift window's confirm button picks the selected gift, and
 * saveUserGiftInfo() posts it and messages the author. Every request sends the current user's id,
 * token and app language.
 */
package com.lanvaren.michat.ui.dynamic.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.BaseMainActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.found.adapter.CircleAdapter;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.message.activity.VideoCallActivity;
import com.lanvaren.michat.ui.message.bean.GiftBean;
import com.lanvaren.michat.utils.DateUtils;
import com.lanvaren.michat.utils.GlideSimpleLoader;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.GiftPopWindow;
import com.lanvaren.michat.weight.MyDialog;
import com.lanvaren.michat.weight.NumPopWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DynamicSecondFragment extends BaseFragment implements ImageWatcher.OnPictureLongPressListener {

    /**
     * Next page to request, 1-based; reset to 1 on refresh and after a complaint, raised by one on
     * load-more, and stepped back in setData() when a later page fails.
     */
    int page = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    CircleAdapter recommendAdapter;
    ImageWatcherHelper iwHelper;
    //礼物弹窗
    GiftPopWindow giftPopWindow;
    //数量弹窗
    NumPopWindow numPopWindow;
    MyDialog moreDialog;
    //礼品使用者ID
    String urId;
    //礼品接收者(动态作者)ID
    String toUserId;
    //列表没数据的时候显示的view
    TextView noData;

    /**
     * The position is kept twice: the field only tags the root view (initView() reads it back from
     * the arguments), while setData() reads the string copy from the arguments for the list request.
     */
    public static DynamicSecondFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("data", String.valueOf(position));
        DynamicSecondFragment fragment = new DynamicSecondFragment();
        fragment.position = position;
        fragment.setArguments(bundle);
        return fragment;
    }

    private int position;

    @Override
    protected void initData(Bundle bundle) {
        initRecycler();
        page = 1;
        setData();
    }

    /**
     * Builds the image viewer first because CircleAdapter takes it in its constructor. Long
     * presses in the viewer come back to onPictureLongPress() on this fragment.
     */
    void initRecycler() {
        iwHelper = ImageWatcherHelper.with(mActivity, new GlideSimpleLoader())
                .setErrorImageRes(R.drawable.placeholder)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {

                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        // Only logs the viewer's animation updates; no state is changed here.
                        Log.e("IW","onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                });
        recommendAdapter = new CircleAdapter(iwHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // The empty view is kept through noData so showDError() can write the error text into it
        // when the list is empty.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
        noData = view.findViewById(R.id.noDataTv);
        recommendAdapter.setEmptyView(view);
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A fragment the system recreates has only its arguments, so the position is read back
        // from them.
        position = Integer.parseInt(getArguments().getString("data"));
        mRootView.setTag(position);
        initGiftPop();
        getGiftInfo();
        // Must run after initGiftPop(), since the count window is built around the gift window's
        // text field, which holds the chosen gift count.
        numPopWindow = new NumPopWindow(MainActivity.getView(), mActivity, giftPopWindow.geText());
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void addListener() {
        // A pull resets to page 1, so setData() replaces the list rather than appending.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                setData();
            }
        });
        // The adapter calls this when the list is scrolled to its end; setData() later ends the
        // footer with loadMoreComplete, loadMoreEnd or loadMoreFail.
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Both ids are stored before the self-check, so a tap on one's own post still
                    // overwrites them but opens nothing.
                    case R.id.gift_iv:
                        urId = recommendAdapter.getItem(position).ur_id;
                        toUserId = recommendAdapter.getItem(position).mcUserInfo.ui_user_id;
                        if (recommendAdapter.getItem(position).mcUserInfo.ui_user_id.equals(MyApplication.CurrentUser.ui_user_id)) {
                            return;
                        }
                        // The gift list is filled asynchronously by getGiftInfo(). The toast is
                        // shown while the list is still empty.
                        if (!giftPopWindow.getAdapter().getData().isEmpty()) {
                            giftPopWindow.show();
                        } else {
                            ToastUtils.showToast(getString(R.string.weihuoqudaoliwuxinxi));
                        }
                        break;
                    case R.id.more_iv:
                        // The dialog's button reports the post's author through updateUserSetUp(),
                        // which reloads from page 1 on success.
                        moreDialog = DialogBuilder.complaintsDialog(mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moreDialog.cancel();
                                updateUserSetUp(recommendAdapter.getItem(position).mcUserInfo.ui_user_id);
                            }
                        });
                        break;
                    // The item is captured now because the permission result arrives later, when
                    // the list may have changed under this position.
                    case R.id.video_bt:
                        CircleVideoBean.DataBean item = recommendAdapter.getData().get(position);
                        if (recommendAdapter.getData().get(position).mcUserInfo.ui_user_id.equals(MyApplication.CurrentUser.ui_user_id)) {
                            return;
                        }
                        // Stops with a toast when both users have the same ui_sex value.
                        if (recommendAdapter.getData().get(position).mcUserInfo.ui_sex.equals(MyApplication.CurrentUser.ui_sex)) {
                            ToastUtils.showToast("不能和同性之间视频");
                            return;
                        }
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        // The call goes ahead only when all three permissions are granted; a
                        // denial, or an error from the request, does nothing.
                        rxPermissions.request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        if (granted) {
                                            // The model carries the author's avatar, id and
                                            // nickname, and becomes the "data" extra of
                                            // VideoCallActivity in getData().
                                            UserModel model = new UserModel();
                                            model.userAvatar = item.mcUserInfo.ui_headUrl;
                                            model.userId = item.mcUserInfo.ui_user_id;
                                            model.userName = item.mcUserInfo.ui_nickName;
                                            getData(model);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * Fetches the callee's details before calling. A returned ui_sex of "1" needs ui_type "1", and
     * a ud_notDis of "1" blocks the call. Either case shows a toast and opens no call screen. The
     * progress dialog is closed on both success and failure.
     */
    void getData(UserModel model) {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().getUserDetail(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                model.userId, LanguageUtils.getCurrentAppStr())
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
                        if (data.data.userInfo.ui_sex.equals("1")) {
                            if (!data.data.userInfo.ui_type.equals("1")) {
                                ToastUtils.showToast("您还未认证主播无法呼叫用户");
                                return;
                            }
                        }
                        if (data.data.ud.ud_notDis.equals("1")) {
                            ToastUtils.showToast("对方已开启免打扰");
                            return;
                        }
                        mActivity.startActivity(new Intent(mActivity, VideoCallActivity.class).putExtra("data", model));
                    }
                });
    }

    /**
     * Sends the reported user's id with the fixed value "2". On success it reloads the list from
     * page 1.
     */
    void updateUserSetUp(String id) {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().updateUserSetUp(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, id, "2",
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

    //初始化礼品PopupWindow
    void initGiftPop() {
        // The first listener opens the count window and the second confirms the gift. Both windows
        // are anchored to views taken from MainActivity.
        giftPopWindow = new GiftPopWindow(MainActivity.getRootLl(), mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numPopWindow.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If several items are flagged as selected, the loop keeps the last one. For
                // example, with flags [false, true, true] the third gift is sent. Nothing is sent
                // while none is flagged.
                List<GiftBean.DataBean> data = giftPopWindow.getAdapter().getData();
                boolean isSelect = false;
                String gift_id = "";
                String gift_name = "";
                for (GiftBean.DataBean dataBean : data) {
                    if (dataBean.isSelect) {
                        isSelect = true;
                        gift_id = dataBean.gi_id;
                        gift_name = dataBean.gi_name;
                    }
                }
                if (!isSelect) {
                    ToastUtils.showToast(getString(R.string.plase_select_gift));
                    return;
                }
                saveUserGiftInfo(gift_id, gift_name);
            }
        });
    }

    /**
     * Runs once from initView(). A failure is silent and leaves the list empty, which makes the
     * gift tap show a toast instead of the window.
     */
    void getGiftInfo() {
        APPApi.getHttpService().getGiftInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GiftBean>() {
                    @Override
                    public void onNext(GiftBean data) {
                        giftPopWindow.getAdapter().setNewData(data.data);
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    /**
     * Sends urId from the last gift tap and the count read from the gift window's text field. On
     * success it messages toUserId with the gift name and the same count. It then closes the
     * window and calls getBalance() on it.
     */
    void saveUserGiftInfo(String gift_id, String gift_name) {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().saveUserGiftInfo(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, urId, gift_id, giftPopWindow.geText().getText().toString(),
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
                        ToastUtils.showToast(data.msg);
                        DateUtils.send(toUserId, "送给您的礼物:" + gift_name + "x" + giftPopWindow.geText().getText().toString(), false);
                        giftPopWindow.close();
                        giftPopWindow.getBalance();
                    }
                });
    }

    void setData() {
        // The reply is placed by the page it answers, not by page when it arrives.
        final int requestPage = page;
        // The arguments' "data" value is the position from newInstance(). Pages are requested 10
        // items at a time.
        APPApi.getHttpService().getDataPageList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, getArguments().getString("data"),
                "1", "", page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CircleVideoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // A later page that failed is asked for again when the footer is tapped.
                        // Otherwise ending load-more stops the adapter from requesting further pages.
                        if (requestPage > 1) {
                            // Moving page back keeps a retry on the same page. For example, if
                            // page 3 fails, page becomes 2 and the next load-more raises it to 3
                            // again.
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(CircleVideoBean model) {
                        refreshFinish();
                        // Page 1 replaces the list and leaves the footer alone. Later pages append
                        // and then close the footer.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(model.data);
                        } else {
                            recommendAdapter.addData(model.data);
                            // A short page is taken as the last one. For example, 7 items on page
                            // 4 end loading, while 10 items allow page 5 to be requested.
                            if (model.data.size() < 10) {
                                recommendAdapter.loadMoreEnd();
                            } else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    /**
     * Called on both success and failure. It re-enables load-more, hides the base class's loading
     * view and stops the pull indicator if it is spinning.
     */
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
        // Opens the save dialog for the pressed image. The host activity must be a
        // BaseMainActivity, or the cast throws.
        DialogBuilder.saveDialog1((BaseMainActivity) mActivity, uri);
    }

}
