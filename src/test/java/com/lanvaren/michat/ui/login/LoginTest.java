/*
 * Drives the login screens against the stub server in host.server and checks both what the app
 * shows and what the store records. registered seeds a user before a test runs. requestCode walks
 * from the entry screen to the code screen and returns the code the server issued. assertLoggedIn
 * checks the saved session and that it survives a cleared CurrentUser. Several tests read fields
 * such as pwdHash, sex, area and lon from the same Store.User object the server updates, so they
 * assert on that object after the flow.
 */
package com.lanvaren.michat.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.ui.login.activity.AccountLoginActivity;
import com.lanvaren.michat.ui.login.activity.ForgetActivity;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.login.activity.LoginCodeActivity;
import com.lanvaren.michat.ui.login.activity.PhoneLoginActivity;
import com.lanvaren.michat.ui.login.activity.SelectSexActivity;
import com.lanvaren.michat.ui.login.activity.SetPasswordActivity;
import com.lanvaren.michat.ui.login.activity.WebActivity;
import com.lanvaren.michat.ui.main.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800000010";

    /**
     * Seeds PHONE as an existing account whose password is stored only as its SHA-256 hash, the
     * form the store compares against.
     */
    private Store.User registered(String password, String sex) {
        Store.User user = host.server.store().createUser(PHONE);
        user.pwdHash = Store.sha256(password);
        user.sex = sex;
        return user;
    }

    /** LoginActivity -> phone -> code screen; returns the code the server sent. */
    private String requestCode(String phone) {
        host.launch(LoginActivity.class);
        click(R.id.phone_bt);
        assertTrue(host.current() instanceof PhoneLoginActivity);
        type(R.id.phone_et, phone);
        ((CheckBox) host.current().findViewById(R.id.check)).setChecked(true);
        // The agreement box must be ticked first; unticked, the request stops at a toast, as
        // mistakesShowTheirMessages checks.
        click(R.id.get_code_bt);
        assertTrue(host.waitForScreen(LoginCodeActivity.class, 5000));
        // The code is read from the store, not the screen, so the test types exactly what the
        // server expects.
        return host.server.store().lastCode(phone);
    }

    private void assertLoggedIn(Store.User user) {
        assertTrue(host.waitForScreen(MainActivity.class, 5000));
        assertEquals(user.id, SystemParams.getInstance().getUserId());
        assertEquals(user.token, SystemParams.getInstance().getToken());
        assertEquals(user.id, MyApplication.CurrentUser.ui_user_id);
        // Android ends the app's process in the background, then rebuilds the main screen: the user comes back.
        MyApplication.CurrentUser = null;
        // If MainActivity does not rebuild CurrentUser from the saved session, the next line
        // dereferences null and the test fails.
        host.launch(MainActivity.class);
        assertEquals(user.id, MyApplication.CurrentUser.ui_user_id);
    }

    @Test
    public void phoneLoginOfKnownUserOpensMain() {
        Store.User user = registered("secret1", "0");
        type(R.id.verify_code_et, requestCode(PHONE));
        assertLoggedIn(user);
    }

    @Test
    public void newUserSetsPasswordThenSex() {
        type(R.id.verify_code_et, requestCode(PHONE));
        // A phone the store has never seen is sent to set a password after the code, not to the
        // main screen.
        assertTrue(host.waitForScreen(SetPasswordActivity.class, 5000));
        type(R.id.account_et, "secret1");
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.bottom_view).getVisibility());
        type(R.id.again_et, "secret1");
        click(R.id.bind_bt);
        assertTrue(host.waitForScreen(SelectSexActivity.class, 5000));
        click(R.id.woman_ll);
        click(R.id.next_bt);
        // Read back only now, because the store created this user during the code step.
        Store.User user = host.server.store().userByPhone(PHONE);
        assertLoggedIn(user);
        assertEquals("1", user.sex);
        assertEquals(Store.sha256("secret1"), user.pwdHash);
    }

    @Test
    public void passwordLoginSendsTheLocationFix() {
        Store.User user = registered("secret1", "1");
        // The password login must send these statics so that the server records them on the user,
        // as the last two assertions check.
        MyApplication.city = "深圳市";
        MyApplication.lon = "114.05";
        MyApplication.lat = "22.54";
        host.launch(AccountLoginActivity.class);
        type(R.id.phone_et, PHONE);
        type(R.id.password_et, "secret1");
        ((CheckBox) host.current().findViewById(R.id.check)).setChecked(true);
        click(R.id.get_code_bt);
        assertLoggedIn(user);
        assertEquals("深圳市", user.area);
        assertEquals("114.05", user.lon);
    }

    @Test
    public void forgottenPasswordIsReset() {
        Store.User user = registered("secret1", "0");
        host.launch(ForgetActivity.class);
        type(R.id.phone_et, PHONE);
        click(R.id.get_code_tv);
        // The code request is asynchronous, so the test polls the store until a code exists before
        // typing it.
        assertTrue(host.waitFor(() -> host.server.store().lastCode(PHONE) != null, 5000));
        type(R.id.code_et, host.server.store().lastCode(PHONE));
        type(R.id.account_et, "newpass1");
        click(R.id.bind_bt);
        assertTrue(host.waitFor(() -> Store.sha256("newpass1").equals(user.pwdHash), 5000));
        // The closed screen leaves no countdown running.
        assertTrue(host.waitFor(() -> host.current() == null, 5000));
        // A zero duration means nothing is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void agreementsShowTheirTexts() {
        // For each id, the expected text is looked up in the server's seed by si_id, with the last
        // match winning. An id missing from the seed leaves expected null, and the wait then fails
        // with an exception.
        for (String page : new String[]{"1", "2", "9"}) {
            host.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("data", page));
            String expected = null;
            for (JsonElement item : host.server.store().seed().getAsJsonArray("agreements")) {
                if (item.getAsJsonObject().get("si_id").getAsString().equals(page)) {
                    expected = item.getAsJsonObject().get("si_content").getAsString();
                }
            }
            String text = expected;
            assertTrue(host.waitFor(() -> text.equals(
                    ((TextView) host.current().findViewById(R.id.content_tv)).getText().toString()), 5000));
        }
    }

    @Test
    public void mistakesShowTheirMessages() {
        host.launch(PhoneLoginActivity.class);
        click(R.id.get_code_bt);
        assertTrue(toastShown("请阅读并同意《服务协议》及《隐私政策》"));
        ((CheckBox) host.current().findViewById(R.id.check)).setChecked(true);
        click(R.id.get_code_bt);
        assertTrue(toastShown(host.current().getString(R.string.please_input_phone)));

        requestCode(PHONE);
        // Always types a wrong code: if the server sent 000000 the test types 111111, otherwise
        // 000000.
        type(R.id.verify_code_et, "000000".equals(host.server.store().lastCode(PHONE)) ? "111111" : "000000");
        assertTrue(toastShown("验证码错误"));

        host.launch(new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("data", "1"));
        // A five-character password that matches in both fields is still refused, with
        // please_input_password.
        type(R.id.account_et, "12345");
        type(R.id.again_et, "12345");
        click(R.id.bind_bt);
        assertTrue(toastShown(host.current().getString(R.string.please_input_password)));
        type(R.id.account_et, "secret1");
        type(R.id.again_et, "secret2");
        click(R.id.bind_bt);
        assertTrue(toastShown(host.current().getString(R.string.two_input_no_like)));
    }
}
