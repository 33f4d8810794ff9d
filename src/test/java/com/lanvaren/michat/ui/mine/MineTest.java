/*
 * Drives the app's Mine tab and the screens behind it through the UI, against a stub server whose
 * Store holds users, follows, blacklists, letters, codes and finance records. Each test signs a
 * user in with the inherited helpers, seeds Store fields, then clicks, types and picks through the
 * screens. It checks both what is shown and what the server wrote back into the Store. The private
 * helpers wrap the waits these asynchronous screens need: a profile reply, a recycler layout, a
 * picker or a dialog. Several tests delay or fail chosen endpoints through network hooks and
 * collect crashes to show that replies arriving after a screen has closed leave the app running.
 */
package com.lanvaren.michat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.MainResumeEvent;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.mine.activity.BlackActivity;
import com.lanvaren.michat.ui.mine.activity.FansActivity;
import com.lanvaren.michat.ui.mine.activity.FeedBackActivity;
import com.lanvaren.michat.ui.mine.activity.FocusActivity;
import com.lanvaren.michat.ui.mine.activity.HeZuoActivity;
import com.lanvaren.michat.ui.mine.activity.KeFuWeChatActivity;
import com.lanvaren.michat.ui.mine.activity.LeaveActivity;
import com.lanvaren.michat.ui.mine.activity.MineDataActivity;
import com.lanvaren.michat.ui.mine.activity.MineSettingActivity;
import com.lanvaren.michat.ui.mine.activity.MingXiActivity;
import com.lanvaren.michat.ui.mine.activity.NewGuideActivity;
import com.lanvaren.michat.ui.mine.activity.OtherActivity;
import com.lanvaren.michat.ui.mine.activity.SetNameActivity;
import com.lanvaren.michat.ui.mine.activity.SetPasswordActivity;
import com.lanvaren.michat.ui.mine.activity.SetSignActivity;
import com.lanvaren.michat.ui.mine.activity.VisitorsActivity;
import com.lanvaren.michat.ui.mine.bean.MingXiBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.suke.widget.SwitchButton;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.MineApi;
import stubserver.Store;

/**
 * Relies on host, signedIn, click, type, toastShown, crashesDuring, network, hold, pages and
 * failRetryAndRefresh, which come from AppTestBase because none is declared or statically imported
 * here.
 */
public class MineTest extends AppTestBase {

    /** Opens the main screen on the Mine tab and waits for the profile to arrive. */
    private void openMine(Store.User me) {
        host.launch(MainActivity.class);
        click(R.id.mine_tab);
        // The wait matches "ID:" plus the user's id anywhere on screen, so it passes only once the
        // profile reply has been bound; after 5000 ms without it the assert fails.
        assertTrue(host.waitFor(() -> host.screen().contains("ID:" + me.id), 5000));
    }

    private String text(int id) {
        // The cast is unchecked, so the id must name a TextView or subclass in the current
        // activity; any other view type throws ClassCastException and a missing id throws
        // NullPointerException.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** The recycler's row, once the list has laid it out. */
    private View row(int position) {
        RecyclerView recycler = host.current().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> {
            // Measuring and laying out at a fixed 1080 by 1920 on every poll makes the recycler
            // bind its view holders without a real frame pass.
            recycler.measure(1080, 1920);
            recycler.layout(0, 0, 1080, 1920);
            // A BaseQuickAdapter shows its empty view as a row until the data arrives.
            return recycler.findViewHolderForAdapterPosition(position) != null
                    && ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() > position;
        }, 5000));
        // The holder is looked up again after the wait, and the returned View stays bound to that
        // position only until the list rebinds or recycles it.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Chooses row index in the option picker on screen and confirms. */
    private void pick(int index) {
        // The latest dialog must be the option picker; find walks its decor view depth first and
        // takes the first NumberPicker it meets.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(root, NumberPicker.class);
        // The index is passed as the picker's value, so it matches the row only while the picker's
        // minimum value is zero.
        wheel.setValue(index);
        // The lookup assumes the wheel's parent has the button bar as child 0 and the confirm
        // button as that bar's last child; another picker layout makes this pick the wrong view or
        // throw.
        ViewGroup bar = (ViewGroup) ((ViewGroup) wheel.getParent()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        host.follow();
    }

    /**
     * Searches in preorder, the given view first, then each child subtree from left to right, so
     * the first match in that order wins; it returns null when nothing in the tree is of the
     * class.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewById on the latest dialog returns null when that dialog lacks the id, and
        // performClick then throws, so the dialog must already be showing.
        dialog.findViewById(id).performClick();
        host.follow();
    }

    @Test
    public void mineTabShowsProfileRefreshesAndOpensRows() {
        Store store = host.server.store();
        Store.User me = signedIn("13900000001", "0");
        me.coins = 12;
        me.income = 3;
        Store.User fan = store.createUser("13900000002");
        fan.follows.add(me.id);
        me.follows.add(fan.id);
        MineApi.recordVisit(me, fan);
        openMine(me);
        assertEquals(me.nickName, text(R.id.name_tv));
        // One follow each way and one recorded visit give 1 for follows, 1 for fans and 1 for
        // visitors.
        assertEquals("1", text(R.id.focus_tv));
        assertEquals("1", text(R.id.fans_tv));
        assertEquals("1", text(R.id.visitors_tv));
        // The expected balance is coins plus income, 12 + 3 = 15, printed with two decimals.
        assertEquals("15.00", text(R.id.balance_tv));
        assertEquals("LV0", text(R.id.vip_tv));
        assertEquals(2131296979, R.id.mine_head_ll);

        // The counters follow the server when the main screen resumes.
        me.follows.clear();
        EventBus.getDefault().post(new MainResumeEvent());
        assertTrue(host.waitFor(() -> text(R.id.focus_tv).equals("0"), 5000));

        // Visitors are for VIPs only.
        click(R.id.visitors_ll);
        assertTrue(toastShown("开通会员后才能查看访客"));
        // Still being on MainActivity shows the visitors row was refused rather than opened.
        assertTrue(host.current() instanceof MainActivity);

        click(R.id.four_ll);
        assertTrue(host.waitForScreen(LeaveActivity.class, 5000));
        // The level screen reads the same level as the vip label on the Mine tab.
        assertTrue(host.waitFor(() -> text(R.id.one_tv).equals("LV0"), 5000));
    }

    @Test
    public void leavingAsTheProfileReloadsKeepsTheAppRunning() {
        Store.User me = signedIn("13900000151", "0");
        openMine(me);
        click(R.id.seven_ll);
        assertTrue(host.current() instanceof MineSettingActivity);
        // crashesDuring has to return an empty list, meaning nothing thrown while the closed
        // screens get their late profile reply.
        assertEquals(Collections.emptyList(), crashesDuring(() -> {
            // Back on the main screen the profile is asked for again; the user leaves before it arrives.
            host.current().finish();
            host.follow();
            assertTrue(host.current() instanceof MainActivity);
            host.current().finish();
            host.follow();
            // A condition that is never true makes waitFor a plain 500 ms pause whose result is
            // ignored, giving the late reply time to land.
            host.waitFor(() -> false, 500);
        }));
    }

    @Test
    public void womanEditsProfileAndKeepsUntouchedHeight() {
        Store.User me = signedIn("13900000011", "1");
        me.age = "25";
        me.high = "165";
        me.pics.add(me.headUrl);
        // Age and height are set both in the Store and in the app's cached CurrentUser, so the
        // edit screen starts from 25 and 165 whichever source it reads.
        MyApplication.CurrentUser.ui_age = "25";
        MyApplication.CurrentUser.ui_high = "165";
        openMine(me);
        click(R.id.more_ll);
        assertTrue(host.waitForScreen(MineDataActivity.class, 5000));
        assertTrue(host.waitFor(() -> text(R.id.heih_tv).equals("165cm"), 5000));

        click(R.id.name_ll);
        assertTrue(host.current() instanceof SetNameActivity);
        type(R.id.content_et, "小红");
        click(R.id.title_bar_right_text);
        click(R.id.sign_ll);
        assertTrue(host.current() instanceof SetSignActivity);
        type(R.id.content_et, "你好");
        click(R.id.title_bar_right_text);
        // The new name is visible on the edit screen once the sub-screen returns, before save is
        // pressed.
        assertEquals("小红", text(R.id.name_tv));

        // Age 18 + 2; the height picker is left alone.
        click(R.id.age_ll);
        pick(2);
        click(R.id.save_bt);
        // Only after save_bt do the Store fields change; the four asserts below read the server
        // side, not the screen.
        assertTrue(toastShown("保存成功"));
        assertEquals("小红", me.nickName);
        assertEquals("你好", me.sign);
        assertEquals("20", me.age);
        // Height stays "165" because the height picker was never opened, so save must not
        // overwrite it.
        assertEquals("165", me.high);
    }

    @Test
    public void followsAndFansListsToggleAndOpenHomePage() {
        Store store = host.server.store();
        Store.User me = signedIn("13900000021", "0");
        Store.User followed = store.createUser("13900000022");
        Store.User fan = store.createUser("13900000023");
        me.follows.add(followed.id);
        fan.follows.add(me.id);
        openMine(me);

        click(R.id.focus_ll);
        assertTrue(host.current() instanceof FocusActivity);
        assertTrue(host.waitFor(() -> host.screen().contains(followed.nickName), 5000));
        // The followed user is the only row; its follow button undoes the follow, which the Store
        // confirms below.
        row(0).findViewById(R.id.follow_tv).performClick();
        assertTrue(host.waitFor(() -> !me.follows.contains(followed.id), 5000));
        // The row is still listed after the unfollow, and tapping it opens that user's home page
        // with their id in the "data" extra.
        row(0).performClick();
        host.follow();
        assertTrue(host.current() instanceof HomePageActivity);
        assertEquals(followed.id, host.current().getIntent().getStringExtra("data"));
        // Two finishes close the home page and then the follows list, returning to the main screen
        // before the fans row is clicked.
        host.current().finish();
        host.follow();
        host.current().finish();
        host.follow();

        click(R.id.fans_ll);
        assertTrue(host.current() instanceof FansActivity);
        assertTrue(host.waitFor(() -> host.screen().contains(fan.nickName), 5000));
        // The fan is not followed back, so the button shows the follow label; after the click it
        // turns to the followed label.
        assertEquals("关注", ((TextView) row(0).findViewById(R.id.follow_tv)).getText().toString());
        row(0).findViewById(R.id.follow_tv).performClick();
        assertTrue(host.waitFor(() -> me.follows.contains(fan.id), 5000));
        assertTrue(host.waitFor(() -> ((TextView) row(0).findViewById(R.id.follow_tv)).getText().toString().equals("已关注"), 5000));
    }

    @Test
    public void vipSeesVisitors() {
        Store.User me = signedIn("13900000031", "0");
        // A vipUntil one day ahead of now, 86,400,000 ms, makes this user a VIP for the visitors
        // check.
        me.vipUntil = System.currentTimeMillis() + 86_400_000L;
        Store.User visitor = host.server.store().createUser("13900000032");
        MineApi.recordVisit(me, visitor);
        openMine(me);
        click(R.id.visitors_ll);
        assertTrue(host.current() instanceof VisitorsActivity);
        assertTrue(host.waitFor(() -> host.screen().contains(visitor.nickName), 5000));
        row(0).performClick();
        host.follow();
        // The visitor's row opens a screen whose "data" extra carries the visitor's id, as with
        // the follows list.
        assertEquals(visitor.id, host.current().getIntent().getStringExtra("data"));
    }

    @Test
    public void blacklistRowRemovedFromImAndServer() throws Exception {
        Store.User me = signedIn("13900000041", "0");
        Store.User other = host.server.store().createUser("13900000042");
        me.blacklist.add(other.id);
        // The same id is put on the messaging service's blacklist with empty callbacks, so the
        // list screen has an entry there as well as on the server.
        V2TIMManager.getFriendshipManager().addToBlackList(Collections.singletonList(other.id), new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        host.launch(MineSettingActivity.class);
        click(R.id.black_ll);
        assertTrue(host.current() instanceof BlackActivity);
        // A long press opens the row dialog, and cancel_bt in that dialog is the button that
        // removes the entry.
        row(0).performLongClick();
        clickDialog(R.id.cancel_bt);
        assertTrue(host.waitFor(() -> me.blacklist.isEmpty(), 5000));
        host.current().finish();
        // Relaunching and pausing 300 ms lets the new screen load its list; zero rows means the
        // entry is gone from the messaging service as well as from the Store.
        host.launch(BlackActivity.class);
        host.waitFor(() -> false, 300);
        RecyclerView recycler = host.current().findViewById(R.id.recyclerView);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size());
    }

    @Test
    public void cooperationNeedsATypeThenSends() {
        Store.User me = signedIn("13900000051", "0");
        openMine(me);
        click(R.id.five_ll);
        assertTrue(host.current() instanceof HeZuoActivity);
        assertTrue(host.waitFor(() -> host.screen().contains("主播招募"), 5000));
        type(R.id.tel_et, "13900000051");
        // Submitting before a type is chosen only shows the please-select toast; no letter reaches
        // the Store until a row is picked.
        click(R.id.submit_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.mine_please_select_hezuo)));
        // Row 1 is the cooperation type whose text is later read from the stored letter's
        // "content".
        row(1).performClick();
        click(R.id.submit_bt);
        assertTrue(host.waitFor(() -> !host.server.store().mineLetters.isEmpty(), 5000));
        assertEquals("主播招募", host.server.store().mineLetters.get(0).get("content"));
        assertEquals("13900000051", host.server.store().mineLetters.get(0).get("phone"));
    }

    @Test
    public void guideRendersTheServersHtml() {
        Store.User me = signedIn("13900000061", "0");
        openMine(me);
        click(R.id.six_ll);
        assertTrue(host.current() instanceof NewGuideActivity);
        ShadowWebView web = shadowOf((WebView) host.current().findViewById(R.id.web_view));
        // The WebView is filled with loadDataWithBaseURL; the wait ends once the shadow records
        // such a call, then its HTML and mime type are checked.
        assertTrue(host.waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(web.getLastLoadDataWithBaseURL().data.startsWith("<h3>新手指南</h3>"));
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void disturbSwitchReachesServerAndEveryImContact() throws Exception {
        Store store = host.server.store();
        Store.User me = signedIn("13900000071", "0");
        // Thirty-one other users give the switch that many contacts, and each one is checked after
        // every toggle.
        for (int i = 0; i < 31; i++) {
            store.createUser("1390000080" + i);
        }
        host.launch(MineSettingActivity.class);
        host.waitFor(() -> false, 500);
        // getDeclaredMethod on the manager's runtime class finds getReceiveOpt even when it is not
        // public, and setAccessible lets invoke call it.
        Method opt = V2TIMManager.getMessageManager().getClass().getDeclaredMethod("getReceiveOpt", String.class, String.class);
        opt.setAccessible(true);
        SwitchButton disturb = host.current().findViewById(R.id.disturb_sb);
        disturb.toggle(false);
        assertTrue(host.waitFor(() -> me.notDis.equals("1"), 5000));
        // store.users() includes the signed-in user, who is skipped.
        for (Store.User other : store.users()) {
            if (other != me) {
                // While the switch is on, the receive option stored for me and each other user
                // must be 2; after it is turned off it must be 0.
                assertEquals(2, opt.invoke(V2TIMManager.getMessageManager(), me.id, other.id));
            }
        }
        // Off again: every contact receives normally.
        disturb.toggle(false);
        assertTrue(host.waitFor(() -> me.notDis.equals("0"), 5000));
        for (Store.User other : store.users()) {
            if (other != me) {
                assertEquals(0, opt.invoke(V2TIMManager.getMessageManager(), me.id, other.id));
            }
        }
    }

    @Test
    public void languageSwitchRecreatesMainInEnglish() {
        Store.User me = signedIn("13900000081", "0");
        openMine(me);
        assertTrue(host.screen().contains("设置"));
        click(R.id.seven_ll);
        click(R.id.language_ll);
        // Picker value 0 gives English, and the app returns to a recreated MainActivity whose tab
        // and row labels are read below.
        pick(0);
        // The screen text is the assert message, so a failed wait shows what was on screen
        // instead.
        assertTrue(host.screen(), host.waitFor(() -> host.current() instanceof MainActivity && host.screen().contains("Settings"), 5000));
        assertEquals("en_US", LanguageUtils.getCurrentAppStr());
        assertEquals("Discover", text(R.id.found_tab));
        assertEquals("My level", text(R.id.four_ll));
        // The third choice of the same picker: Traditional Chinese.
        click(R.id.seven_ll);
        click(R.id.language_ll);
        pick(2);
        assertTrue(host.screen(), host.waitFor(() -> host.current() instanceof MainActivity && host.screen().contains("設置"), 5000));
        assertEquals("zh_TW", LanguageUtils.getCurrentAppStr());
        assertEquals("發現", text(R.id.found_tab));
        assertEquals("我的等級", text(R.id.four_ll));
        // The saved language outlives the activity, so it is overwritten at the end instead of
        // being left on Traditional Chinese.
        LanguageUtils.saveAppLocaleLanguage("");
    }

    @Test
    public void updateCheckDownloadsTheServedFile() {
        signedIn("13900000091", "0");
        host.launch(MineSettingActivity.class);
        click(R.id.updata_ll);
        // The update dialog comes after a server reply, so the wait needs both a dialog and its
        // look_bt before the click.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.look_bt) != null, 5000));
        clickDialog(R.id.look_bt);
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request must be queued, and its URI must end with the apk path the
        // stub server serves.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getUri().toString()
                .endsWith("static/michat-1.0.1.apk"));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        Store.User me = signedIn("13900000101", "0");
        host.launch(MineSettingActivity.class);
        click(R.id.logout_bt);
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
        // Logout must clear every session holder: the app's user, the Store token, the stored
        // token (null or empty) and the messaging login.
        assertNull(MyApplication.CurrentUser);
        assertNull(me.token);
        assertTrue(SystemParams.getInstance().getToken() == null || SystemParams.getInstance().getToken().isEmpty());
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void passwordChangeNeedsTheAccountsPhoneAndCode() {
        Store.User me = signedIn("13900000111", "0");
        host.launch(MineSettingActivity.class);
        click(R.id.password_ll);
        assertTrue(host.current() instanceof SetPasswordActivity);
        type(R.id.phone_et, me.phone);
        click(R.id.get_code_tv);
        // The code button goes disabled once the code request has started the countdown.
        assertTrue(host.waitFor(() -> !host.current().findViewById(R.id.get_code_tv).isEnabled(), 5000));
        // host.advance moves the looper clock, so the countdown ticks without real waiting; the
        // label then has to start with 5.
        host.advance(Duration.ofSeconds(3));
        assertTrue(text(R.id.get_code_tv).startsWith("5"));
        // The code is read from the Store, so the screen is given the very code the server issued
        // for this phone.
        String code = host.server.store().lastCode(me.phone);
        type(R.id.account_et, "newpass1");
        type(R.id.code_et, code);
        // Another number than the account's is refused and the screen stays.
        type(R.id.phone_et, "13900000112");
        click(R.id.bind_bt);
        assertTrue(toastShown("手机号与当前账号不符"));
        // After the refused submit the password hash must still be that of the sign-in password
        // "secret1".
        assertEquals(Store.sha256("secret1"), me.pwdHash);
        type(R.id.phone_et, me.phone);
        click(R.id.bind_bt);
        assertTrue(host.waitFor(() -> me.pwdHash.equals(Store.sha256("newpass1")), 5000));
        // Advancing a further 60 s lets the rest of the countdown run before the test ends.
        host.advance(Duration.ofSeconds(60));
    }

    @Test
    public void feedbackNeedsContentThenSends() {
        Store.User me = signedIn("13900000121", "0");
        host.launch(MineSettingActivity.class);
        click(R.id.othre_ll);
        assertTrue(host.current() instanceof OtherActivity);
        click(R.id.feedback_ll);
        assertTrue(host.current() instanceof FeedBackActivity);
        // Content of only spaces counts as empty: the toast appears and no letter is stored.
        type(R.id.content_et, "   ");
        click(R.id.submit_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.please_input_content)));
        assertTrue(host.server.store().mineLetters.isEmpty());
        type(R.id.content_et, "视频卡顿");
        type(R.id.phone_et, me.phone);
        click(R.id.submit_bt);
        assertTrue(toastShown("感谢您的反馈"));
        assertEquals("视频卡顿", host.server.store().mineLetters.get(0).get("content"));
        assertEquals(me.phone, host.server.store().mineLetters.get(0).get("phone"));
    }

    @Test
    public void deleteAccountEndsAtLogin() {
        Store.User me = signedIn("13900000131", "0");
        host.launch(OtherActivity.class);
        click(R.id.zhuxiao_ll);
        clickDialog(R.id.yes_bt);
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
        // The Store no longer has the user, and the app's CurrentUser is cleared, after the yes_bt
        // confirm.
        assertNull(host.server.store().user(me.id));
        assertNull(MyApplication.CurrentUser);
    }

    @Test
    public void kefuQrImageIsSaved() {
        signedIn("13900000141", "0");
        host.launch(KeFuWeChatActivity.class);
        assertEquals(2131297250, R.id.kefu_save_ll);
        // A never-true condition makes this a 500 ms pause before the save row is clicked.
        host.waitFor(() -> false, 500);
        click(R.id.kefu_save_ll);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.picture_saved_to_album)));
    }

    @Test
    public void blockListTellsAnImFailureAndRemovesTheRowsAsked() throws Exception {
        Store.User me = signedIn("13900000151", "0");
        Store.User one = host.server.store().createUser("13900000152");
        Store.User two = host.server.store().createUser("13900000153");
        me.blacklist.add(one.id);
        me.blacklist.add(two.id);
        V2TIMManager.getFriendshipManager().addToBlackList(Arrays.asList(one.id, two.id), new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Out of the messaging service, the list can't be had: the user is told so.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        host.launch(BlackActivity.class);
        assertTrue(toastShown("not logged in"));
        host.current().finish();
        // Logging back in and draining the main looper lets the login callbacks run before the
        // screen is opened again.
        MyApplication.LoginIM(me.id);
        shadowOf(Looper.getMainLooper()).idle();
        host.launch(BlackActivity.class);
        RecyclerView list = host.current().findViewById(R.id.recyclerView);
        // Both rows are bound and kept now, because the first removal will change the list before
        // the second long press.
        View first = row(0);
        View second = row(1);
        // The id of adapter item 0 is read from the list itself, since its order need not match
        // the order the ids were added.
        String firstId = ((V2TIMFriendInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getUserID();
        // Only the server delete for that first id is held for 300 ms; the second delete answers
        // at once.
        network("ApiUserInfoController/deleteUserBackList.json", p -> {
            if (firstId.equals(p.get("ubId"))) {
                hold(300);
            }
        });
        first.performLongClick();
        clickDialog(R.id.cancel_bt);
        // Taken off the messaging service's list, the first is sent to the server; the next one is removed before the
        // app takes the server's answer.
        shadowOf(Looper.getMainLooper()).idle();
        // The 800 ms real sleep outlasts the 300 ms hold, so the first reply is waiting but not
        // yet handled when the second removal starts.
        Thread.sleep(800);
        second.performLongClick();
        clickDialog(R.id.cancel_bt);
        // Passes only once the Store blacklist and the adapter are both empty, so the pending
        // first reply must not bring back or keep the second row.
        assertTrue(host.waitFor(() -> me.blacklist.isEmpty()
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty(), 5000));
    }

    @Test
    public void disturbSaveFailureIsToldAndTheSwitchGoesBack() throws Exception {
        Store.User me = signedIn("13900000161", "0");
        // One-element arrays let the hook lambdas change a counter and a flag that the test body
        // also reads and sets.
        int[] profiles = {0};
        boolean[] down = {false};
        // The first profile answers late; saving fails while the network is down.
        network("ApiUserInfoController/getUserInfo.json", p -> {
            // Only the first getUserInfo call is held, for 1000 ms; later profiles answer at once.
            if (profiles[0]++ == 0) {
                hold(1000);
            }
        });
        network("ApiUserInfoController/saveUserDisturb.json", p -> {
            if (down[0]) {
                // Throwing inside the hook makes the save request fail while the flag is set.
                throw new IllegalStateException("network down");
            }
        });
        // Left before the profile arrives: its late answer doesn't bring the app down.
        List<Throwable> crashes = crashesDuring(() -> {
            host.launch(MineSettingActivity.class);
            host.current().finish();
            host.follow();
            // The 1500 ms pause is longer than the 1000 ms hold, so the late profile reply arrives
            // after the screen has finished.
            host.waitFor(() -> false, 1500);
        });
        assertTrue(crashes.toString(), crashes.isEmpty());

        host.launch(MineSettingActivity.class);
        host.waitFor(() -> false, 500);
        SwitchButton disturb = host.current().findViewById(R.id.disturb_sb);
        down[0] = true;
        disturb.toggle(false);
        String other = RuntimeEnvironment.getApplication().getString(R.string.other);
        // On the failed save the switch goes back to off, the toast begins with the R.string.other
        // text, and the Store keeps "0".
        assertTrue(host.waitFor(() -> !disturb.isChecked(), 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(other));
        assertEquals("0", me.notDis);
        // Back on the network, the switch saves again.
        down[0] = false;
        // With the flag cleared the same toggle now reaches the server and stores "1".
        disturb.toggle(false);
        assertTrue(host.waitFor(() -> me.notDis.equals("1"), 5000));
    }

    @Test
    public void financeRecordsRetryAFailedPageAndKeepPagesWhenARefreshOvertakesIt() throws Exception {
        Store.User me = signedIn("13900000171", "1");
        // Twelve records for this user, amounts 1 to 12 and dates from the 1st to the 12th, are
        // more than one page.
        for (int i = 0; i < 12; i++) {
            host.server.store().finances.add(new Store.Finance(me.id, "3", "1", String.valueOf(i + 1),
                    "提现 " + i, String.format("2026-01-%02d 10:00:00", i + 1)));
        }
        // The same flag array goes to pages and to failRetryAndRefresh, so both work on one shared
        // instance.
        boolean[] net = {true, false};
        network("ApiUserWalletController/getUserFinanceList.json", pages(net));
        // The "current" extra of 3 opens the tab at index 3, the same index whose fragment is read
        // below.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MingXiActivity.class).putExtra("current", 3));
        ViewPager pager = host.current().findViewById(R.id.view_pager);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        assertTrue(host.waitFor(() -> tab.getView() != null, 5000));
        RecyclerView withdrawals = tab.getView().findViewById(R.id.recyclerView);
        // The first page is expected to hold 10 of the 12 records.
        assertTrue(host.waitFor(() -> ((BaseQuickAdapter<?, ?>) withdrawals.getAdapter()).getData().size() == 10, 5000));
        failRetryAndRefresh(withdrawals, net, 12);
        // Row 0 holds the record made with i = 11, the last one created and the latest dated.
        assertEquals("提现 11", ((MingXiBean.DataBean) ((BaseQuickAdapter<?, ?>) withdrawals.getAdapter()).getItem(0)).uf_content);
    }

    @Test
    public void codeCountdownEndsWithItsScreen() throws Exception {
        Store.User me = signedIn("13900000181", "0");
        int[] codes = {0};
        // The second code request answers late.
        network("ApiPublicController/verification.json", p -> {
            // Only the second code request, counter value 1, is held for 1000 ms.
            if (codes[0]++ == 1) {
                hold(1000);
            }
        });
        host.launch(SetPasswordActivity.class);
        type(R.id.phone_et, me.phone);
        click(R.id.get_code_tv);
        assertTrue(host.waitFor(() -> !host.current().findViewById(R.id.get_code_tv).isEnabled(), 5000));
        // Left during the countdown: nothing of the screen is left running.
        host.current().finish();
        host.follow();
        host.advance(Duration.ofSeconds(2));
        // A next scheduled time of zero means nothing is left on the main looper once the closed
        // screen's countdown is gone.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Left before the code was sent: its late answer finds the screen gone.
        host.launch(SetPasswordActivity.class);
        type(R.id.phone_et, me.phone);
        click(R.id.get_code_tv);
        host.current().finish();
        host.follow();
        // Pausing 1500 ms, past the 1000 ms hold, lets the late code reply arrive after the screen
        // has finished.
        host.waitFor(() -> false, 1500);
        host.advance(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
