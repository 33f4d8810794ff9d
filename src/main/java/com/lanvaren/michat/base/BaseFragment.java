/*
 * Provides a shared shell for fragments that extend it. onCreateView inflates a base layout with a
 * title bar, a loading view and a content area, inflates the subclass layout into that area, binds
 * views, sizes the status-bar spacer and restores the cached user. It then calls initData with the
 * arguments, followed by initView and addListener. Lazy loading is gated by two flags: mIsPrepare,
 * true from view creation until onDestroyView, and mIsVisible, set from setUserVisibleHint.
 * onVisibleToUser runs onLazyLoad only when both flags hold. showDError follows the activity
 * version with literal texts and finishes the host activity on a repeated-login error.
 */
package com.lanvaren.michat.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mingle.widget.LoadingView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.FinishEvent;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.TUIKit;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.utils.StreamUtil;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.LinkedHashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * View returned from onCreateView; base_fragment is inflated into it without being attached to
     * the container.
     */
    protected View mRootView;

    /**
     * Same view as rootLayout; both are looked up by rootView_baseFragment.
     */
    protected ViewGroup mViewGroup;

    protected LinearLayout mContentRootView;

    private Unbinder mUnBinder;
    //are views initialized already?
    protected boolean mIsPrepare;
    //fragment is visible?
    protected boolean mIsVisible;

    /**
     * Host activity set in onAttach; it is the Context for inflation, title setup and the login
     * flow.
     */
    protected Activity mActivity;

    protected TitleBar mTitleBar;

    protected LoadingView loadingView;

    protected RelativeLayout rootLayout;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attached context to be an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework, not here.
        mRootView = inflater.inflate(R.layout.base_fragment, container, false);
        rootLayout = mRootView.findViewById(R.id.rootView_baseFragment);
        loadingView = mRootView.findViewById(R.id.loadView);
        //基本初始化
        basicInitialize();

        // Touches on the root are forwarded to the host's onTouchEvent; returning false leaves the
        // event unconsumed by this listener.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().onTouchEvent(event);
                return false;
            }
        });
        //绑定框架
        mUnBinder = ButterKnife.bind(this, mRootView);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {// 当Android系统的版本高于4.4，则通过代码修改状态栏的高度，使状态栏的灰色区域和标题区域融为一体
            //获取状态栏高度
            int statusBarHeight = -1;
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Without the resource the height stays -1, which is the value of MATCH_PARENT.
            if (resourceId > 0) {

                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams linearParams = mTitleBar.getTopView().getLayoutParams(); //取状态栏占位控件当前的布局参数
            linearParams.height = statusBarHeight;// 控件的高度
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽
            mTitleBar.getTopView().setLayoutParams(linearParams); //使设置好的布局参数应用到状态栏占位控件上
        }
        // The cached user is restored before initData so subclasses can read it there.
        if (MyApplication.CurrentUser == null) {
            MyApplication.CurrentUser = (UserBean.DataBean.UserInfoBean) StreamUtil.restoreObject(
                    MyApplication.getCacheFile() + UserBean.DataBean.UserInfoBean.TAG);
        }
        //根据子类Layout获取页面数据、视图和事件
        initData(getArguments());
        // initView runs after initData and receives the saved state; initData above got
        // getArguments(), which is null when no arguments were set.
        initView(savedInstanceState);
        // The prepared flag is set after initView, so onLazyLoad never runs before the subclass
        // views exist. A visible hint that came before the views is honoured here.
        mIsPrepare = true;
        addListener();
        // Runs after addListener, so a load started here finds the listeners already in place.
        onVisibleToUser();
        return mRootView;
    }

    /**
     * 懒加载
     */
    protected abstract void onLazyLoad();


    /**
     * 获取layout文件中当前布局ID
     *
     * @return 当前页面布局ID
     */
    protected abstract int setLayoutResourceId();

    /**
     * 获取当前页面的extra bundle数据
     *
     * @param bundle
     */
    protected abstract void initData(Bundle bundle);

    /**
     * 初始化当前Fragment视图
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 添加事件
     */
    protected abstract void addListener();


    private void basicInitialize() {
        basicFindViews();
        basicSetting();
    }

    private void basicSetting() {
        buildTitle();
        addContent();
    }

    private void addContent() {
        //添加布局
        int layoutId = setLayoutResourceId();
        // A non-positive id means no content layout, and the content area stays empty.
        if (layoutId <= 0) {
            return;
        }
        // Inflation uses the host activity as its context and attaches the views into
        // mContentRootView.
        LayoutInflater.from(mActivity).inflate(layoutId, mContentRootView, true);
    }

    /**
     * TitleBar
     *
     * @param titleBar
     * @return
     */
    protected abstract boolean buildTitle(TitleBar titleBar);

    /**
     * Unlike the activity version, this method enables no back-click handler.
     */
    private void buildTitle() {
        TitleBar titleBar = mTitleBar;
        if (titleBar == null) {
            return;
        }
        titleBar.setActivity(mActivity);
        // A subclass returns false from buildTitle to hide the title bar.
        if (!buildTitle(mTitleBar)) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the freshly inflated mRootView, before any subclass views exist.
     */
    private void basicFindViews() {
        mViewGroup = mRootView.findViewById(R.id.rootView_baseFragment);
        mContentRootView = mRootView.findViewById(R.id.content_fragment);
        mTitleBar = mRootView.findViewById(R.id.titleBar);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before onCreateView, mIsPrepare is still false and nothing loads
        // here; onCreateView runs the load once the views exist.
        mIsVisible = isVisibleToUser;
        // Visibility is recorded on every call; only a true hint can start a load, and a false one
        // just clears mIsVisible.
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    /**
     * Each time both flags hold, onLazyLoad runs, so a fragment that is shown, hidden and shown
     * again loads on each showing.
     */
    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister is only called for an instance that registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View bindings are released with the view; the fragment instance itself may outlive them.
        // Until the view is created again nothing is prepared for onLazyLoad.
        mIsPrepare = false;
        // Unbinding releases the bound view fields so they stop pointing at the discarded view.
        if (mUnBinder != null) {
            //解除绑定
            mUnBinder.unbind();
        }
    }



    /**
     * 错误的处理
     *
     * @param error
     * @param hintView
     */
    public void showDError(NetError error, TextView hintView) {
        // A null error is ignored; a given hintView receives the text, otherwise a toast shows it.
        if (error != null) {
            switch (error.getType()) {
                case NetError.ParseError:
                    if (hintView != null) {
                        // The texts in this method are literals rather than string resources.
                        hintView.setText("数据解析异常");
                    }else {
                        ToastUtils.showToast("数据解析异常");
                    }
                    break;
                case NetError.NoConnectError:
                    if (hintView != null) {
                        hintView.setText("网络无连接");
                    }else {
                        ToastUtils.showToast("网络无连接");
                    }
                    break;
                case NetError.AuthError:
                    if (hintView != null) {
                        // Appending an empty string turns a null message into the text null.
                        hintView.setText(error.getMessage() + "");
                    }else {
                        ToastUtils.showToast(error.getMessage() + "");
                    }
                    break;
                case NetError.NoDataError:
                    if (hintView != null) {
                        hintView.setText("暂无数据");
                    }else {
                        ToastUtils.showToast("暂无数据");
                    }
                    break;
                case NetError.BusinessError:
                    if (hintView != null) {
                        hintView.setText("业务异常");
                    }else {
                        ToastUtils.showToast("业务异常");
                    }
                    break;

                case NetError.OtherError:
                    if (hintView != null) {
                        hintView.setText("网络异常" + error.getMessage());
                    }else {
                        ToastUtils.showToast("网络异常" + error.getMessage());
                    }
                    break;
                // Ignores hintView and ends the session as the activity does: clears and persists
                // the user, wipes token and user id, opens login from the host, clears push tags,
                // logs out of TUIKit and posts FinishEvent.
                case NetError.RepeatLoginError:
                    ToastUtils.showToast("您的账号已经在其他设备上登录，请重新登录");
                    MyApplication.CurrentUser = null;
                    MyApplication.save();
                    SystemParams.getInstance().setToken(null);
                    SystemParams.getInstance().setUserId(null);

                    LoginActivity.start(mActivity);
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_CLEAN;
                    tagAliasBean.tags = new LinkedHashSet<>();
                    tagAliasBean.isAliasAction = false;
                    TagAliasOperatorHelper.getInstance().handleAction(mActivity.getApplicationContext(), 1, tagAliasBean);
                    // Both outcomes are ignored, so the flow goes on without waiting for the
                    // logout.
                    TUIKit.logout(new IUIKitCallBack() {
                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }

                        @Override
                        public void onSuccess(Object data) {

                        }
                    });
                    EventBus.getDefault().post(new FinishEvent());
                    // Finishing mActivity closes the host, and this fragment goes with it.
                    mActivity.finish();
                    break;
                default:
                    break;
            }
        }
    }

}
