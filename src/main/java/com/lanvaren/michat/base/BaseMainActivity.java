/*
 * Builds the shared screen shell in onCreate: a translucent, light-mode status bar, the title bar
 * (hidden when buildTitle returns false) with its top spacer sized to the status bar, and the
 * subclass layout inflated under it. Views are bound with ButterKnife before the subclass hooks
 * run, and the saved user is read back into MyApplication.CurrentUser before initData and again on
 * each resume. On a re-login error, showDError clears the user file, token, user id and push tags,
 * logs out of IM, posts FinishEvent and opens the login screen.
 */
package com.lanvaren.michat.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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

import java.util.LinkedHashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the start and main screens (welcome, guide, main), with the same contract as
 * BaseActivity: the subclass layout goes under the shared title bar, the hooks run in the order
 * initData, initView, addListener, and showDError shows a NetError.
 */
public abstract class BaseMainActivity extends AppCompatActivity {

    protected ViewGroup mRootView;

    protected LinearLayout mContentRootView;

    protected TitleBar mTitleBar;

    protected BaseMainActivity mContext;

    private Unbinder mUnBinder;

    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        mContext = this;
        mRootView = findViewById(R.id.rootView_baseActivity);
        mContentRootView = findViewById(R.id.content);
        mTitleBar = findViewById(R.id.titleBar);
        mRootView.setBackgroundResource(getActivityBg());
        mTitleBar.setActivity(this);
        // The back action is enabled even when the bar is hidden, so a subclass that shows the bar
        // later still gets it.
        if (!buildTitle(mTitleBar)) {
            mTitleBar.setVisibility(View.GONE);
        }
        mTitleBar.enableLeftImageBackOnClick();
        // A layout id of 0 or less means the subclass supplies no content, and nothing is inflated
        // into the content area.
        if (getLayoutId() > 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), mContentRootView, true);
        }
        // Binding has to come after the inflation, or ButterKnife finds none of the subclass
        // views.
        mUnBinder = ButterKnife.bind(this);
        // The window background comes from the app_skin_dark skin, as in BaseActivity.
        Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(R.style.app_skin_dark, true);
        getWindow().setBackgroundDrawable(QMUIResHelper.getAttrDrawable(this, theme, R.attr.qmui_skin_support_activity_background));
        // Only API levels above KITKAT take this branch, which sizes the spacer so the title bar
        // sits below the translucent status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The title bar's placeholder takes the status bar's height (-1, MATCH_PARENT, when unknown).
            int statusBarHeight = -1;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams linearParams = mTitleBar.getTopView().getLayoutParams();
            linearParams.height = statusBarHeight;
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mTitleBar.getTopView().setLayoutParams(linearParams);
        }
        // The user is restored before the hooks, so initData and initView can read
        // MyApplication.CurrentUser.
        restoreUser();
        initData(savedInstanceState);
        initView();
        addListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context from MultiLanguageUtils becomes the base, so every resource this activity
        // reads goes through it.
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the restore each time the screen comes back to the front, in case CurrentUser
        // was emptied meanwhile.
        restoreUser();
    }

    /**
     * Reads the saved user back when CurrentUser is empty (e.g. after the process was restarted).
     */
    private void restoreUser() {
        // A user already in memory is never replaced by the file's copy.
        if (MyApplication.CurrentUser == null) {
            MyApplication.CurrentUser = (UserBean.DataBean.UserInfoBean) StreamUtil.restoreObject(
                    MyApplication.getCacheFile() + UserBean.DataBean.UserInfoBean.TAG);
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getActivityBg();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract boolean buildTitle(TitleBar titleBar);

    protected abstract void initView();

    protected abstract void addListener();

    @Override
    protected void onDestroy() {
        // Unbinding before the fields are nulled releases the ButterKnife view references together
        // with the activity's own.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        mRootView = null;
        mContentRootView = null;
        mTitleBar = null;
        mContext = null;
        rxPermissions = null;
        super.onDestroy();
    }

    public RxPermissions getRxPermissions() {
        // Each call makes a new RxPermissions bound to this activity, and the field keeps only the
        // latest one.
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(XDroidConf.DEV);
        return rxPermissions;
    }

    /**
     * Shows error in hintView, or as a toast when hintView is null; type 6 ends the session and
     * opens the login screen.
     */
    public void showDError(NetError error, TextView hintView) {
        // A null error shows nothing.
        if (error == null) {
            return;
        }
        switch (error.getType()) {
            case NetError.ParseError:
                showHint(hintView, getString(R.string.abnormal_data));
                break;
            case NetError.NoConnectError:
                showHint(hintView, getString(R.string.network_disconnection));
                break;
            case NetError.AuthError:
                // Concatenating with "" turns a null message into the text "null" rather than
                // throwing.
                showHint(hintView, error.getMessage() + "");
                break;
            case NetError.NoDataError:
                showHint(hintView, getString(R.string.no_data));
                break;
            case NetError.BusinessError:
                showHint(hintView, getString(R.string.business_exceptions));
                break;
            case NetError.OtherError:
                // The localized "other" text is followed directly by the error's message, with no
                // separator.
                showHint(hintView, getString(R.string.other) + error.getMessage());
                break;
            case NetError.RepeatLoginError:
                ToastUtils.showToast(getString(R.string.again_login));
                // CurrentUser is set to null before save(), so save() deletes the user file and
                // restoreUser on later screens cannot bring the old user back.
                MyApplication.CurrentUser = null;
                MyApplication.save();
                SystemParams.getInstance().setToken(null);
                SystemParams.getInstance().setUserId(null);

                LoginActivity.start(mContext);
                // action, tags and isAliasAction are static, so they are assigned through the
                // class; the helper receives a clean action with an empty tag set, as a non-alias
                // action with sequence 1.
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                TagAliasOperatorHelper.TagAliasBean.action = TagAliasOperatorHelper.ACTION_CLEAN;
                TagAliasOperatorHelper.TagAliasBean.tags = new LinkedHashSet<>();
                TagAliasOperatorHelper.TagAliasBean.isAliasAction = false;
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                // Both callbacks are empty, so the sign-out goes on without waiting for the IM
                // logout or checking its result.
                TUIKit.logout(new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                });
                // Other screens subscribed to FinishEvent can close as well, then this activity
                // finishes after starting the login screen.
                EventBus.getDefault().post(new FinishEvent());
                finish();
                break;
            // Any other type shows nothing at all.
            default:
                break;
        }
    }

    /**
     * Shows the text inline when a hint view is given; otherwise it falls back to a toast.
     */
    private void showHint(TextView hintView, String text) {
        if (hintView != null) {
            hintView.setText(text);
        } else {
            ToastUtils.showToast(text);
        }
    }
}
