package com.lanvaren.michat.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.main.activity.GuideActivity;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.main.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;

import stubserver.Store;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenLogin() {
        host.launch(WelcomeActivity.class);
        assertTrue(host.waitForScreen(GuideActivity.class, 5000));
        assertTrue(host.waitFor(() -> host.screen().contains("跳过"), 5000));
        host.advance(Duration.ofSeconds(6));
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
        assertTrue(host.screen().contains("《隐私政策》"));

        host.launch(WelcomeActivity.class);
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
    }

    @Test
    public void savedSessionOpensMain() {
        Store.User user = savedSession("13800000001");
        host.launch(WelcomeActivity.class);
        assertTrue(host.waitForScreen(MainActivity.class, 5000));
        assertEquals(user.id, MyApplication.CurrentUser.ui_user_id);
    }

    @Test
    public void rejectedSessionIsClearedAndOpensLogin() {
        savedSession("13800000002");
        SystemParams.getInstance().setToken("stale-token");
        host.launch(WelcomeActivity.class);
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
        assertNull(MyApplication.CurrentUser);
        assertTrue(SystemParams.getInstance().getToken() == null || SystemParams.getInstance().getToken().isEmpty());
        assertTrue(SystemParams.getInstance().getUserId() == null || SystemParams.getInstance().getUserId().isEmpty());
    }
}
