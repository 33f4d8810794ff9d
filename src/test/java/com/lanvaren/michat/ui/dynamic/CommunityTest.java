/*
 * Robolectric tests of the Community tab on the main screen: the picture feed, the short-video
 * lists, search, gifts, publishing and rankings. Each test seeds or edits the test server's Store,
 * signs a user in, taps through real screens and checks both the views and the Store afterwards.
 * Shared helpers locate the paged fragments nested under MainActivity. They also lay out a
 * RecyclerView on a tall virtual screen so its rows, and its load-more footer, are bound and can
 * be tapped.
 */
package com.lanvaren.michat.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import byc.imagewatcher.ImageWatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.event.ChangeEvent;
import com.lanvaren.michat.ui.dynamic.activity.PublishCircleActivity;
import com.lanvaren.michat.ui.dynamic.activity.SearchCircleActivity;
import com.lanvaren.michat.ui.dynamic.activity.SearchVideoActivity;
import com.lanvaren.michat.ui.dynamic.fragment.DynamicSecondFragment;
import com.lanvaren.michat.ui.dynamic.fragment.SmallVideoSecondFragment;
import com.lanvaren.michat.ui.found.activity.HomeRankActivity;
import com.lanvaren.michat.ui.found.activity.VideoDetailActivity;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.message.activity.VideoCallActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.Store;
import stubserver.UserApi;

public class CommunityTest extends AppTestBase {

    /** Every video and sound the screens play can be prepared. */
    @Before
    public void playable() {
        // Every media source reports a 10000 ms duration and a 0 ms preparation delay, so players
        // prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** A view of the Community tab (the Found tab has views with the same ids). */
    private View community(int id) {
        // The lookup goes through the fragment tagged "tab1" rather than the activity, because
        // searching the whole activity could return the Found tab's view with the same id.
        return ((MainActivity) host.current()).getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(id);
    }

    /** The signed-in user on the Community tab of the main screen. */
    private Store.User onCommunityTab(String phone, String sex) {
        Store.User user = signedIn(phone, sex);
        host.launch(MainActivity.class);
        click(R.id.community_tab);
        return user;
    }

    /** The page fragment of class cls whose argument key is value, anywhere under fm. */
    private static Fragment find(FragmentManager fm, Class<?> cls, String key, String value) {
        // Depth-first search: each fragment is checked, then its child fragments, because the
        // pages sit inside a tab fragment's child manager. It returns the first match or null. It
        // reads getArguments() of every fragment of class cls, so each such fragment is expected
        // to have arguments.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && value.equals(f.getArguments().getString(key))) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), cls, key, value);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list of a Community page, once it shows n rows. */
    private RecyclerView list(Class<?> cls, String key, String value, int n) {
        FragmentManager fm = ((MainActivity) host.current()).getSupportFragmentManager();
        // Pages are created lazily, so the test first waits for the fragment, then for the adapter
        // to hold exactly n rows.
        assertTrue(host.waitFor(() -> find(fm, cls, key, value) != null, 5000));
        RecyclerView rv = find(fm, cls, key, value).getView().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> data(rv).size() == n, 5000));
        return rv;
    }

    private static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** Row i of the list, laid out as on a screen. */
    private static View row(RecyclerView rv, int i) {
        // A 30000 px tall exact measure lays out every row, so the view holder for position i
        // exists. findViewHolderForAdapterPosition returns null for rows that were never laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private void tap(View view) {
        // Same sequence as AppTestBase.click, but for a view already in hand, such as a row or a
        // dialog's view.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.follow();
    }

    private Store.Post post(Store.User author, String type, String content, String pics) {
        Store store = host.server.store();
        // Ids continue from the Store's post count; for example, with 3 seeded posts the first
        // added is "4". In these tests, type "1" posts appear in the picture feed and type "0"
        // posts in the video lists.
        Store.Post post = new Store.Post(String.valueOf(store.posts.size() + 1), author.id, type, content, "", pics, "0",
                "2024-02-01 10:00:00");
        store.posts.add(post);
        return post;
    }

    private Store.User certifiedHost(String phone) {
        Store.User author = host.server.store().createUser(phone);
        author.sex = "1";
        // Uses the last two digits of an 11-digit phone, so "13800000611" gives "主播11".
        author.nickName = "主播" + phone.substring(9);
        // "1" marks the author as a certified host, the state the publish tests depend on.
        author.authVerify = "1";
        return author;
    }

    @Test
    public void smallVideoOpensItsDetail() {
        onCommunityTab("13800000601", "0");
        // The "type" "0" page lists the three seeded videos.
        RecyclerView rv = list(SmallVideoSecondFragment.class, "type", "0", 3);
        assertEquals("下班路上的晚霞", ((TextView) row(rv, 0).findViewById(R.id.title_tv)).getText().toString());
        // Most played first on the "play" tab.
        RecyclerView played = list(SmallVideoSecondFragment.class, "type", "2", 3);
        // The "type" "2" page orders the same three videos differently, with another video first.
        assertEquals("今天学了一支新舞", ((TextView) row(played, 0).findViewById(R.id.title_tv)).getText().toString());
        tap(row(rv, 0));
        assertTrue(host.waitForScreen(VideoDetailActivity.class, 5000));
        assertTrue(host.screen().contains("下班路上的晚霞"));
    }

    @Test
    public void feedPagesByTenAndLikes() {
        Store.User author = certifiedHost("13800000611");
        for (int i = 0; i < 10; i++) {
            post(author, "1", "第" + i + "条", "");
        }
        Store.User user = onCommunityTab("13800000602", "0");
        // Three seeded posts plus ten new ones make 13; the first page holds 10, the newest first.
        RecyclerView rv = list(DynamicSecondFragment.class, "data", "0", 10);
        // Reaching the end of the list loads the rest.
        row(rv, 9);
        assertTrue(host.waitFor(() -> data(rv).size() == 13, 5000));
        tap(row(rv, 0).findViewById(R.id.zan_ll));
        assertTrue(host.waitFor(() -> "1".equals(((TextView) row(rv, 0).findViewById(R.id.xin_num_tv)).getText().toString()), 5000));
        // The last post added is the newest, so it is row 0, and the like is stored against it.
        assertTrue(host.server.store().posts.get(host.server.store().posts.size() - 1).likes.contains(user.id));
    }

    @Test
    public void hidingAnAuthorReloadsWithoutTheirPosts() {
        Store.User user = onCommunityTab("13800000603", "0");
        RecyclerView rv = list(DynamicSecondFragment.class, "data", "0", 3);
        tap(row(rv, 0).findViewById(R.id.more_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option in the post's "more" dialog hides the author. The list then reloads from 3
        // rows to 2, and the user's hidden set gains one entry.
        tap(dialog.findViewById(R.id.complaints_tv));
        assertTrue(host.waitFor(() -> data(rv).size() == 2, 5000));
        assertEquals(1, user.hidden.size());
    }

    @Test
    public void giftOnAPostIsPaidFromCoins() {
        Store.User user = onCommunityTab("13800000604", "0");
        // Coins are set on the Store's user, so the server's balance check reads 15.
        user.coins = 15;
        RecyclerView rv = list(DynamicSecondFragment.class, "data", "0", 3);
        tap(row(rv, 0).findViewById(R.id.gift_iv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        RecyclerView gifts = content.findViewById(R.id.msg_gift_list);
        tap(row(gifts, 0));
        tap(content.findViewById(R.id.msg_gift_send_bt));
        assertTrue(toastShown("赠送成功"));
        // The first gift takes 10 coins, 15 - 10 = 5; the second send needs 10 again and is
        // refused.
        assertEquals(5, user.coins);
        // Short of coins: refused, nothing taken.
        tap(content.findViewById(R.id.msg_gift_send_bt));
        assertTrue(toastShown("余额不足，请先充值"));
        assertEquals(5, user.coins);
    }

    @Test
    public void pictureOpensFullScreenAndLongPressSaves() {
        onCommunityTab("13800000605", "0");
        RecyclerView rv = list(DynamicSecondFragment.class, "data", "0", 3);
        // The oldest seeded post has two pictures.
        com.lanvaren.michat.weight.NineGridView grid = row(rv, 2).findViewById(R.id.nine_grid_view);
        tap(grid.getImageViews().get(1));
        // The full-screen viewer is searched for through the whole window's decor view, not only
        // the list's screen.
        ImageWatcher watcher = find((ViewGroup) host.current().getWindow().getDecorView());
        watcher.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The pager creates its pages only once laid out; item 1 is the second picture, the one
        // tapped.
        watcher.layout(0, 0, 1080, 1920);
        ViewPager pager = (ViewPager) watcher.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        // The long press on the pager's last child opens the save dialog; tapping the dialog's
        // root saves the picture and shows the toast.
        ImageView page = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
        page.performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.root_layout));
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.picture_saved_to_album)));
    }

    /**
     * Recursive depth-first search of a view tree; returns the first ImageWatcher or null.
     */
    private static ImageWatcher find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageWatcher) {
                return (ImageWatcher) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void videoCallFromAPostOpensTheCallOnlyAcrossSexes() {
        // A man with 100 coins may call the woman who posted; the call screen opens.
        onCommunityTab("13800000606", "0").coins = 100;
        RecyclerView rv = list(DynamicSecondFragment.class, "data", "0", 3);
        tap(row(rv, 0).findViewById(R.id.video_bt));
        assertTrue(host.waitForScreen(VideoCallActivity.class, 5000));

        // Signing in a woman replaces the saved session. Relaunching the main screen shows the
        // same feed, and the same call is now refused as same-sex.
        signedIn("13800000607", "1");
        host.launch(MainActivity.class);
        click(R.id.community_tab);
        RecyclerView same = list(DynamicSecondFragment.class, "data", "0", 3);
        tap(row(same, 0).findViewById(R.id.video_bt));
        assertTrue(toastShown("不能和同性之间视频"));
    }

    @Test
    public void certifiedHostPublishesWithPictures() throws Exception {
        Store.User user = signedIn("13800000608", "1");
        // signedIn has already built CurrentUser, so it is rebuilt here to carry the certified
        // flag to the device.
        user.authVerify = "1";
        MyApplication.CurrentUser = new Gson().fromJson(UserApi.userInfo(host.server.store(), user),
                UserBean.DataBean.UserInfoBean.class);
        host.launch(MainActivity.class);
        click(R.id.community_tab);
        // Two pictures on the device.
        for (String name : new String[]{"flower.png", "sea.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            try (FileOutputStream os = new FileOutputStream(file)) {
                // Real 40x30 PNG files, so the album lists them as images with a size.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            onDevice(file);
        }

        RecyclerView feed = list(DynamicSecondFragment.class, "data", "0", 3);
        tap(community(R.id.btn));
        assertTrue(host.waitForScreen(PublishCircleActivity.class, 5000));
        Activity publish = host.current();
        type(R.id.content_et, "第一次发动态");
        // Row 0 of the picture grid opens the album; after two picks the grid holds 3 items.
        tap(row(publish.findViewById(R.id.recycler_view), 0));
        assertTrue(host.waitForScreen(EasyPhotosActivity.class, 5000));
        pickInAlbum("flower.png", "sea.png");
        RecyclerView pics = publish.findViewById(R.id.recycler_view);
        assertEquals(3, data(pics).size());
        // One of them taken off again: only the other is uploaded.
        tap(row(pics, 0).findViewById(R.id.delete_iv));
        assertEquals(2, data(pics).size());

        tap(publish.findViewById(R.id.title_bar_right_bt));
        assertTrue(toastShown("发布成功"));
        assertTrue(host.waitForScreen(MainActivity.class, 5000));
        Store.Post post = host.server.store().posts.get(host.server.store().posts.size() - 1);
        assertEquals(user.id, post.userId);
        assertEquals("第一次发动态", post.content);
        assertTrue(post.pics.contains("files/") && !post.pics.contains(","));
        // The picture is served back at the address the post holds.
        try (InputStream in = new URL(post.pics).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Pulled down, the feed shows the new post first.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getParent();
        // The refresh listener is a private field, so it is read by reflection to act like a
        // pull-down, as AppTestBase.pull does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(host.waitFor(() -> data(feed).size() == 4, 5000));
        assertEquals("第一次发动态", ((CircleVideoBean.DataBean) data(feed).get(0)).ur_content);
    }

    @Test
    public void publishIsRefusedToUncertifiedUsers() {
        signedIn("13800000609", "1");
        host.launch(MainActivity.class);
        click(R.id.community_tab);
        list(DynamicSecondFragment.class, "data", "0", 3);
        tap(community(R.id.btn));
        assertTrue(toastShown("您还未认证主播不能发布动态哦"));
        assertTrue(host.current() instanceof MainActivity);
        // The server refuses them too, whatever the device believes.
        MyApplication.CurrentUser.ui_type = "1";
        tap(community(R.id.btn));
        assertTrue(host.waitForScreen(PublishCircleActivity.class, 5000));
        type(R.id.content_et, "想发一条");
        click(R.id.title_bar_right_bt);
        assertTrue(toastShown("您还未认证主播不能发布动态哦"));
        assertTrue(host.current() instanceof PublishCircleActivity);
    }

    @Test
    public void searchPostsByKeywordThenClearAndCancel() {
        onCommunityTab("13800000610", "0");
        ((com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout) community(R.id.tab_layout)).setCurrentTab(1);
        tap(community(R.id.search_iv));
        assertTrue(host.waitForScreen(SearchCircleActivity.class, 5000));
        type(R.id.content_et, "看展");
        // The right control reads "搜索" once the field has text.
        assertEquals("搜索", ((TextView) host.current().findViewById(R.id.search_tv)).getText().toString());
        click(R.id.search_tv);
        RecyclerView rv = host.current().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> data(rv).size() == 1, 5000));
        // A keyword nothing matches: an empty list.
        type(R.id.content_et, "没有这个词");
        click(R.id.search_tv);
        assertTrue(host.waitFor(() -> data(rv).isEmpty(), 5000));
        click(R.id.del_iv);
        assertEquals("", ((TextView) host.current().findViewById(R.id.content_et)).getText().toString());
        // With the field cleared, the same control leaves the search screen and returns to the
        // main screen.
        click(R.id.search_tv);
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void searchVideosByKeyword() {
        onCommunityTab("13800000612", "0");
        tap(community(R.id.search_iv));
        assertTrue(host.waitForScreen(SearchVideoActivity.class, 5000));
        RecyclerView rv = host.current().findViewById(R.id.recyclerView);
        // Opened with an empty field: every video.
        assertTrue(host.waitFor(() -> data(rv).size() == 3, 5000));
        type(R.id.content_et, "晚霞");
        click(R.id.search_tv);
        assertTrue(host.waitFor(() -> data(rv).size() == 1, 5000));
        tap(row(rv, 0));
        assertTrue(host.waitForScreen(VideoDetailActivity.class, 5000));
    }

    @Test
    public void rankingsOpenOnlyFromTheLevelLimit() {
        Store.User user = onCommunityTab("13800000613", "0");
        tap(community(R.id.jiangbei_iv));
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.need_tv) != null, 5000));
        // A locked user gets a dialog naming the level needed, and the ranking screen stays
        // closed.
        assertEquals("LV1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.need_tv)).getText().toString());
        assertFalse(host.current() instanceof HomeRankActivity);
        // With rechargeAll at 100 on the Store's user, the same tap opens the rankings.
        user.rechargeAll = 100;
        tap(community(R.id.jiangbei_iv));
        assertTrue(host.waitForScreen(HomeRankActivity.class, 5000));
    }

    @Test
    public void feedsKeepPagesWhenARefreshOvertakesALoadMoreAndRetryAFailedPage() throws Exception {
        Store.User author = certifiedHost("13800000614");
        for (int i = 0; i < 10; i++) {
            post(author, "1", "第" + i + "条", "");
            post(author, "0", "视频" + i, "");
        }
        // net[0] true makes page 2 fail from the start; net[1] false lets page 1 answer on time
        // until failRetryAndRefresh sets it.
        boolean[] net = {true, false};
        network("ApiComController/getDataPageList.json", pages(net));
        onCommunityTab("13800000615", "0");
        // Ten type "1" posts plus the 3 seeded make 13 in the feed; the first page shows 10.
        RecyclerView feed = list(DynamicSecondFragment.class, "data", "0", 10);
        failRetryAndRefresh(feed, net, 13);
        assertEquals("第9条", ((CircleVideoBean.DataBean) data(feed).get(0)).ur_content);
        RecyclerView videos = list(SmallVideoSecondFragment.class, "type", "0", 10);
        // The video list has the same counts: 10 new type "0" posts plus the 3 seeded videos.
        failRetryAndRefresh(videos, net, 13);
        assertEquals("视频9", ((CircleVideoBean.DataBean) data(videos).get(0)).ur_content);
    }

    @Test
    public void newSearchKeepsItsPageWhenTheLastSearchsNextPageArrivesLate() throws Exception {
        Store.User author = certifiedHost("13800000616");
        // Twelve videos plus the 3 seeded make 15, so the first page of every video is 10 and row
        // 10 is the footer.
        for (int i = 0; i < 12; i++) {
            post(author, "0", "视频" + i, "");
        }
        boolean[] net = {true, false};
        network("ApiComController/getDataPageList.json", pages(net));
        onCommunityTab("13800000617", "0");
        tap(community(R.id.search_iv));
        assertTrue(host.waitForScreen(SearchVideoActivity.class, 5000));
        RecyclerView rv = host.current().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> data(rv).size() == 10, 5000));
        // Page 2 of every video fails, is offered again and is on its way when the user searches; the search answers
        // late.
        assertTrue(host.waitFor(() -> "加载失败，请点我重试".equals(((TextView) row(rv, 10)).getText().toString()), 5000));
        net[0] = false;
        // Page 2 is asked for again with the network back; pages holds it 300 ms. The search below
        // sets net[1], so its page 1 is held 1500 ms.
        tap(row(rv, 10));
        row(rv, 10);
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.content_et, "视频");
        net[1] = true;
        click(R.id.search_tv);
        assertTrue(host.waitFor(() -> data(rv).size() != 10, 5000));
        // The search for "视频" must show its own results, starting with the newest match.
        assertEquals("视频11", ((CircleVideoBean.DataBean) data(rv).get(0)).ur_content);
    }

    @Test
    public void feedPagesKeepTheirPositionWhenTheScreenIsRecreated() {
        onCommunityTab("13800000618", "0");
        list(DynamicSecondFragment.class, "data", "1", 3);
        // A ChangeEvent recreates the main screen's pages; the test then finds the "data" "1" page
        // again.
        EventBus.getDefault().post(new ChangeEvent());
        assertTrue(host.waitFor(() -> find(((MainActivity) host.current()).getSupportFragmentManager(),
                DynamicSecondFragment.class, "data", "1") != null, 5000));
        Fragment page = find(((MainActivity) host.current()).getSupportFragmentManager(), DynamicSecondFragment.class, "data", "1");
        // The recreated page's view is expected to carry its position, 1, as its tag.
        assertEquals(1, page.getView().getTag());
    }
}
