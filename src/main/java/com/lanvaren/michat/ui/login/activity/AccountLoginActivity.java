/*
 * Handles password login. While the screen is being set up it asks for the location permissions.
 * If they are granted, it requests one high-accuracy AMap fix, and the listener for that fix
 * writes city, longitude and latitude into MyApplication's static fields and posts a
 * LocationEvent. The login button checks the agreement box, the phone and the password, then calls
 * login(). login() sends those inputs along with whatever location MyApplication holds at that
 * moment, so a login made before the fix arrives sends the values those fields already had. The
 * server reply leads to one of three screens: set a password, choose a sex, or the main screen
 * after the session is saved.
 */
package com.lanvaren.michat.ui.login.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.LocationEvent;
import com.lanvaren.michat.event.LoginFinishEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AccountLoginActivity extends BaseActivity {

    /**
     * The three view fields are assigned by AccountLoginActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.check)
    CheckBox checkBox;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.phone_login));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The three permissions are requested together, and the observer receives one Boolean for
        // the whole request rather than one per permission.
        getRxPermissions().request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The option and the client are built only on the granted path, so
                            // mLocationClient stays null when permission is denied or construction
                            // throws; onDestroy relies on this.
                            mLocationOption = new AMapLocationClientOption();

                            try {
                                mLocationClient = new AMapLocationClient(mContext);

                                // The listener is attached before startLocation so the single fix
                                // is delivered to mLocationListener.
                                mLocationClient.setLocationListener(mLocationListener);

                                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                                /**
                                 * 设置是否只定位一次,默认为false
                                 */
                                mLocationOption.setOnceLocation(true);

                                // The option has to be applied before startLocation, or the
                                // high-accuracy mode and the single-fix flag are not used for this
                                // request.
                                mLocationClient.setLocationOption(mLocationOption);

                                mLocationClient.startLocation();
                            } catch (Exception e) {

                            }
                        } else {
                            // On denial the user is sent to this app's system details page, where
                            // the permissions can be granted by hand. resolveActivity guards
                            // against devices with no handler for that action, where startActivity
                            // would throw.
                            ToastUtils.showToast(getString(R.string.you_jujue_quanxian));
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                startActivity(intent);
                            }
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

    @OnClick({R.id.get_code_bt, R.id.forget_tv, R.id.code_bt, R.id.service_tv, R.id.privacy_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching to code login finishes this screen so the two login screens do not stack.
            // The forgot-password screen, by contrast, opens on top of this one.
            case R.id.code_bt:
                startActivity(new Intent(mContext, PhoneLoginActivity.class));
                finish();
                break;
            case R.id.forget_tv:
                startActivity(new Intent(mContext, ForgetActivity.class));
                break;
            case R.id.get_code_bt:
                // Checks run in order: agreement, then phone, then password. The first failure
                // shows a toast and returns without calling login. For example, if the box is
                // checked and the phone is empty, only the please_input_phone toast appears.
                if (!checkBox.isChecked()) {
                    ToastUtils.showToast("请阅读并同意《服务协议》及《隐私政策》");
                    return;
                }
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_phone));
                    return;
                }
                if (TextUtils.isEmpty(passwordEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_password));
                    return;
                }
                login();

                break;
            case R.id.service_tv:
                // WebActivity receives which text to show through the "data" extra: "1" for the
                // service terms and "2" for the privacy page.
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "1"));
                break;
            case R.id.privacy_tv:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "2"));
                break;
        }
    }


    /**
     * Shows the progress dialog, then sends the phone, the password, the location from
     * MyApplication and the app language. Both callbacks cancel the dialog before doing anything
     * else, so it cannot stay on screen after a reply or an error.
     */
    void login() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().login(phoneEt.getText().toString(), "", passwordEt.getText().toString()
                , "", MyApplication.city, MyApplication.lon, MyApplication.lat, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(UserBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // An empty ui_pwd means the account has no password yet.
                        // SetPasswordActivity gets the user id, nothing is saved, and this screen
                        // stays open underneath.
                        if (TextUtils.isEmpty(data.data.userInfo.ui_pwd)) {//没有密码先设置密码
                            startActivity(new Intent(mContext, SetPasswordActivity.class).putExtra("data", data.data.userInfo.ui_user_id));
                        } else {//有密码先判断是否设置性别
                            // A type of "0" routes to SelectSexActivity with the user id. As in
                            // the password branch, the session is not stored yet.
                            if (data.data.type.equals("0")) {
                                startActivity(new Intent(mContext, SelectSexActivity.class).putExtra("data", data.data.userInfo.ui_user_id));
                            } else {
                                // The user and the id/token are stored before MainActivity starts,
                                // so the main screen can read them. LoginFinishEvent is posted
                                // after finish so that other login-flow screens subscribed to it
                                // can close too.
                                MyApplication.CurrentUser = data.data.userInfo;
                                MyApplication.save();
                                SystemParams.getInstance().setUserId(data.data.userInfo.ui_user_id);
                                SystemParams.getInstance().setToken(data.data.userInfo.ui_token);
                                MainActivity.start(mContext);
                                finish();
                                EventBus.getDefault().post(new LoginFinishEvent());
                                MyApplication.LoginIM(data.data.userInfo.ui_user_id);
                                // The user id is registered as the only tag. ACTION_SET and sequence
                                // 1 are passed to TagAliasOperatorHelper as they stand.
                                TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                                bean.action = TagAliasOperatorHelper.ACTION_SET;
                                bean.isAliasAction = false;
                                Set<String> tags = new LinkedHashSet<String>();
                                tags.add(data.data.userInfo.ui_user_id);
                                bean.tags = tags;
                                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, bean);


                            }
                        }
                    }
                });
    }


    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明mLocationOption对象
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 声明定位回调监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with error code 0 updates the shared fields; a null or failed fix is
            // ignored and leaves the earlier values in place. Coordinates are stored as strings,
            // so a longitude of 116.397 becomes "116.397".
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    MyApplication.city = amapLocation.getCity();
                    MyApplication.lon = String.valueOf(amapLocation.getLongitude());
                    MyApplication.lat = String.valueOf(amapLocation.getLatitude());
                    EventBus.getDefault().post(new LocationEvent());
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The client is null when permission was denied or construction failed, so it is released
        // only if it was actually built.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
