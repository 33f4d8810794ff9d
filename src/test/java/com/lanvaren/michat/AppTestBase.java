package com.lanvaren.michat;

import com.lanvaren.michat.config.SystemParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Host;
import stubserver.Store;

/** Runs each test against its own API server stand-in, with the app hosted by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Host host;

    @Before
    public void startHost() {
        host = new Host();
    }

    @After
    public void stopHost() {
        host.stop();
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
