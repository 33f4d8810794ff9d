/*
 * Checks which screen WelcomeActivity leads to in three starting states: first run, a saved valid
 * session and a saved session the server rejects. It also checks the greeting dialog a man gets on
 * MainActivity. Each test seeds the stub store and the static session state, launches a screen,
 * then polls with host.waitFor.
 */
package com.lanvaren.michat.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.main.activity.GuideActivity;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.main.activity.WelcomeActivity;
import com.lanvaren.michat.ui.main.bean.HiBean;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenLogin() {
        host.launch(WelcomeActivity.class);
        assertTrue(host.waitForScreen(GuideActivity.class, 5000));
        assertTrue(host.waitFor(() -> host.screen().contains("跳过"), 5000));
        // Nothing is tapped, so six seconds of app clock alone must move the guide on to login.
        host.advance(Duration.ofSeconds(6));
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
        assertTrue(host.screen().contains("《隐私政策》"));

        // A second launch goes straight to login, skipping the guide.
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
        // The server rejects this token, so the app must drop CurrentUser and empty the saved
        // token and user id.
        SystemParams.getInstance().setToken("stale-token");
        host.launch(WelcomeActivity.class);
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
        assertNull(MyApplication.CurrentUser);
        assertTrue(SystemParams.getInstance().getToken() == null || SystemParams.getInstance().getToken().isEmpty());
        assertTrue(SystemParams.getInstance().getUserId() == null || SystemParams.getInstance().getUserId().isEmpty());
    }

    @Test
    public void manSendsHisLastFreeGreetingToTheTickedHosts() {
        Store.User chosen = onlineHost("13800000003");
        Store.User unticked = onlineHost("13800000004");
        Store.User man = signedIn("13800000005", "0");
        // The key is the man's id, a space and today's date in the form yyyy-MM-dd. A count of 2
        // leaves one free greeting, and sending it should raise the count to 3.
        host.server.store().freeGreetingsUsed.put(man.id + " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 2);
        host.launch(MainActivity.class);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.send_bt) != null, 5000));
        Dialog hi = ShadowDialog.getLatestDialog();
        TextView phrase = hi.findViewById(R.id.content_tv);
        assertTrue(host.waitFor(() -> phrase.getText().toString().equals("你好呀，可以认识一下吗？"), 5000));
        RecyclerView list = hi.findViewById(R.id.recyclerView);
        // Laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        List<HiBean.DataBean> hosts = ((BaseQuickAdapter<HiBean.DataBean, ?>) list.getAdapter()).getData();
        assertEquals(2, hosts.size());
        // The adapter's order is not fixed, so the row is chosen by id. After this tap, only
        // chosen receives the greeting.
        list.findViewHolderForAdapterPosition(hosts.get(0).ui_user_id.equals(unticked.id) ? 0 : 1).itemView.performClick();
        hi.findViewById(R.id.change_iv).performClick();
        // The text is read after change_iv, so sent is the phrase on the dialog at the moment of
        // sending.
        String sent = phrase.getText().toString();
        hi.findViewById(R.id.send_bt).performClick();
        assertTrue(host.waitFor(() -> host.server.store().freeGreetingsUsed.containsValue(3), 5000));
        // What each host's own IM client holds from him.
        MyApplication.LoginIM(chosen.id);
        assertEquals(List.of(sent), history(man.id));
        MyApplication.LoginIM(unticked.id);
        assertEquals(List.of(), history(man.id));

        host.current().finish();
        host.launch(MainActivity.class);
        // The condition is never true, so this call only runs the clock for a second. The same
        // dialog must still be the latest one, so no second greeting dialog was opened.
        host.waitFor(() -> false, 1000);
        assertSame(hi, ShadowDialog.getLatestDialog());
    }

    /**
     * A woman with authVerify "1" and a fresh token; the test expects two such users listed in the
     * greeting dialog.
     */
    private Store.User onlineHost(String phone) {
        Store.User lady = host.server.store().createUser(phone);
        lady.sex = "1";
        lady.authVerify = "1";
        host.server.store().newToken(lady);
        return lady;
    }
}
