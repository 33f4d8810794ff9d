/*
 * Shows a paged feed of posts for the user id passed in the "data" argument, requesting ten per
 * page. Pull-to-refresh resets to page 1 and load-more appends later pages. Taps on an item's
 * video, gift or more button lead to three flows. The video flow checks permissions and looks up
 * the author before opening a call. The gift flow goes through a popup filled by getGiftInfo and
 * is posted by saveUserGiftInfo. The more flow posts updateUserSetUp and then reloads. The page
 * field is shared by refresh, load-more and failure handling, and setData captures it for each
 * request.
 */
package com.lanvaren.michat.ui.found.fragment;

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
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.CircleAdapter;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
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

public class CircleFragment extends BaseFragment implements ImageWatcher.OnPictureLongPressListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Page number of the last request. Refresh and updateUserSetUp reset it to 1, load-more raises
     * it, and a failed later page steps it back by one.
     */
    int page = 1;
    CircleAdapter recommendAdapter;
    ImageWatcherHelper iwHelper;
    /**
     * Held in a field so the dialog's own click listener can cancel it.
     */
    MyDialog moreDialog;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Text view inside the list's empty view; setData passes it to showDError when a load fails.
     */
    TextView noData;
    String urId;
    /**
     * Gift picker popup. Its adapter holds the list from getGiftInfo, and its text field holds the
     * count that is also handed to numPopWindow and read by saveUserGiftInfo.
     */
    GiftPopWindow giftPopWindow;
    NumPopWindow numPopWindow;
    private int position;

    /**
     * position and "data" go into the arguments; setData reads "data" back on every request.
     */
    public static CircleFragment newInstance(int position, String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        CircleFragment fragment = new CircleFragment();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle arguments) {
        // initRecycler creates recommendAdapter, which setData's callbacks and addListener both
        // use. page is reset before the first request so the reply replaces the list instead of
        // appending to it.
        initRecycler();
        page = 1;
        setData();
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        mRootView.setTag(position);
        // The gift popup must exist before numPopWindow, because numPopWindow is built around the
        // popup's text field. getGiftInfo then fills the popup's adapter when its reply arrives.
        initGiftPop();
        getGiftInfo();
        numPopWindow=new NumPopWindow(HomePageActivity.getView(),mActivity,giftPopWindow.geText());

    }

    void initGiftPop(){
        // Both popups anchor to views fetched statically from HomePageActivity. The first listener
        // opens numPopWindow, which is assigned only after this constructor returns; that works
        // because the field is read only on click.
        giftPopWindow = new GiftPopWindow(HomePageActivity.getRootLl(), mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numPopWindow.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSelect = false;
                String id = "";
                String name="";
                // Scans every gift, so if more than one is flagged the last flagged one wins.
                // Example: flags false, true, true pick the third gift's id and name.
                for (GiftBean.DataBean data : giftPopWindow.getAdapter().getData()) {
                    if (data.isSelect) {
                        isSelect = true;
                        id = data.gi_id;
                        name = data.gi_name;
                    }
                }
                if (!isSelect) {
                    ToastUtils.showToast(getString(R.string.plase_select_gift));
                    return;
                }
                saveUserGiftInfo(id,name);
            }
        });
    }

    @Override
    protected void addListener() {
        // A refresh always restarts at page 1, and setData's page-1 branch then replaces the whole
        // list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                setData();
            }
        });

        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested, and onNext appends it because that page is above 1.
                page++;
                setData();
            }
        }, recyclerView);

        // position is the tapped item's index in recommendAdapter's data, and each case works with
        // that item's author from mcUserInfo.
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.video_bt:
                        CircleVideoBean.DataBean data = recommendAdapter.getData().get(position);
                        // There is no call to the user's own post, and the next check blocks a
                        // call when both users have the same ui_sex value. Both checks return
                        // before any permission prompt appears.
                        if (recommendAdapter.getData().get(position).mcUserInfo.ui_user_id.equals(MyApplication.CurrentUser.ui_user_id)) {
                            return;
                        }
                        if (recommendAdapter.getData().get(position).mcUserInfo.ui_sex.equals(MyApplication.CurrentUser.ui_sex)) {
                            ToastUtils.showToast("不能和同性之间视频");
                            return;
                        }
                        // RxPermissions emits one combined result for the three permissions, true
                        // only when all are granted. A refusal ends here silently, because onNext
                        // ignores false and onError is empty.
                        new RxPermissions(getActivity()).
                                request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        if (granted) {
                                            // The model carries the post author's avatar, id and
                                            // nickname, and getData uses its userId to look the
                                            // author up before any call starts.
                                            UserModel model = new UserModel();
                                            model.userAvatar = data.mcUserInfo.ui_headUrl;
                                            model.userId = data.mcUserInfo.ui_user_id;
                                            model.userName = data.mcUserInfo.ui_nickName;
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
                    case R.id.gift_iv:
                        // urId is stored before the self check. saveUserGiftInfo sends the gift to
                        // that post.
                        urId = recommendAdapter.getItem(position).ur_id;
                        if (recommendAdapter.getItem(position).mcUserInfo.ui_user_id.equals(MyApplication.CurrentUser.ui_user_id)){
                            return;
                        }
                        if (giftPopWindow.getAdapter().getData() != null) {
                            giftPopWindow.show();
                        } else {
                            ToastUtils.showToast(getString(R.string.weihuoqudaoliwuxinxi));
                        }
                        break;
                    case R.id.more_iv:
                        // The confirm button closes the dialog and posts updateUserSetUp for the
                        // author of the tapped item; on success the list reloads from page 1.
                        moreDialog = DialogBuilder.complaintsDialog(mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moreDialog.cancel();
                                updateUserSetUp(recommendAdapter.getItem(position).mcUserInfo.ui_user_id);
                            }
                        });
                        break;
                }
            }
        });
    }


    void initRecycler() {
        // Image viewer used by CircleAdapter. Failed images show R.drawable.placeholder, a long
        // press routes to onPictureLongPress, and every animation step is logged under the tag
        // "IW".
        iwHelper = ImageWatcherHelper.with(mActivity, new GlideSimpleLoader())
                .setErrorImageRes(R.drawable.placeholder)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                });
        recommendAdapter = new CircleAdapter(iwHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // Inflated with no parent and given to the adapter as its empty view; noData keeps a
        // handle to its text view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
        noData = view.findViewById(R.id.noDataTv);
        recommendAdapter.setEmptyView(view);
    }


    void getData(UserModel model) {
        // The process dialog stays up until one of the two callbacks calls cancleShow.
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().getUserDetail(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, model.userId,LanguageUtils.getCurrentAppStr()
        ).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).
                subscribe(new ApiSubscriber<HomePageBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();

                    }

                    @Override
                    public void onNext(HomePageBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // These checks read the record returned for model.userId, not the current
                        // user. A ui_sex of "1" with a ui_type other than "1" stops the call with
                        // a toast, and a ud_notDis of "1" shows a toast instead of opening the
                        // call screen.
                        if (data.data.userInfo.ui_sex.equals("1") && !data.data.userInfo.ui_type.equals("1")) {
                            ToastUtils.showToast("您还未认证主播无法呼叫用户");
                            return;
                        }
                        if (data.data.ud.ud_notDis.equals("1")) {
                            ToastUtils.showToast("对方已开启免打扰");
                        } else {
                            // VideoCallActivity receives, under the extra "data", the same
                            // UserModel built from the post's author.
                            startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("data", model));
                        }
                    }
                });
    }

    void updateUserSetUp(String id) {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        // Sends the author id with the fixed value "2". On success the list reloads from page 1 so
        // it reflects the change.
        APPApi.getHttpService().updateUserSetUp(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, id, "2",LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).
                subscribe(new ApiSubscriber<BaseModel>() {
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


    void getGiftInfo() {

        // Fills the gift popup's adapter once. On failure the adapter is left as it was, and the
        // error goes to showDError with no view.
        APPApi.getHttpService().getGiftInfo(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GiftBean>() {
                    @Override
                    public void onNext(GiftBean data) {
                        giftPopWindow.getAdapter().setNewData(data.data);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }
                });

    }

    void saveUserGiftInfo( String giId,String giName) {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        // The request carries urId, the chosen gift id and the count exactly as typed in the
        // popup's text field.
        APPApi.getHttpService().saveUserGiftInfo(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, urId, giId, giftPopWindow.geText().getText().toString(),LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).
                subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();

                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // This runs only after the server accepts the gift. It sends a chat
                        // message with the gift name and count to the post's author (the profile's
                        // user), then closes the popup and calls getBalance.
                        DateUtils.send(getArguments().getString("data"),"送给您的礼物:" + giName + "x" + giftPopWindow.geText().getText().toString(),false);
                        giftPopWindow.close();
                        giftPopWindow.getBalance();

                    }
                });
    }

    void setData() {
        // Captured so the callbacks act on the page this request asked for, even if page changes
        // before the reply, for example when a refresh resets it to 1 while page 3 is loading.
        final int requestPage = page;
        // Asks for the user id stored under "data", the fixed value "1", the current page and a
        // page size of "10". That page size is why onNext treats fewer than 10 items as the last
        // page.
        APPApi.getHttpService().getUserPyqList(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, getArguments().getString("data"), "1",
                page, "10",LanguageUtils.getCurrentAppStr()
        ).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler()).
                subscribe(new ApiSubscriber<CircleVideoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // refreshFinish has just re-enabled load-more, so this puts the list into
                        // its end state (a failed later page: its retry state) rather than leaving
                        // loading pending.
                        if (requestPage > 1) {
                            // Stepping page back makes the next load-more ask for the same page
                            // again. For example, a failed page 3 sets page to 2, and the retry's
                            // page++ requests 3.
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(CircleVideoBean data) {
                        refreshFinish();
                        // Page 1 replaces the whole list and leaves load-more enabled, as
                        // refreshFinish set it; later pages are appended.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            // Example: a later page returning 7 items ends load-more, while a page
                            // returning 10 allows another request.
                            if (data.data.size()<10){
                                recommendAdapter.loadMoreEnd();

                            }else {
                                recommendAdapter.loadMoreComplete();

                            }
                        }
                    }
                });
    }

    private void refreshFinish() {
        // Called first in both setData callbacks, so load-more, the loading view and the swipe
        // spinner are reset before the result is applied.
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // swipeRefresh is checked for null because it is a bound view, and the spinner is stopped
        // only while it is running.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
        // Opens the save dialog for the long-pressed picture's uri; the cast expects the host
        // activity to be a BaseActivity.
        DialogBuilder.saveDialog((BaseActivity) mActivity, uri);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        return false;
    }
}
