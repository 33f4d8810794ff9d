/*
 * Provides a shared shell for activities that extend it. onCreate sets a base layout holding a
 * title bar, a loading view and a content area, inflates the subclass layout into that area, binds
 * views, sizes the status-bar spacer and restores the cached user. It then calls the subclass
 * hooks initData, initView and addListener in that order. Subclasses supply the layout, background
 * and title through abstract methods, and a touch dispatcher hides the soft keyboard when a tap
 * lands outside the focused text field. showDError maps network error types to a hint text or a
 * toast, and on a repeated-login error it ends the session and opens the login screen.
 */
package com.lanvaren.michat.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mingle.widget.LoadingView;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.lanvaren.michat.R;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.FinishEvent;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XDroidConf;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.TUIKit;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.utils.MultiLanguageUtils;
import com.lanvaren.michat.utils.StreamUtil;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedHashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * Root of base_activity, found in basicFindViews; its background comes from getActivityBg.
     */
    protected ViewGroup mRootView;

    /**
     * Container that addContent inflates the subclass layout into.
     */
    protected LinearLayout mContentRootView;

    /**
     * Title bar from the base layout; onCreate resizes its top view to the status bar height.
     */
    protected TitleBar mTitleBar;

    protected View bottomView;

    /**
     * Points at this activity; used as the Context when starting the login screen and cleared in
     * onDestroy.
     */
    protected BaseActivity mContext;

    private Unbinder mUnBinder;

    /**
     * Holds the instance last built by getRxPermissions.
     */
    private RxPermissions rxPermissions;

    protected LoadingView loadingView;

    protected RelativeLayout titleRootRl;

    /**
     * Collects subscriptions tied to this screen; created in onCreate and disposed in onDestroy,
     * and RxJava disposes anything added after that at once.
     */
    public CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set first, because basicFindViews looks up the root, content and
        // title views in it.
        setContentView(R.layout.base_activity);
        // The status bar is made translucent with light-mode icons, and the title bar's spacer
        // view is then sized to fill the area under it.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        mContext = this;
        compositeDisposable = new CompositeDisposable();
        //基本初始化
        basicInitialize();
        // Binding runs after basicInitialize has inflated the subclass layout into the content
        // area, so annotated fields can resolve to views from getLayoutId.
        mUnBinder = ButterKnife.bind(this);
        // A fresh theme with app_skin_dark applied supplies the window background attribute, apart
        // from the activity's own theme.
        Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(R.style.app_skin_dark, true);
        mContext.getWindow().setBackgroundDrawable(QMUIResHelper.getAttrDrawable(mContext, theme, R.attr.qmui_skin_support_activity_background));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {// 当Android系统的版本高于4.4，则通过代码修改状态栏的高度，使状态栏的灰色区域和标题区域融为一体
            //获取状态栏高度
            int statusBarHeight = -1;
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such resource exists; the height then stays -1,
            // which is the value of MATCH_PARENT.
            if (resourceId > 0) {

                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams linearParams = mTitleBar.getTopView().getLayoutParams(); //取状态栏占位控件当前的布局参数
            linearParams.height = statusBarHeight;// 控件的高度
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;// 控件的宽
            mTitleBar.getTopView().setLayoutParams(linearParams); //使设置好的布局参数应用到状态栏占位控件上
        }
        // Reads the user object saved at the cache file path plus the UserInfoBean TAG, but only
        // when none is held in memory, so subclasses can see it in initData.
        if (MyApplication.CurrentUser == null) {
            MyApplication.CurrentUser = (UserBean.DataBean.UserInfoBean) StreamUtil.restoreObject(
                    MyApplication.getCacheFile() + UserBean.DataBean.UserInfoBean.TAG);
        }
        //根据子类Layout获取页面数据、视图和事件
        initData(savedInstanceState);
        // initView runs after initData so views can use the loaded data, and addListener runs
        // last, once the views exist.
        initView();
        addListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is passed through MultiLanguageUtils first, so resources this
        // activity resolves come from the context it returns.
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the restore, because CurrentUser can be cleared while the screen is in the
        // background, for example by showDError on a RepeatLoginError.
        if (MyApplication.CurrentUser == null) {
            MyApplication.CurrentUser = (UserBean.DataBean.UserInfoBean) StreamUtil.restoreObject(
                    MyApplication.getCacheFile() + UserBean.DataBean.UserInfoBean.TAG);
        }
    }

    /**
     * 设置透明
     * @param on
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were; on=false ANDs the flags with the inverted bit.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed attributes take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }


    /**
     * 获取页面布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * activity背景资源
     */
    protected abstract int getActivityBg();

    /**
     * 初始化当前界面数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * TitleBar
     *
     * @param titleBar
     * @return
     */
    protected abstract boolean buildTitle(TitleBar titleBar);

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化监听事件
     */
    protected abstract void addListener();


    /**
     * Finds the base views before building the title and content, because both steps use mTitleBar
     * and mContentRootView.
     */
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
        int layoutId = getLayoutId();
        // A non-positive id means the subclass has no content layout, and the content area stays
        // empty.
        if (layoutId <= 0) {
            return;
        }
        // attachToRoot true adds the inflated views straight into mContentRootView.
        LayoutInflater.from(this).inflate(layoutId, mContentRootView, true);
    }

    private void buildTitle() {
        TitleBar titleBar = mTitleBar;
        if (titleBar == null) {
            return;
        }
        titleBar.setActivity(this);
        // A subclass returns false from buildTitle to hide the title bar entirely.
        if (!buildTitle(mTitleBar)) {
            mTitleBar.setVisibility(View.GONE);
        }
        // The back-image click is enabled even when the bar has been hidden.
        mTitleBar.enableLeftImageBackOnClick();
    }

    private void basicFindViews() {
        mRootView = findViewById(R.id.rootView_baseActivity);
        mContentRootView = findViewById(R.id.content);
        mTitleBar = findViewById(R.id.titleBar);
        bottomView = findViewById(R.id.bottom_view);
        titleRootRl = findViewById(R.id.title_root_rl);
        // The loading view is looked up under mRootView rather than in the whole window.
        loadingView = mRootView.findViewById(R.id.loadView);
        // getActivityBg is called here, during onCreate and before initData, so its result must
        // not depend on subclass data.
        mRootView.setBackgroundResource(getActivityBg());
    }



    /**
     * Releases bindings, subscriptions and the EventBus registration, then drops view and context
     * references before the framework teardown.
     */
    @Override
    protected void onDestroy() {
        if (mUnBinder != null) {
            //解除绑定
            mUnBinder.unbind();
        }
        // Disposing cancels every subscription added to the container during the screen's life.
        compositeDisposable.dispose();
        // Checking first means unregister is only called for an instance that registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mRootView = null;
        mContentRootView = null;
        mTitleBar = null;
        mContext = null;
        rxPermissions = null;
        super.onDestroy();
    }



    /**
     * Builds a new RxPermissions on each call and keeps it in the field; its logging follows the
     * XDroidConf DEV flag.
     */
    public RxPermissions getRxPermissions() {
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(XDroidConf.DEV);
        return rxPermissions;
    }

    //点击空白区域自动隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is examined, so drags and lifts never trigger hiding.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击editText控件外部
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        // Super is called in every case, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A focused view that is not an EditText never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: a field at screen position (100, 200) sized 300 by 50 gives right 400 and
            // bottom 250; a tap at (150, 220) is inside and keeps the keyboard, while a tap at
            // (50, 220) hides it. The comparisons are strict, so a tap exactly on an edge counts
            // as outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //判断是否在编辑框内 是则不隐藏软键盘 不是则隐藏软键盘
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     */
    private void hideKeyboard(IBinder token) {
        // A null window token is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 错误的处理
     *
     * @param error
     * @param hintView
     */
    public void showDError(NetError error, TextView hintView) {
        // A null error is ignored; in each display case a given hintView receives the text, and
        // without one a toast shows it.
        if (error != null) {
            switch (error.getType()) {
                case NetError.ParseError:
                    if (hintView != null) {
                        hintView.setText(R.string.abnormal_data);
                    }else {
                        ToastUtils.showToast(getString(R.string.abnormal_data));
                    }
                    break;
                case NetError.NoConnectError:
                    if (hintView != null) {
                        hintView.setText(R.string.network_disconnection);
                    }else {
                        ToastUtils.showToast(getString(R.string.network_disconnection));
                    }
                    break;
                case NetError.AuthError:
                    if (hintView != null) {
                        // Appending an empty string turns a null message into the text null
                        // instead of passing null.
                        hintView.setText(error.getMessage() + "");
                    }else {
                        ToastUtils.showToast(error.getMessage() + "");
                    }
                    break;
                case NetError.NoDataError:
                    if (hintView != null) {
                        hintView.setText(R.string.no_data);
                    }else {
                        ToastUtils.showToast(getString(R.string.no_data));
                    }
                    break;
                case NetError.BusinessError:
                    if (hintView != null) {
                        hintView.setText(R.string.business_exceptions);
                    }else {
                        ToastUtils.showToast(getString(R.string.business_exceptions));
                    }
                    break;

                case NetError.OtherError:
                    if (hintView != null) {
                        hintView.setText(getString(R.string.other)  + error.getMessage());
                    }else {
                        ToastUtils.showToast(getString(R.string.other)  + error.getMessage());
                    }
                    break;
                // This case ignores hintView and ends the session: it clears the in-memory user
                // and persists that, wipes token and user id, opens login, clears push tags, logs
                // out of TUIKit, then posts FinishEvent and finishes this screen.
                case NetError.RepeatLoginError:
                    ToastUtils.showToast(getString(R.string.again_login));
                    MyApplication.CurrentUser = null;
                    MyApplication.save();
                    SystemParams.getInstance().setToken(null);
                    SystemParams.getInstance().setUserId(null);

                    LoginActivity.start(mContext);
                    // The clean action is sent with an empty tag set and isAliasAction false, so
                    // it works on tags rather than the alias.
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_CLEAN;
                    tagAliasBean.tags = new LinkedHashSet<>();
                    tagAliasBean.isAliasAction = false;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                    // The callback ignores both outcomes, so the flow goes on without waiting for
                    // the logout.
                    TUIKit.logout(new IUIKitCallBack() {
                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }

                        @Override
                        public void onSuccess(Object data) {

                        }
                    });
                    // FinishEvent reaches EventBus subscribers before this activity finishes
                    // itself.
                    EventBus.getDefault().post(new FinishEvent());
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
