package com.lanvaren.michat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;
import stubserver.Store;
import stubserver.UserApi;

/** Runs each test against its own API server stand-in, with the app hosted by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Host host;

    @Before
    public void startHost() {
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host = new Host();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Taps a view of the top screen. */
    protected void click(int id) {
        host.current().findViewById(id).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        host.follow();
    }

    /** Types into a field of the top screen. */
    protected void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    /** Waits until the given toast has been shown. */
    protected boolean toastShown(String text) {
        return host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** A user of the given sex ("0" man, "1" woman) logged in on this device, as a finished login leaves it. */
    protected Store.User signedIn(String phone, String sex) {
        Store.User user = host.server.store().createUser(phone);
        user.sex = sex;
        user.pwdHash = Store.sha256("secret1");
        SystemParams.getInstance().setUserId(user.id);
        SystemParams.getInstance().setToken(host.server.store().newToken(user));
        SystemParams.getInstance().setBoolean("isFirst", false);
        MyApplication.CurrentUser = new Gson().fromJson(UserApi.userInfo(host.server.store(), user),
                UserBean.DataBean.UserInfoBean.class);
        MyApplication.save();
        MyApplication.LoginIM(user.id);
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /** A user the server knows, with its session saved on the device as a past login left it. */
    protected Store.User savedSession(String phone) {
        Store.User user = host.server.store().createUser(phone);
        SystemParams.getInstance().setUserId(user.id);
        SystemParams.getInstance().setToken(host.server.store().newToken(user));
        SystemParams.getInstance().setBoolean("isFirst", false);
        return user;
    }
}
