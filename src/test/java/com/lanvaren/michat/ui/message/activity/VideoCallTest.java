package com.lanvaren.michat.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.activity.PiPeiActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.UserApi;

/** Video calls between a man and a host, both run in this process by switching who is logged in. */
public class VideoCallTest extends AppTestBase {

    Store store;
    Store.User man;
    Store.User lady;

    @Before
    public void twoUsers() {
        for (int raw : new int[]{R.raw.ing, R.raw.stop}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        MyApplication.isVideoCalling = false;
        VideoChatViewActivity.calling = false;
        store = host.server.store();
        lady = store.createUser("13900000002");
        lady.sex = "1";
        lady.authVerify = "1";
        lady.callPrice = 10;
        store.newToken(lady);
        man = signedIn("13900000001", "0");
        man.coins = 100;
    }

    /** Makes the user the one on the device: session, current user and IM login, as a login leaves them. */
    void use(Store.User user) {
        use(user, false);
    }

    /** As use(user), busy telling whether that user's device is in a call already. */
    void use(Store.User user, boolean busy) {
        MyApplication.isVideoCalling = busy;
        be(user);
        MyApplication.LoginIM(user.id);
        idle();
    }

    /** The user's session and current user only, for the events that follow. */
    void be(Store.User user) {
        SystemParams.getInstance().setUserId(user.id);
        SystemParams.getInstance().setToken(user.token);
        MyApplication.CurrentUser = new Gson().fromJson(UserApi.userInfo(store, user), UserBean.DataBean.UserInfoBean.class);
        MyApplication.save();
    }

    /** Runs the main looper's tasks one at a time until the screen is closing. */
    void runUntilClosing(Activity screen) {
        for (int i = 0; i < 100_000 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(screen.isFinishing());
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks one at a time until the condition holds. */
    void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The call screen for a call to the user, as the app's call buttons open it. */
    Intent calling(Store.User user) {
        UserModel model = new UserModel();
        model.userId = user.id;
        model.userName = user.nickName;
        return new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class).putExtra("data", model);
    }

    /** A user of the given sex who can call or be called. */
    Store.User another(String phone, String sex) {
        Store.User user = store.createUser(phone);
        user.sex = sex;
        user.authVerify = "1";
        user.coins = 100;
        store.newToken(user);
        return user;
    }

    /** The man calls the host from her profile; returns his ringing screen. */
    VideoCallActivity call() {
        openProfile();
        click(R.id.video_ll);
        assertTrue(host.waitFor(() -> host.current() instanceof VideoCallActivity && ((VideoCallActivity) host.current()).inviID != null, 5000));
        return (VideoCallActivity) host.current();
    }

    void openProfile() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("data", lady.id));
        assertTrue(host.waitFor(() -> host.screen().contains(lady.nickName), 5000));
    }

    /** The host logs in and her incoming-call screen opens. */
    VideoComeActivity ring() {
        use(lady);
        assertTrue(host.waitForScreen(VideoComeActivity.class, 5000));
        return (VideoComeActivity) host.current();
    }

    /** The screens the app asks for from now until count of them have been asked for, not opened yet. */
    List<Intent> started(int count) {
        List<Intent> intents = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (intents.size() < count && System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                intents.add(next);
            }
        }
        assertEquals(count, intents.size());
        return intents;
    }

    /** The host answers the man's call: {her call screen, his call screen}, not opened yet. */
    List<Intent> answered() {
        call();
        ring();
        host.current().findViewById(R.id.jieting_ll).performClick();
        return sides(started(2));
    }

    /** The two call screens asked for: {"come" (hers), "to" (his)}. */
    List<Intent> sides(List<Intent> calls) {
        if ("to".equals(calls.get(0).getStringExtra("type"))) {
            calls.add(calls.remove(0));
        }
        return calls;
    }

    @Test
    public void outgoingCallRingsInvitesAndBothSidesOpenTheCallOnAnswer() {
        VideoCallActivity caller = call();
        assertEquals("10", caller.price);
        assertTrue(caller.mMediaPlayer.isPlaying());
        VideoComeActivity callee = ring();
        assertTrue(host.screen().contains(man.nickName));
        assertEquals(caller.inviID, callee.getIntent().getStringExtra("inId"));
        assertTrue(callee.mMediaPlayer.isPlaying());
        host.current().findViewById(R.id.jieting_ll).performClick();
        List<Intent> calls = sides(started(2));
        assertEquals("come", calls.get(0).getStringExtra("type"));
        assertEquals(man.id, ((UserModel) calls.get(0).getSerializableExtra("data")).userId);
        assertEquals("to", calls.get(1).getStringExtra("type"));
        assertEquals("10", calls.get(1).getStringExtra("price"));
        assertEquals(lady.id, ((UserModel) calls.get(1).getSerializableExtra("data")).userId);
        assertTrue(caller.isFinishing() && callee.isFinishing());
        assertNull(caller.mMediaPlayer);
    }

    @Test
    public void hostDeclinesThenCallerCancels() {
        VideoCallActivity caller = call();
        MediaPlayer hisRing = caller.mMediaPlayer;
        MediaPlayer hisTone = caller.mMediaPlayerTwo;
        VideoComeActivity callee = ring();
        MediaPlayer herRing = callee.mMediaPlayer;
        MediaPlayer herTone = callee.mMediaPlayerTwo;
        host.current().findViewById(R.id.guaduan_ll).performClick();
        use(man);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.duifang_jujue)));
        assertTrue(caller.isFinishing());
        assertTrue(host.waitFor(() -> store.callLogs.size() == 1, 5000));
        assertEquals("0", store.callLogs.get(0).type);
        // Both screens are gone: the rings are released, the end tones play out and are released then.
        assertTrue(caller.isDestroyed() && callee.isDestroyed());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hisRing).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(herRing).getState());
        assertTrue(hisTone.isPlaying() && herTone.isPlaying());
        host.advance(Duration.ofSeconds(4));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hisTone).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(herTone).getState());

        // Called again, he cancels while it rings: her screen closes.
        caller = call();
        callee = ring();
        use(man);
        caller.findViewById(R.id.cancle_bt).performClick();
        assertTrue(host.waitFor(callee::isFinishing, 5000));
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.duifang_quxiao)));
    }

    @Test
    public void theCallBillsEachMinuteTakesGiftsAndEndsOnBothSides() {
        List<Intent> calls = answered();
        VideoChatViewActivity hers = (VideoChatViewActivity) host.launch(calls.get(0));
        assertTrue(host.waitFor(() -> hers.ucoId != null && store.callOrders.get(0).started, 5000));
        assertEquals(90, man.coins);
        assertEquals(10, lady.income);
        use(man);
        VideoChatViewActivity his = (VideoChatViewActivity) host.launch(calls.get(1));
        // His timer runs once his side of the call has started.
        assertTrue(host.waitFor(() -> {
            host.advance(Duration.ofMillis(100));
            return his.seconds > 0;
        }, 5000));
        assertEquals(hers.ucoId, his.ucoId);
        assertEquals(90, man.coins);

        host.advance(Duration.ofSeconds(61));
        assertTrue(host.waitFor(() -> man.coins == 80, 5000));
        assertEquals(20, lady.income);

        click(R.id.liwu_iv);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView gifts = pop.getContentView().findViewById(R.id.msg_gift_list);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1000, 1000);
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        pop.getContentView().findViewById(R.id.msg_gift_send_bt).performClick();
        assertTrue(host.waitFor(() -> man.coins == 70, 5000));
        assertEquals(30, lady.income);

        host.current().findViewById(R.id.delete_iv).performClick();
        List<Intent> ends = started(2);
        Intent manEnd = ends.get(0).getComponent().getClassName().equals(StopVideoActivity.class.getName()) ? ends.get(0) : ends.get(1);
        Intent ladyEnd = ends.get(manEnd == ends.get(0) ? 1 : 0);
        assertEquals(StopVideoWoManActivity.class.getName(), ladyEnd.getComponent().getClassName());
        Store.CallOrder order = store.callOrders.get(0);
        assertTrue(order.ended && order.length >= 60);
        assertTrue(host.waitFor(() -> store.callLogs.size() == 1, 5000));
        assertEquals("2", store.callLogs.get(0).type);

        host.launch(ladyEnd);
        assertTrue(host.screen().contains("30"));
        host.launch(manEnd);
        ((android.widget.RatingBar) host.current().findViewById(R.id.start)).setRating(4);
        click(R.id.submit_bt);
        assertTrue(host.waitFor(() -> "4.0".equals(order.score), 5000));
        assertFalse(MyApplication.isVideoCalling);
    }

    @Test
    public void backOnHisCallScreenCancelsTheCall() {
        call();
        host.current().onBackPressed();
        host.follow();
        use(lady);
        host.waitFor(() -> false, 500);
        assertFalse(host.current() instanceof VideoComeActivity);
    }

    @Test
    public void anotherInvitationsEndLeavesTheRingingScreensOpen() {
        // A second host calls him while he is in a call; his device leaves her invitation unanswered.
        Store.User second = another("13900000003", "1");
        use(second);
        host.launch(calling(man));
        assertTrue(host.waitFor(() -> ((VideoCallActivity) host.current()).inviID != null, 5000));
        use(man, true);
        host.advance(Duration.ofSeconds(10));
        // Then he calls the first host, and while both ring, a second man calls her and cancels.
        VideoCallActivity caller = call();
        VideoComeActivity callee = ring();
        use(another("13900000004", "0"));
        call();
        click(R.id.cancle_bt);
        assertFalse(callee.isFinishing());
        // The second host's invitation times out before his own.
        host.advance(Duration.ofSeconds(21));
        assertFalse(caller.isFinishing());
    }

    @Test
    public void callScreenClosedBeforeAnAnswerEndsQuietlyAndAFailedPriceClosesIt() {
        // The server is slow (it answers only once the store is free): he cancels before the price arrives; when it
        // comes, nothing rings and nobody is invited.
        VideoCallActivity cancelled;
        synchronized (store) {
            cancelled = (VideoCallActivity) host.launch(calling(lady));
            cancelled.findViewById(R.id.cancle_bt).performClick();
        }
        runUntil(() -> cancelled.price != null);
        assertNull(cancelled.mMediaPlayer);
        assertNull(cancelled.inviID);
        host.follow();

        // His IM session has ended, so the invitation fails; he cancels before the failure comes back.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        VideoCallActivity failing;
        synchronized (store) {
            failing = (VideoCallActivity) host.launch(calling(lady));
        }
        runUntil(() -> failing.mMediaPlayerTwo != null);
        failing.findViewById(R.id.cancle_bt).performClick();
        host.follow();
        idle();
        assertTrue(failing.isDestroyed());

        // With the network down, the call screen closes instead of staying on forever.
        host.server.stop();
        host.launch(calling(lady));
        assertTrue(host.waitFor(() -> !(host.current() instanceof VideoCallActivity), 5000));
    }

    @Test
    public void noAnswerIn30SecondsClosesBothScreensAndIsLogged() {
        VideoCallActivity caller = call();
        long invited = SystemClock.uptimeMillis();
        VideoComeActivity callee = ring();
        // His screen closes for him, hers for her: each event runs with its own user on the device.
        be(man);
        runUntilClosing(caller);
        assertTrue(SystemClock.uptimeMillis() - invited >= 29_000);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.duifang_weiyingda)));
        be(lady);
        runUntilClosing(callee);
        assertTrue(host.waitFor(() -> store.callLogs.size() == 1, 5000));
        assertEquals("1", store.callLogs.get(0).type);
        be(man);
        host.launch(ChatHistoryActivity.class);
        assertTrue(host.waitFor(() -> host.screen().contains(RuntimeEnvironment.getApplication().getString(R.string.weijieting)), 5000));
    }

    @Test
    public void billingStopsWhenTheBalanceRunsOut() {
        man.coins = 15;
        List<Intent> calls = answered();
        use(man);
        VideoChatViewActivity his = (VideoChatViewActivity) host.launch(calls.get(1));
        // The first minute leaves 5 coins: the top-up sheet is offered.
        assertTrue(host.waitFor(() -> his.topUpDialog != null && his.topUpDialog.isShowing(), 5000));
        assertEquals(5, man.coins);
        host.advance(Duration.ofSeconds(61));
        assertTrue(host.waitFor(() -> host.current() instanceof StopVideoActivity, 5000));
        assertEquals(5, man.coins);
        assertEquals(10, lady.income);
        assertTrue(host.waitFor(() -> store.callLogs.size() == 1, 5000));
        assertEquals("3", store.callLogs.get(0).type);
    }

    @Test
    public void callRefusedBeforeRingingWhenTheManCannotPay() {
        man.coins = 5;
        openProfile();
        click(R.id.video_ll);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.you_balance_buzu)));
        assertTrue(host.waitForScreen(HomePageActivity.class, 5000));
        use(lady);
        assertFalse(host.current() instanceof VideoComeActivity);
    }

    @Test
    public void busyCalleeIgnoresTheInvitation() {
        call();
        use(lady, true);
        host.waitFor(() -> false, 500);
        assertTrue(host.current() instanceof VideoCallActivity);
    }

    @Test
    public void hostTakingAMansRequestClosesHisMatchScreen() {
        Activity match = host.launch(new Intent(RuntimeEnvironment.getApplication(), PiPeiActivity.class).putExtra("url", ""));
        use(lady);
        UserModel him = new UserModel();
        him.userId = man.id;
        him.userName = man.nickName;
        host.launch(new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class).putExtra("data", him));
        assertTrue(host.waitFor(() -> ((VideoCallActivity) host.current()).inviID != null, 5000));
        use(man);
        assertTrue(host.waitForScreen(VideoComeActivity.class, 5000));
        assertTrue(match.isFinishing());
    }
}
