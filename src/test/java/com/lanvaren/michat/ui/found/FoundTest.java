/*
 * Robolectric tests of the discovery screens, which drive activities through the inherited host
 * against a stub API server whose Store holds users, posts, gifts, match requests and greetings.
 * Each test seeds the Store, or registers a refusing or held handler for one endpoint, before it
 * launches a screen, because the screens ask the server as they open. A few helpers find a
 * fragment anywhere in the nested fragment managers, wait until that fragment has a view, force a
 * RecyclerView to lay out so its view holders exist, and tap a row. Every check polls with a
 * bounded timeout for a screen, a toast, text on screen or a change in the Store.
 */
package com.lanvaren.michat.ui.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.activity.HomeRankActivity;
import com.lanvaren.michat.ui.found.activity.PiPeiActivity;
import com.lanvaren.michat.ui.found.activity.SearchManActivity;
import com.lanvaren.michat.ui.found.activity.VideoDetailActivity;
import com.lanvaren.michat.ui.found.fragment.BoyChildFuHaoFragment;
import com.lanvaren.michat.ui.found.fragment.BoyFragment;
import com.lanvaren.michat.ui.found.fragment.ChatFieldFragment;
import com.lanvaren.michat.ui.found.fragment.QiangLiaoFragment;
import com.lanvaren.michat.ui.found.fragment.RecommendedFragment;
import com.lanvaren.michat.ui.found.fragment.VideoFragment;
import com.lanvaren.michat.ui.found.fragment.YiJianFragment;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.main.bean.HomeBean;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.ApiServer;
import stubserver.Store;

public class FoundTest extends AppTestBase {

    /** The first fragment of the class under the activity, at any depth. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        // The search is depth-first, in the order the manager lists its fragments, so a direct
        // match wins over one nested under an earlier sibling.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are searched inside, because getChildFragmentManager throws for
            // a fragment that is not attached.
            if (f.isAdded()) {
                T inner = fragment(f.getChildFragmentManager(), cls);
                if (inner != null) {
                    return inner;
                }
            }
        }
        // Null means "not yet", and waitForFragment polls until it turns into a fragment.
        return null;
    }

    /**
     * The manager is taken once from the activity that is current when this is called, so the
     * fragment must belong to that screen. Waiting for getView as well lets callers use recycler()
     * or findViewById at once; after 5000 ms the assertion fails the test.
     */
    private <T extends Fragment> T waitForFragment(Class<T> cls) {
        FragmentManager fm = ((FragmentActivity) host.current()).getSupportFragmentManager();
        assertTrue(host.waitFor(() -> fragment(fm, cls) != null && fragment(fm, cls).getView() != null, 5000));
        return fragment(fm, cls);
    }

    private static RecyclerView recycler(Fragment f) {
        // The view is assumed non-null, which waitForFragment guarantees for the fragments passed
        // here.
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * True once at least count rows are bound. With count 5, the holder at position 4 must exist,
     * so positions 0 to 4 are laid out. A count of 0 asks for position -1 and never succeeds.
     */
    private boolean rowsShown(RecyclerView recycler, int count) {
        return host.waitFor(() -> {
            // Measure and layout are run by hand on every poll, because nothing lays the list out
            // otherwise. The 5000-pixel height lets many rows bind in a single pass.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 5000);
            // A BaseQuickAdapter shows its empty view as a row until the data arrives.
            return recycler.getAdapter() != null && recycler.findViewHolderForAdapterPosition(count - 1) != null
                    && !(recycler.getAdapter() instanceof BaseQuickAdapter
                    && ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().isEmpty());
        }, 5000);
    }

    private void tapRow(RecyclerView recycler, int position) {
        // The holder must already be bound (call rowsShown first), or this throws a
        // NullPointerException.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // host.follow() runs after the click, as the other taps here that open a screen also do.
        host.follow();
    }

    private Store.User certifiedHost(String phone, String name) {
        // The user is created in the Store, so the app only sees her through its server requests.
        // The returned object stays live, and tests read its id or change it later.
        Store.User lady = host.server.store().createUser(phone);
        lady.sex = "1";
        lady.nickName = name;
        lady.authVerify = "1";
        return lady;
    }

    // ---- men's home; each host once in the recommended grid (also after paging and refresh) ----

    @SuppressWarnings("unchecked")
    @Test
    public void mensHomeListsEachHostOnceAndOpensHerProfile() {
        signedIn("13900000001", "0");
        certifiedHost("13900000002", "小美");
        host.launch(MainActivity.class);
        RecommendedFragment recommended = waitForFragment(RecommendedFragment.class);
        RecyclerView grid = recycler(recommended);
        int hosts = 4; // three seeded authors and 小美
        // Five positions: 0 to 3 hold the hosts and 4 holds the load-more footer.
        assertTrue(rowsShown(grid, hosts + 1)); // the rows and the load-more footer
        // The footer asked for page 2 (empty): the list keeps one row per host.
        assertTrue(host.waitFor(() -> rowsShown(grid, hosts + 1) && "没有更多数据".equals(
                ((TextView) grid.findViewHolderForAdapterPosition(hosts).itemView).getText().toString()), 5000));
        // The adapter's data list is read directly, so any duplicate added by paging or a refresh
        // would appear here even if it were off screen.
        List<HomeBean.DataBean> rows = ((BaseQuickAdapter<HomeBean.DataBean, ?>) grid.getAdapter()).getData();
        List<String> ids = new ArrayList<>();
        for (HomeBean.DataBean row : rows) {
            ids.add(row.ui_user_id);
        }
        assertEquals(hosts, rows.size());
        // A set of the ids that has the same size as the list proves that no host appears twice.
        assertEquals(hosts, new HashSet<>(ids).size());

        tapRow(grid, 0);
        assertTrue(host.waitForScreen(HomePageActivity.class, 5000));
        // The expected name is looked up by the first row's id, so the check holds whatever order
        // the grid uses.
        String name = host.server.store().user(ids.get(0)).nickName;
        assertTrue(host.waitFor(() -> host.screen().contains(name), 5000));
    }

    @Test
    public void mensHomeReportsAFailedMenu() {
        signedIn("13900000003", "0");
        // The handler must be registered before launch, because the menu is requested while the
        // home opens.
        host.server.register("ApiIndexPageController/getMenuListBoy.json", p -> {
            throw ApiServer.refuse("菜单暂时无法获取");
        });
        host.launch(MainActivity.class);
        assertTrue(toastShown("菜单暂时无法获取"));
    }

    /**
     * Opens the home, leaves it once asker is up while the server still holds its answer to path (and
     * so every later one), then lets that answer (data) arrive: nothing may fail on the closed screen.
     */
    private void leaveBeforeTheAnswer(Class<? extends Fragment> asker, String path, Object data) {
        // The latch holds the server's answer for up to 5 seconds. After countDown, any later
        // request to the same path passes straight through.
        CountDownLatch answer = new CountDownLatch(1);
        host.server.register(path, p -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the handler then answers anyway.
                Thread.currentThread().interrupt();
            }
            return ApiServer.ok("获取成功", data);
        });
        // crashesDuring gathers every throwable raised while the block runs. Comparing it with an
        // empty list makes the failure message show them all.
        assertEquals(new ArrayList<Throwable>(), crashesDuring(() -> {
            host.launch(MainActivity.class);
            waitForFragment(asker);
            // The order matters: the screen is finished and followed first, and only then is the
            // answer released, so it lands on a closed screen.
            host.current().finish();
            host.follow();
            answer.countDown();
            // The condition is always false, so this only lets 1500 ms pass for late callbacks to
            // run and possibly fail.
            host.waitFor(() -> false, 1500);
        }));
    }

    @Test
    public void leavingTheHomeBeforeItsAnswersArriveBreaksNothing() {
        signedIn("13900000004", "0");
        // Each call launches a fresh MainActivity, so every held endpoint is exercised on its own
        // screen.
        leaveBeforeTheAnswer(RecommendedFragment.class, "ApiIndexPageController/getBannerInfo.json", new JsonArray());
        JsonObject notice = new JsonObject();
        notice.addProperty("ni_title", "阿明");
        notice.addProperty("ni_content", "小星");
        JsonArray notices = new JsonArray();
        notices.add(notice);
        leaveBeforeTheAnswer(RecommendedFragment.class, "ApiIndexPageController/getUserNotice.json", notices);
        leaveBeforeTheAnswer(ChatFieldFragment.class, "ApiIndexPageController/getMenuListBoy.json", new JsonArray());
        // Signing in again with "1" brings up the home that contains BoyChildFuHaoFragment, whose
        // limit request is the one held next.
        signedIn("13900000005", "1");
        JsonObject limit = new JsonObject();
        limit.addProperty("type", "1");
        leaveBeforeTheAnswer(BoyChildFuHaoFragment.class, "ApiIndexPageController/getFhLimit.json", limit);
    }

    // ---- search ----

    @Test
    public void searchFindsByNicknameAndCancelClosesWhenEmpty() {
        signedIn("13900000011", "0");
        certifiedHost("13900000012", "月亮姐姐");
        host.launch(SearchManActivity.class);
        RecyclerView results = host.current().findViewById(R.id.recyclerView);
        // The empty field first lists everyone; the user types once that has settled.
        assertTrue(host.waitFor(() -> rowsShown(results, 1) && host.screen().contains("没有更多数据"), 5000));
        type(R.id.content_et, "月亮");
        // The button reads as search while the field has text, and tapping it runs the query.
        assertEquals("搜索", ((TextView) host.current().findViewById(R.id.search_tv)).getText().toString());
        click(R.id.search_tv);
        // A seeded author whose nickname lacks the typed text must disappear, which proves the
        // list was filtered and not just appended to.
        assertTrue(host.waitFor(() -> rowsShown(results, 1) && host.screen().contains("月亮姐姐") && !host.screen().contains("小雨"), 5000));

        type(R.id.content_et, "");
        assertEquals("取消", ((TextView) host.current().findViewById(R.id.search_tv)).getText().toString());
        click(R.id.search_tv);
        // A null current activity shows that cancel on an empty field closed the screen.
        assertNull(host.current());
    }

    // ---- rankings and their level limit ----

    @Test
    public void rankingsRefusedBelowTheLevelAndShownAboveIt() {
        Store.User man = signedIn("13900000021", "0");
        Store.User lady = certifiedHost("13900000022", "榜一主播");
        // One gift from the man to the host gives the ranking a row to show once it is allowed.
        host.server.store().giftsGiven.add(new Store.GiftGiven(man.id, lady.id, "1", 1, 10, "2099-01-01 00:00:00"));
        host.launch(MainActivity.class);
        click(R.id.jiangbei_iv);
        // Wait for the hint itself: the progress dialog shows first while the limit is asked for.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.need_tv) != null, 5000));
        Dialog hint = ShadowDialog.getLatestDialog();
        // The hint shows the required level and the man's present level side by side.
        assertEquals("LV1", ((TextView) hint.findViewById(R.id.need_tv)).getText().toString());
        assertEquals("LV0", ((TextView) hint.findViewById(R.id.leave_tv)).getText().toString());
        assertFalse(host.current() instanceof HomeRankActivity);
        hint.dismiss();

        // The Store record is changed between the taps, so the second tap must ask the server
        // again to get through.
        man.rechargeAll = 100;
        click(R.id.jiangbei_iv);
        assertTrue(host.waitForScreen(HomeRankActivity.class, 5000));
        assertTrue(host.waitFor(() -> host.screen().contains("榜一主播"), 5000));
    }

    // ---- one-key match, withdrawn on back ----

    @Test
    public void oneKeyMatchWaitsAndBackWithdrawsTheRequest() {
        Store.User man = signedIn("13900000031", "0");
        host.launch(MainActivity.class);
        YiJianFragment yiJian = waitForFragment(YiJianFragment.class);
        yiJian.getView().findViewById(R.id.start_ll).performClick();
        host.follow();
        assertTrue(host.waitForScreen(PiPeiActivity.class, 5000));
        // The request is checked in the Store, not on screen, to prove it reached the server.
        assertTrue(host.waitFor(() -> host.server.store().matchRequests.stream().anyMatch(r -> r.userId.equals(man.id)), 5000));
        // Advancing the clock 3 seconds must move the match timer away from its starting value.
        host.advance(Duration.ofSeconds(3));
        assertTrue(host.waitFor(() -> !"00:00".equals(((TextView) host.current().findViewById(R.id.time_tv)).getText().toString()), 3000));

        click(R.id.back_iv);
        // Back must withdraw the request on the server, which leaves no pending requests at all.
        assertTrue(host.waitFor(() -> host.server.store().matchRequests.isEmpty(), 5000));
    }

    @Test
    public void oneKeyMatchReportsARefusedRequest() {
        signedIn("13900000032", "0");
        host.server.register("ApiIndexPageController/saveUserTcall.json", p -> {
            throw ApiServer.refuse("匹配暂时无法发起");
        });
        host.launch(MainActivity.class);
        waitForFragment(YiJianFragment.class).getView().findViewById(R.id.start_ll).performClick();
        host.follow();
        assertTrue(host.waitForScreen(PiPeiActivity.class, 5000));
        assertTrue(toastShown("匹配暂时无法发起"));
    }

    // ---- hosts' home: the certified host sees and grabs the man's request; uncertified sees the card ----

    @Test
    public void certifiedHostSeesPendingRequestsAndGrabsOne() {
        Store.User man = host.server.store().createUser("13900000041");
        man.sex = "0";
        // The request exists before the host signs in, so it is part of her very first list.
        host.server.store().matchRequests.add(new Store.MatchRequest("1", man.id,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        Store.User lady = signedIn("13900000042", "1");
        lady.authVerify = "1";
        // Certification is set both on the Store record and on the app's cached current user.
        MyApplication.CurrentUser.ui_type = "1";
        host.launch(MainActivity.class);
        QiangLiaoFragment qiang = waitForFragment(QiangLiaoFragment.class);
        assertEquals(View.GONE, qiang.getView().findViewById(R.id.renzheng_card).getVisibility());
        RecyclerView list = recycler(qiang);
        assertTrue(rowsShown(list, 1));
        // Grabbing from the row's button must remove the request from the Store.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qiang_bt).performClick();
        assertTrue(host.waitFor(() -> host.server.store().matchRequests.isEmpty(), 5000));
    }

    @Test
    public void certifiedHostSeesARequestWithoutItsTime() {
        Store.User man = host.server.store().createUser("13900000045");
        man.sex = "0";
        // A null time must not stop the row from being bound.
        host.server.store().matchRequests.add(new Store.MatchRequest("1", man.id, null));
        Store.User lady = signedIn("13900000046", "1");
        lady.authVerify = "1";
        MyApplication.CurrentUser.ui_type = "1";
        host.launch(MainActivity.class);
        assertTrue(rowsShown(recycler(waitForFragment(QiangLiaoFragment.class)), 1));
    }

    @Test
    public void certifiedHostGreetsOnceADay() {
        Store.User man = host.server.store().createUser("13900000043");
        man.sex = "0";
        host.server.store().newToken(man);
        Store.User lady = signedIn("13900000044", "1");
        lady.authVerify = "1";
        MyApplication.CurrentUser.ui_type = "1";
        // She has set no greeting of her own.
        MyApplication.CurrentUser.dazhaohu = null;
        host.launch(MainActivity.class);
        waitForFragment(BoyFragment.class).getView().findViewById(R.id.go_bt).performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.send_bt) != null, 5000));
        // With no greeting of her own, the dialog's text is empty and sending it must still work.
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.send_bt).performClick();
        // The Store records the day against her id, and that record is what refuses the second
        // attempt.
        assertTrue(host.waitFor(() -> host.server.store().greetingDays.containsKey(lady.id), 5000));

        // The fragment is looked up again because the dialog may have changed which screen is
        // current.
        waitForFragment(BoyFragment.class).getView().findViewById(R.id.go_bt).performClick();
        assertTrue(toastShown("今天已经一键打过招呼了，明天再来吧"));
    }

    @Test
    public void uncertifiedHostSeesTheCertificationCard() {
        signedIn("13900000051", "1");
        host.launch(MainActivity.class);
        QiangLiaoFragment qiang = waitForFragment(QiangLiaoFragment.class);
        // An uncertified host gets the card in place of the request list, which is hidden.
        assertEquals(View.VISIBLE, qiang.getView().findViewById(R.id.renzheng_card).getVisibility());
        assertEquals(View.GONE, recycler(qiang).getVisibility());
    }

    // ---- user profile: follow and unfollow ----

    @Test
    public void profileShowsTheUserAndFollowToggles() {
        Store.User man = signedIn("13900000061", "0");
        Store.User lady = certifiedHost("13900000062", "星星");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("data", lady.id));
        assertTrue(host.waitFor(() -> host.screen().contains("星星") && host.screen().contains("关注"), 5000));
        // A host's profile shows her price.
        assertTrue(host.screen().contains("金币/分钟"));
        click(R.id.follow_ll);
        assertTrue(host.waitFor(() -> man.follows.contains(lady.id), 5000));
        // The label is checked after the Store, so it reflects the server's answer and not just
        // the tap.
        assertTrue(host.waitFor(() -> host.screen().contains("已关注"), 5000));
        // The same button toggles, so a second tap must remove the follow.
        click(R.id.follow_ll);
        assertTrue(host.waitFor(() -> !man.follows.contains(lady.id), 5000));
    }

    // ---- video detail from the profile's video tab ----

    @Test
    public void videoOfProfileOpensDetailThatLikesAndFollows() {
        Store.User man = signedIn("13900000071", "0");
        Store.User author = host.server.store().userByPhone("13800000101"); // seeded 小雨 with a video
        for (Store.Post post : host.server.store().posts) {
            // ShadowMediaPlayer plays only data sources it has been given info for. Each post with
            // a URL gets a 10000 ms duration and no preparation delay.
            if (!post.url.isEmpty()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.url), new ShadowMediaPlayer.MediaInfo(10000, 0));
            }
        }
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("data", author.id));
        VideoFragment videos = waitForFragment(VideoFragment.class);
        RecyclerView list = recycler(videos);
        assertTrue(rowsShown(list, 1));
        // The tap goes to the row's image area, which is the part that opens the detail.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_rl).performClick();
        host.follow();
        assertTrue(host.waitForScreen(VideoDetailActivity.class, 5000));
        assertTrue(host.waitFor(() -> host.screen().contains("周末的海边，风很舒服"), 5000));
        click(R.id.zan_iv);
        // The like is checked on the Store's first post, the one the detail screen shows.
        assertTrue(host.waitFor(() -> host.server.store().posts.get(0).likes.contains(man.id), 5000));
        click(R.id.follow_bt);
        assertTrue(host.waitFor(() -> man.follows.contains(author.id), 5000));
        // Tapping the author's icon opens a profile again, which shows the screen chain stays
        // usable.
        click(R.id.icon_iv);
        assertTrue(host.waitForScreen(HomePageActivity.class, 5000));
        assertNotNull(host.current());
    }

    @Test
    public void failedGiftListIsReportedOnProfileAndVideoDetail() {
        signedIn("13900000072", "0");
        Store.User author = host.server.store().userByPhone("13800000101");
        for (Store.Post post : host.server.store().posts) {
            if (!post.url.isEmpty()) {
                // The media info is needed here too, because the detail screen plays the video
                // before its gift list fails.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.url), new ShadowMediaPlayer.MediaInfo(10000, 0));
            }
        }
        // The refusal is registered before launch, so every gift-list request made by any screen
        // in this test fails.
        host.server.register("ApiIndexPageController/getGiftInfo.json", p -> {
            throw ApiServer.refuse("礼物暂时无法获取");
        });
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("data", author.id));
        // The posts tab and the videos tab each say so, then the video's detail.
        assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() == 2, 5000));
        // Both toasts carry the server's refusal message.
        assertEquals("礼物暂时无法获取", ShadowToast.getTextOfLatestToast());
        RecyclerView list = recycler(waitForFragment(VideoFragment.class));
        assertTrue(rowsShown(list, 1));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_rl).performClick();
        host.follow();
        assertTrue(host.waitForScreen(VideoDetailActivity.class, 5000));
        // The count rises to 3 only after the detail screen has reported its own failed request.
        assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() == 3, 5000));
    }
}
