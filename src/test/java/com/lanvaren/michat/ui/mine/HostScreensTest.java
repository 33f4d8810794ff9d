/*
 * Drives the host-facing screens of the mine section end to end against the stub server's store.
 * Each test signs a user in, sets fields on that user's store record, opens a screen, acts on its
 * views, and then checks both what the screen shows and what the store now holds. Private helpers
 * build users of sex "1" with an avatar hosted on the stub server, optionally certified, and also
 * read view texts, fetch the latest dialog, lay out recycler rows so their views exist, and write
 * album files. The store is the state the tests share with the app, so each test writes to it
 * before the launch that loads it.
 */
package com.lanvaren.michat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.found.activity.HostTeachActivity;
import com.lanvaren.michat.ui.found.activity.VideoDetailActivity;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.mine.activity.BindActivity;
import com.lanvaren.michat.ui.mine.activity.CertificationHostActivity;
import com.lanvaren.michat.ui.mine.activity.CertificationHostTwoActivity;
import com.lanvaren.michat.ui.mine.activity.HiSetActivity;
import com.lanvaren.michat.ui.mine.activity.HostTypeActivity;
import com.lanvaren.michat.ui.mine.activity.InvitationActivity;
import com.lanvaren.michat.ui.mine.activity.MineDataActivity;
import com.lanvaren.michat.ui.mine.activity.NewTaskActivity;
import com.lanvaren.michat.ui.mine.activity.PrivatePicActivity;
import com.lanvaren.michat.ui.mine.activity.PublishVideoActivity;
import com.lanvaren.michat.ui.mine.activity.RankActivity;
import com.lanvaren.michat.ui.mine.activity.SmallVideoActivity;
import com.lanvaren.michat.ui.mine.activity.TopUpTwoActivity;
import com.lanvaren.michat.ui.mine.activity.VideoPriceSetActivity;
import com.lanvaren.michat.ui.mine.bean.HelloBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.HostApi;
import stubserver.Store;

public class HostScreensTest extends AppTestBase {

    /**
     * Signs in a user of sex "1" and points the avatar at the stub server's static path; without
     * that URL, the certification screen reports step one as not finished (see
     * certificationWantsARealAvatarFirst).
     */
    private Store.User host(String phone) {
        Store.User user = signedIn(phone, "1");
        user.headUrl = host.server.store().baseUrl() + "static/me.png";
        return user;
    }

    /**
     * Adds a review picture and authVerify "1" on top of host(phone), so screens gated on
     * certification open as for an approved host; an uncertified user has authVerify null.
     */
    private Store.User certifiedHost(String phone) {
        Store.User user = host(phone);
        user.authPic = "pic";
        user.authVerify = "1";
        return user;
    }

    /**
     * Reads from whichever activity is current, so it must be called after the screen holding the
     * id is in front.
     */
    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    private String string(int res) {
        return host.current().getString(res);
    }

    /**
     * Only the most recent dialog is returned, so each caller must open the dialog it wants just
     * before reading it.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The row at position of the recycler view, once the list has that many rows. */
    private View row(RecyclerView recycler, int position) {
        // Waits until the adapter data holds more than position items; for row 1 that means at
        // least two entries have loaded from the server.
        assertTrue(host.waitFor(() -> recycler.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() > position, 5000));
        // Exact 1080 by 4000 specs, followed by a layout, make the RecyclerView bind view holders;
        // without them findViewHolderForAdapterPosition returns null and the itemView dereference
        // fails.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private View row(int position) {
        // Shorthand for screens whose list uses the common recyclerView id.
        return row((RecyclerView) host.current().findViewById(R.id.recyclerView), position);
    }

    private String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A picture (or a video) on the device, where the album lists it. */
    private File file(String name, boolean image) throws IOException {
        // Files go in the app's cache directory, then onDevice makes them available to the album
        // picker that pickInAlbum drives.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image) {
                // A 1200 by 1600 PNG at quality 100 is larger than the compressed JPEG the upload
                // test expects the app to send.
                Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Video files only need eight fixed bytes, because no shown test decodes them.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        onDevice(file);
        return file;
    }

    private void clickTitleRight() {
        click(R.id.title_bar_right_text);
    }

    @Test
    public void mineTabJoinsTheHostScreensForWomen() {
        Store.User user = host("13800000801");
        host.launch(MainActivity.class);
        click(R.id.mine_tab);
        // The host rows load with the user's data, so the test waits for the container to be shown
        // before clicking into it.
        View hostRows = host.current().findViewById(R.id.host_ll);
        assertTrue(host.waitFor(hostRows::isShown, 5000));
        int[] rows = {R.id.task_tv, R.id.video_price_tv, R.id.host_type_tv, R.id.hi_set_tv, R.id.private_pic_tv, R.id.small_video_tv};
        Class<?>[] screens = {NewTaskActivity.class, VideoPriceSetActivity.class, HostTypeActivity.class, HiSetActivity.class,
                PrivatePicActivity.class, SmallVideoActivity.class};
        // Each row must open its matching screen by index; finishing that screen and calling
        // follow returns to the mine tab before the next click.
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertTrue(screens[i].isInstance(host.current()));
            host.current().finish();
            host.follow();
        }
        // Not yet a host: the certification row offers to become one.
        click(R.id.host_cert_tv);
        dialog().findViewById(R.id.go).performClick();
        assertTrue(host.waitForScreen(CertificationHostActivity.class, 5000));
        // Checks that walking through every screen left the signed-in user in place as the current
        // user.
        assertEquals(user.id, MyApplication.CurrentUser.ui_user_id);
    }

    @Test
    public void mineTabHidesHostRowsFromMen() {
        signedIn("13800000802", "0");
        host.launch(MainActivity.class);
        click(R.id.mine_tab);
        // Waiting until the ID text is longer than the bare "ID:" prefix proves the user's info
        // has arrived, so the hidden check below cannot pass merely because nothing has loaded
        // yet.
        assertTrue(host.waitFor(() -> "ID:".length() < text(R.id.id_tv).length(), 5000));
        assertFalse(host.current().findViewById(R.id.host_ll).isShown());
        assertTrue(host.current().findViewById(R.id.task_tv).isShown());
    }

    @Test
    public void levelDialogShowsTheIncomeMissingAndLeadsToTheTeaching() {
        Store.User user = host("13800000803");
        // The income is set on the store record before the launch so the level dialog computes
        // from 130; the assertions pin LV1 and a missing amount of 370.0 for that income.
        user.income = 130;
        host.launch(MainActivity.class);
        click(R.id.mine_tab);
        assertTrue(host.waitFor(host.current().findViewById(R.id.host_ll)::isShown, 5000));
        click(R.id.host_level_tv);
        assertTrue(host.waitFor(() -> dialog() != null && dialog().findViewById(R.id.cha_tv) != null, 5000));
        assertEquals("LV1", ((TextView) dialog().findViewById(R.id.leave_tv)).getText().toString());
        assertEquals("370.0", ((TextView) dialog().findViewById(R.id.cha_tv)).getText().toString());
        dialog().findViewById(R.id.go).performClick();
        assertTrue(host.waitForScreen(HostTeachActivity.class, 5000));
        // The teaching screen's image loads asynchronously, so the test waits for a drawable
        // rather than checking straight after the screen opens.
        assertTrue(host.waitFor(() -> ((ImageView) host.current().findViewById(R.id.iv)).getDrawable() != null, 5000));
    }

    @Test
    public void certificationSendsThePhotoForReview() throws IOException {
        Store.User user = host("13800000803");
        host.launch(CertificationHostActivity.class);
        // Step one reads as finished because host() gave the user a server-hosted avatar.
        assertTrue(host.waitFor(() -> text(R.id.one_bt).equals(string(R.string.finished)), 5000));
        assertEquals(string(R.string.no_finish), text(R.id.two_bt));
        click(R.id.two_bt);
        assertTrue(host.current() instanceof CertificationHostTwoActivity);
        // Submitting with no photo must be refused with the pick-photo toast before any upload.
        click(R.id.submit_bt);
        assertTrue(toastShown(string(R.string.host_please_pick_photo)));
        file("me.png", true);
        click(R.id.pic_iv);
        pickInAlbum("me.png");
        click(R.id.submit_bt);
        assertTrue(toastShown("提交成功，请等待审核"));
        assertTrue(host.waitForScreen(CertificationHostActivity.class, 5000));
        assertTrue(host.waitFor(() -> text(R.id.two_bt).equals(string(R.string.daishenhe)), 5000));
        // After submission the store marks review pending as "0", which the status text reflects
        // as awaiting review.
        assertEquals("0", user.authVerify);

        // The operator rejects it: back from step two, the status says so.
        HostApi.review(host.server.store(), user.id, false);
        // Opening step two and finishing it returns to step one, and that return is what shows the
        // changed review status.
        click(R.id.two_bt);
        host.current().finish();
        host.follow();
        assertTrue(host.waitFor(() -> text(R.id.two_bt).equals(string(R.string.jujue)), 5000));
    }

    @Test
    public void certificationWantsARealAvatarFirst() throws IOException {
        Store.User user = signedIn("13800000818", "1");
        host.launch(CertificationHostActivity.class);
        assertTrue(host.waitFor(() -> text(R.id.one_bt).equals(string(R.string.no_finish)), 5000));
        click(R.id.two_bt);
        file("me.png", true);
        click(R.id.pic_iv);
        pickInAlbum("me.png");
        click(R.id.submit_bt);
        assertTrue(toastShown("请先上传头像"));
        assertTrue(host.current() instanceof CertificationHostTwoActivity);
        // A refused submission leaves authVerify untouched at null, proving nothing reached the
        // store.
        assertNull(user.authVerify);
        host.current().finish();
        host.follow();
        // Step one opens the profile while it is not done.
        click(R.id.one_bt);
        assertTrue(host.current() instanceof MineDataActivity);
    }

    @Test
    public void videoPriceLevelsNotReachedCannotBeChosen() {
        Store.User user = certifiedHost("13800000804");
        host.launch(VideoPriceSetActivity.class);
        // Row 2 is a tier the host has not reached, so its conditions strip is visible, while row
        // 1 is reachable and hides it.
        View locked = row(2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.conditions_ll).getVisibility());
        assertEquals("成为优质主播", rowText(locked, R.id.conditions_tv));
        assertEquals(View.GONE, row(1).findViewById(R.id.conditions_ll).getVisibility());
        // Clicking the locked row changes nothing, so saving keeps the stored price of 20;
        // choosing row 1 and saving moves it to 30.
        locked.performClick();
        clickTitleRight();
        assertTrue(toastShown("设置成功"));
        assertEquals(20, user.callPrice);
        row(1).performClick();
        clickTitleRight();
        assertTrue(host.waitFor(() -> user.callPrice == 30, 5000));
    }

    @Test
    public void hostTypeShowsStatsAndTiers() {
        Store.User user = certifiedHost("13800000805");
        Store.User man = host.server.store().createUser("13800000806");
        // Orders are dated now so they fall inside whatever period the statistics cover.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // One started order with 12 minutes and score 4.0, plus one never started, give the
        // expected stats: score 4.0, one answered call, 1 of 2 answered as 50%, and 12 minutes.
        Store.CallOrder answered = new Store.CallOrder("1", man.id, user.id, 20, now);
        answered.started = true;
        answered.minutes = 12;
        answered.score = "4.0";
        host.server.store().callOrders.add(answered);
        host.server.store().callOrders.add(new Store.CallOrder("2", man.id, user.id, 20, now));
        host.launch(HostTypeActivity.class);
        assertTrue(host.waitFor(() -> text(R.id.one_tv).equals("4.0"), 5000));
        assertEquals("1", text(R.id.two_tv));
        assertEquals("50%", text(R.id.three_tv));
        assertEquals("12", text(R.id.four_tv));
        assertEquals("王牌主播", rowText(row(3), R.id.name_tv));
    }

    @Test
    public void greetingsAddChooseDefaultAndDelete() {
        Store.User user = certifiedHost("13800000807");
        host.launch(HiSetActivity.class);
        // Both greetings go through the add dialog, so each one passes through the app's create
        // request rather than being seeded in the store.
        for (String content : new String[]{"你好呀", "在吗"}) {
            click(R.id.add_ll);
            Dialog add = dialog();
            ((EditText) add.findViewById(R.id.content_et)).setText(content);
            add.findViewById(R.id.sure_bt).performClick();
        }
        View second = row(1);
        assertEquals("在吗", rowText(second, R.id.content_tv));
        // The first one added is the default, and shows as chosen.
        assertEquals(R.drawable.xuanzhong, shadowOf(row(0).findViewById(R.id.select_iv).getBackground()).getCreatedFromResId());
        // Choosing the second row and saving must update both the in-memory current user and the
        // store's default greeting.
        second.performClick();
        click(R.id.save_bt);
        assertTrue(host.waitFor(() -> "在吗".equals(MyApplication.CurrentUser.dazhaohu), 5000));
        assertEquals("在吗", HostApi.defaultHello(user));

        // The long-press dialog's cancel_bt is the delete action here, judged by the toast and the
        // store shrinking from two greetings to one.
        row(0).performLongClick();
        dialog().findViewById(R.id.cancel_bt).performClick();
        assertTrue(toastShown("删除成功"));
        assertEquals(1, user.greetings.size());
        assertEquals(1, ((RecyclerView) host.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With the default deleted, none is chosen and saving asks for one.
        row(0).performLongClick();
        dialog().findViewById(R.id.cancel_bt).performClick();
        RecyclerView list = host.current().findViewById(R.id.recyclerView);
        // The list empties asynchronously, so the test waits for the adapter data before checking
        // the store and saving.
        assertTrue(host.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty(), 5000));
        assertTrue(user.greetings.isEmpty());
        click(R.id.save_bt);
        assertTrue(toastShown(string(R.string.please_select_hello)));
    }

    @Test
    public void privatePhotosUploadViewSaveAndDelete() throws IOException {
        Store.User user = certifiedHost("13800000808");
        host.launch(PrivatePicActivity.class);
        file("big.png", true);
        // The title bar's right text starts the upload from the album.
        clickTitleRight();
        pickInAlbum("big.png");
        assertTrue(toastShown("上传成功"));
        assertEquals(1, user.privatePics.size());
        // Sent compressed: the helper's re-encoded JPEG, not the album's PNG.
        assertTrue(user.privatePics.get(0).url.endsWith("_big.jpg"));
        View first = row(0);
        first.performClick();
        // The preview is searched from the decor view down, because it is not reached by id from
        // the current screen's content.
        ViewPager pager = findPager(host.current().getWindow().getDecorView());
        assertNotNull(pager);
        // Idling lets the pager create its pages before its first child is long-pressed.
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performLongClick();
        // The long press must open the save dialog, identified by its root_layout.
        assertNotNull(dialog().findViewById(R.id.root_layout));

        // The delete button sits on the list row captured before the preview opened, so deleting
        // goes through the list screen.
        first.findViewById(R.id.delete_iv).performClick();
        assertTrue(toastShown("删除成功"));
        assertTrue(user.privatePics.isEmpty());
    }

    /**
     * Depth-first search that visits children from last to first, so when pagers are stacked the
     * one drawn on top is returned first; the result is null if none is found.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @Test
    public void myVideosPublishAndOpen() throws IOException {
        Store.User user = certifiedHost("13800000809");
        host.launch(SmallVideoActivity.class);
        clickTitleRight();
        assertTrue(host.current() instanceof PublishVideoActivity);
        type(R.id.content_et, "第一条视频");
        click(R.id.title_bar_right_bt);
        assertTrue(toastShown(string(R.string.host_please_pick_video)));
        // The post count is taken before publishing so the new post is found at that index
        // whatever the store already held.
        int posts = host.server.store().posts.size();
        file("clip.mp4", false);
        click(R.id.add_iv);
        pickInAlbum("clip.mp4");
        click(R.id.title_bar_right_bt);
        assertTrue(toastShown("发布成功"));
        assertTrue(host.waitForScreen(SmallVideoActivity.class, 5000));
        Store.Post post = host.server.store().posts.get(posts);
        assertEquals(user.id, post.userId);
        assertEquals("0", post.type);
        // The media shadow is given a one-second duration for the post's URL so the detail
        // screen's player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(0).performClick();
        assertTrue(host.waitForScreen(VideoDetailActivity.class, 5000));
    }

    @Test
    public void tasksOpenOnTheirCurrentTab() {
        certifiedHost("13800000810");
        // The "current" extra selects tab 1; the first tab is adjacent to it, so its view exists
        // and its list can be read.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), NewTaskActivity.class).putExtra("current", 1));
        ViewPager pager = host.current().findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView newbie = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        View avatar = row(newbie, 0);
        assertEquals("上传真实头像", rowText(avatar, R.id.name_tv));
        // The avatar task reads finished because certifiedHost set a server-hosted avatar, while
        // the second task is still open.
        assertEquals(string(R.string.finished), rowText(avatar, R.id.status_tv));
        assertEquals(string(R.string.no_finish), rowText(row(newbie, 1), R.id.status_tv));
    }

    @Test
    public void invitationShowsEarningsSharesAndWithdraws() {
        Store.User user = signedIn("13800000811", "0");
        Store store = host.server.store();
        // Two users name this user as inviter, which the people count shows as "2".
        store.createUser("13800000812").inviterId = user.id;
        store.createUser("13800000813").inviterId = user.id;
        // Earnings from the invitees' paid recharges.
        user.inviteAllFen = 3000;
        user.inviteUsableFen = 1250;
        host.launch(InvitationActivity.class);
        assertTrue(host.waitFor(() -> text(R.id.balance_tv).equals("12.50"), 5000));
        assertEquals("2", text(R.id.people_tv));
        assertEquals("30.00", text(R.id.money_tv));

        click(R.id.invitaiton);
        dialog().findViewById(R.id.four_ll).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action must put a link carrying the user's invite code on the clipboard.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("code=" + user.inviteCode));
        click(R.id.invitaiton);
        dialog().findViewById(R.id.three_ll).performClick();
        ImageView code = dialog().findViewById(R.id.code_iv);
        // The code dialog must hold a drawn bitmap, so a zero-width image would fail here.
        assertTrue(((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
        click(R.id.invitaiton);
        dialog().findViewById(R.id.one_ll).performClick();

        // No account bound: withdrawing asks to bind one first.
        click(R.id.get_vt);
        assertTrue(host.waitFor(() -> dialog().findViewById(R.id.cancel_bt) != null && dialog().isShowing(), 5000));
        dialog().findViewById(R.id.cancel_bt).performClick();
        assertTrue(host.waitForScreen(BindActivity.class, 5000));
        // Binding an account directly in the store and returning to the screen lets the second
        // withdraw attempt reach the withdrawal screen with the usable balance passed as its
        // "data" extra.
        user.payAccount = "pay@example.com";
        user.payName = "张三";
        host.current().finish();
        host.follow();
        click(R.id.get_vt);
        assertTrue(host.waitForScreen(TopUpTwoActivity.class, 5000));
        assertEquals("12.50", host.current().getIntent().getStringExtra("data"));
    }

    @Test
    public void rankListsInvitersByEarnings() {
        Store.User user = signedIn("13800000814", "0");
        Store store = host.server.store();
        Store.User top = store.createUser("13800000815");
        top.nickName = "邀请达人";
        // 5000 fen with one invitee puts this inviter first as "50.00" with count "1", while the
        // signed-in user, with no earnings, follows at "0.00".
        top.inviteAllFen = 5000;
        store.createUser("13800000816").inviterId = top.id;
        store.createUser("13800000817").inviterId = user.id;
        host.launch(InvitationActivity.class);
        clickTitleRight();
        assertTrue(host.current() instanceof RankActivity);
        View first = row(0);
        assertEquals("50.00", rowText(first, R.id.money_tv));
        assertEquals("1", rowText(first, R.id.num_tv));
        assertEquals("0.00", rowText(row(1), R.id.money_tv));
    }

    @Test
    public void eachGreetingDeleteTakesItsOwnRow() throws InterruptedException {
        Store.User user = certifiedHost("13800000820");
        for (String content : new String[]{"你好呀", "在吗", "晚上好"}) {
            // Ids come from the store's own counter so they cannot clash with ids the app's own
            // requests create.
            user.greetings.add(new Store.Greeting(String.valueOf(host.server.store().nextHostItemId++), content, "2026-01-01 10:00:00"));
        }
        user.helloId = user.greetings.get(0).id;
        host.launch(HiSetActivity.class);
        // Both row views are captured before any delete, so the second delete acts on the view
        // that showed "在吗" even after the list shifts.
        View first = row(0);
        View next = row(1);
        first.performLongClick();
        dialog().findViewById(R.id.cancel_bt).performClick();
        // The next one is deleted before the app takes the server's answer.
        Thread.sleep(500);
        next.performLongClick();
        dialog().findViewById(R.id.cancel_bt).performClick();
        RecyclerView list = host.current().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> user.greetings.size() == 1 && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 5000));
        // Three greetings minus two deletes leaves one, and it must be the third; any other
        // leftover means a delete removed the wrong entry.
        assertEquals("晚上好", ((HelloBean.DataBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).us_content);
    }

    @Test
    public void rankAndMyVideosRetryAFailedPageAndKeepPagesWhenARefreshOvertakesIt() throws Exception {
        Store.User user = certifiedHost("13800000821");
        Store store = host.server.store();
        // Eleven inviters earning 100 to 1100 fen and eleven posts give one row more than the
        // first page of ten, so a second page is needed.
        for (int i = 0; i < 11; i++) {
            Store.User inviter = store.createUser(String.format("137000000%02d", i));
            inviter.inviteAllFen = 100 * (i + 1);
            store.createUser(String.format("137000001%02d", i)).inviterId = inviter.id;
            store.posts.add(new Store.Post(String.valueOf(store.posts.size() + 1), user.id, "0", "视频" + i, "", "", "0",
                    "2026-01-01 10:00:00"));
        }
        // The same array is handed to both stubbed endpoints and to the retry helper, which reads
        // it to steer their answers.
        boolean[] net = {true, false};
        network("ApiUserInfoController/getUserInviteRankingList.json", pages(net));
        network("ApiIndexPageController/getUserPyqList.json", pages(net));
        host.launch(RankActivity.class);
        RecyclerView ranks = host.current().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> ((BaseQuickAdapter<?, ?>) ranks.getAdapter()).getData().size() == 10, 5000));
        failRetryAndRefresh(ranks, net, 11);
        // After the refresh the top inviter is the one with 1100 fen, shown as "11.00".
        assertEquals("11.00", rowText(row(ranks, 0), R.id.money_tv));

        host.launch(SmallVideoActivity.class);
        RecyclerView videos = host.current().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 10, 5000));
        failRetryAndRefresh(videos, net, 11);
        // The first video after the refresh must be the last post added, so the refreshed list was
        // kept rather than overwritten by the late page.
        assertEquals("视频10", ((CircleVideoBean.DataBean) ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getItem(0)).ur_content);
    }
}
