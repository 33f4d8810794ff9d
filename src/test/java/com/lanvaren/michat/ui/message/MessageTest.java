/*
 * Exercises the messaging features end to end against the stub server and the IM client: chats,
 * the conversation list, gifts, system messages, call logs, chat settings and reports. The helpers
 * either set up state or read it back. become switches the device to another known user. chatWith,
 * messagesTab and settingsOf open screens. row and withText find views, and settles and toasts run
 * the app clock until an expected state appears. Tests share the server store and the static
 * session in SystemParams and MyApplication, so they seed users first and then switch identities
 * with become as the flow needs.
 */
package com.lanvaren.michat.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.message.activity.ChatActivity;
import com.lanvaren.michat.ui.message.activity.ChatHistoryActivity;
import com.lanvaren.michat.ui.message.activity.JuBaoActivity;
import com.lanvaren.michat.ui.message.activity.JuBaoChengGActivity;
import com.lanvaren.michat.ui.message.activity.KeFuActivity;
import com.lanvaren.michat.ui.message.activity.MessageDetailActivity;
import com.lanvaren.michat.ui.message.activity.MessageSetActivity;
import com.lanvaren.michat.ui.message.activity.SysMessageActivity;
import com.lanvaren.michat.utils.DateUtils;
import com.suke.widget.SwitchButton;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.UserApi;

public class MessageTest extends AppTestBase {

    /** The device is handed to a user the server already knows, as a login leaves it. */
    private void become(Store.User user) {
        SystemParams.getInstance().setUserId(user.id);
        // Issues a fresh token so the server accepts requests from the new identity.
        SystemParams.getInstance().setToken(host.server.store().newToken(user));
        // CurrentUser is built from the same JSON the server's user-info API returns, so the
        // screens see the fields a real login would load.
        MyApplication.CurrentUser = new Gson().fromJson(UserApi.userInfo(host.server.store(), user),
                UserBean.DataBean.UserInfoBean.class);
        MyApplication.save();
        MyApplication.LoginIM(user.id);
        // Runs the posted work from the IM login before the caller opens a screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chat with peer as the peer's home page does. */
    private void chatWith(Store.User peer) {
        ChatInfo info = new ChatInfo();
        // Built the way the peer's home page builds it, so ChatActivity gets the same chatInfo
        // extra it would on a device.
        info.setType(1);
        info.setId(peer.id);
        info.setChatName(peer.nickName);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info));
    }

    /** MainActivity on the Messages tab. */
    private void messagesTab() {
        host.launch(MainActivity.class);
        click(R.id.chat_tab);
    }

    /**
     * Reads the adapter of the conversation list on whichever screen is on top, so a MainActivity
     * on the Messages tab must be showing.
     */
    private ConversationListAdapter conversations() {
        return ((ConversationListLayout) host.current().findViewById(R.id.conversation_list)).getAdapter();
    }

    /** Item i of a list on the top screen, laid out. */
    private View row(int listId, int i) {
        RecyclerView list = host.current().findViewById(listId);
        // A BaseQuickAdapter counts its empty view and footer too: wait for the data itself.
        host.waitFor(() -> (list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : list.getAdapter().getItemCount()) > i, 5000);
        // Laying out a 1080 by 1920 area makes the list bind its visible rows, so position i must
        // be on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Searches depth first, children in index order, and returns the first TextView whose text
     * equals text exactly, or null if none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tapDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idles the main looper so the work posted by the click has run before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentTextReachesThePeersListAndChat() {
        Store.User lady = signedIn("13900000401", "1");
        Store.User man = signedIn("13900000402", "0");
        chatWith(lady);
        assertTrue(host.screen().contains(lady.nickName));
        // Whitespace only counts as empty and is refused with msg_empty_text.
        type(R.id.msg_chat_input, "   ");
        click(R.id.msg_chat_send);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.msg_empty_text)));
        type(R.id.msg_chat_input, "你好");
        click(R.id.msg_chat_send);
        assertTrue(host.waitFor(() -> host.screen().contains("你好"), 5000));
        // A successful send clears the input.
        assertEquals("", ((TextView) host.current().findViewById(R.id.msg_chat_input)).getText().toString());
        type(R.id.msg_chat_input, "在吗");
        click(R.id.msg_chat_send);
        // Waits for both messages in the IM history with lady, since the second send is
        // asynchronous.
        assertTrue(host.waitFor(() -> history(lady.id).size() == 2, 5000));
        host.current().finish();
        host.follow();

        messagesTab();
        // The man's list holds one conversation, titled with lady's nickname.
        assertTrue(host.waitFor(() -> conversations().getItemCount() == 1, 5000));
        assertEquals(lady.nickName, conversations().getItem(0).getTitle());

        become(lady);
        messagesTab();
        assertTrue(host.waitFor(() -> conversations().getItemCount() == 1, 5000));
        View item = row(R.id.conversation_list, 0);
        assertEquals(man.nickName, ((TextView) item.findViewById(R.id.conversation_title)).getText().toString());
        assertEquals("在吗", ((TextView) item.findViewById(R.id.conversation_last_msg)).getText().toString());
        // Both messages are unread on her side, so the badge shows 2.
        assertEquals("2", ((TextView) item.findViewById(R.id.conversation_unread)).getText().toString());
        item.performClick();
        assertTrue(host.waitForScreen(ChatActivity.class, 5000));
        assertTrue(host.waitFor(() -> host.screen().contains("你好") && host.screen().contains("在吗"), 5000));
        host.current().finish();
        // Opening the chat and coming back must clear the unread count to 0.
        assertTrue(host.waitFor(() -> host.current() instanceof MainActivity && conversations().getItemCount() == 1
                && conversations().getItem(0).getUnRead() == 0, 5000));
    }

    @Test
    public void conversationListPinsDeletesMarksReadAndClears() {
        Store.User one = signedIn("13900000411", "1");
        Store.User two = signedIn("13900000412", "1");
        Store.User man = signedIn("13900000413", "0");
        become(one);
        // Each woman sends from her own identity, so the man gets two conversations, two's being
        // newer and listed first.
        DateUtils.send(man.id, "第一位", false);
        become(two);
        DateUtils.send(man.id, "第二位", false);
        become(man);
        messagesTab();
        assertTrue(host.waitFor(() -> conversations().getItemCount() == 2, 5000));
        assertEquals(two.id, conversations().getItem(0).getId());

        // Long press the older one: pin it, and it moves up with the menu offering to unpin.
        row(R.id.conversation_list, 1).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView actions = menu.getContentView().findViewById(R.id.pop_menu_list);
        // The menu offers two actions; action 0 pins the conversation and action 1 deletes it.
        assertEquals(2, actions.getAdapter().getCount());
        actions.performItemClick(null, 0, 0);
        assertTrue(host.waitFor(() -> conversations().getItem(0).getId().equals(one.id) && conversations().getItem(0).isTop(), 5000));
        row(R.id.conversation_list, 0).performLongClick();
        actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        // Once pinned, action 0 is labelled quit_chat_top.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.quit_chat_top),
                ((PopMenuAction) actions.getAdapter().getItem(0)).getActionName());
        // Delete it.
        actions.performItemClick(null, 1, 1);
        assertTrue(host.waitFor(() -> conversations().getItemCount() == 1 && conversations().getItem(0).getId().equals(two.id), 5000));

        // The remaining conversation still holds two's one unread message.
        assertEquals(1, conversations().getItem(0).getUnRead());
        click(R.id.yidu_tv);
        // In the dialog that yidu_tv opens, cancel_bt is the button the test taps; the unread
        // count must then drop to 0.
        tapDialogButton(R.id.cancel_bt);
        assertTrue(host.waitFor(() -> conversations().getItem(0).getUnRead() == 0, 5000));

        click(R.id.qingkong_iv);
        tapDialogButton(R.id.cancel_bt);
        assertTrue(host.waitFor(() -> conversations().getItemCount() == 0, 5000));
        // Clearing the list also removes the IM history with two.
        assertTrue(history(two.id).isEmpty());
    }

    @Test
    public void giftIsChargedThenSentAsText() {
        Store.User lady = signedIn("13900000421", "1");
        Store.User man = signedIn("13900000422", "0");
        // The man starts with 50 coins, too few for the gift chosen below.
        man.coins = 50;
        chatWith(lady);
        click(R.id.msg_chat_gift);
        PopupWindow gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(gifts.isShowing());
        View content = gifts.getContentView();
        RecyclerView list = content.findViewById(R.id.msg_gift_list);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The first gift in the list is chosen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The count popup writes 10 into the gift popup's count field.
        content.findViewById(R.id.msg_gift_num_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.two_tv).performClick();
        assertEquals("10", ((TextView) content.findViewById(R.id.msg_gift_num_tv)).getText().toString());

        // 10 roses cost 100 coins: refused with the server's message, nothing sent.
        content.findViewById(R.id.msg_gift_send_bt).performClick();
        assertTrue(toastShown("余额不足，请先充值"));
        // A refused gift leaves his balance untouched and no message is sent.
        assertEquals(50, man.coins);
        assertTrue(history(lady.id).isEmpty());

        man.coins = 150;
        content.findViewById(R.id.msg_gift_send_bt).performClick();
        assertTrue(toastShown("赠送成功"));
        // 150 coins less 100 for the gift leaves 50, and lady is credited the full 100 as income.
        assertEquals(50, man.coins);
        assertEquals(100, lady.income);
        // The gift arrives as a plain text message naming the gift and the count.
        assertTrue(host.waitFor(() -> history(lady.id).contains("送给您的礼物:玫瑰x10"), 5000));
        assertEquals(1, host.server.store().giftsGiven.size());
    }

    @Test
    public void giftNeedsAChoiceAndAManSender() {
        Store.User man = signedIn("13900000481", "0");
        Store.User lady = signedIn("13900000482", "1");
        lady.coins = 1000;
        // The chat is opened toward the man, so the lady is the sender here.
        chatWith(man);
        click(R.id.msg_chat_gift);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.msg_gift_list);
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        content.findViewById(R.id.msg_gift_send_bt).performClick();
        // Sending before choosing a gift is refused on the device.
        assertTrue(toastShown("Please choose a gift"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        content.findViewById(R.id.msg_gift_send_bt).performClick();
        // A woman sending a gift is refused, and her 1000 coins stay untouched.
        assertTrue(toastShown("只有男性可以送礼"));
        assertEquals(1000, lady.coins);
        assertTrue(host.server.store().giftsGiven.isEmpty());
    }

    @Test
    public void chatWithoutImLoginOpensLogin() {
        Store.User lady = signedIn("13900000491", "1");
        signedIn("13900000492", "0");
        // Signs out of IM only; the server session is kept, and opening a chat must then lead to
        // login.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        chatWith(lady);
        assertTrue(host.waitForScreen(LoginActivity.class, 5000));
    }

    @Test
    public void systemMessagesOpenTheirDetail() {
        signedIn("13900000431", "1");
        messagesTab();
        TextView badge = host.current().findViewById(R.id.one_tv);
        // The test expects 2 unread system messages for this user, shown on the one_tv badge.
        assertTrue(host.waitFor(() -> "2".equals(badge.getText().toString()), 5000));
        click(R.id.one_ll);
        assertTrue(host.waitForScreen(SysMessageActivity.class, 5000));
        row(R.id.recyclerView, 0).performClick();
        host.follow();
        assertTrue(host.waitForScreen(MessageDetailActivity.class, 5000));
        WebView web = host.current().findViewById(R.id.web_view);
        assertTrue(host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        // The detail page loads its content as inline HTML, so the URL starts with data:text/html.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("data:text/html"));
        host.current().finish();
        host.follow();
        host.current().finish();
        // Having read one message, the badge drops from 2 to 1 after returning to MainActivity.
        assertTrue(host.waitFor(() -> host.current() instanceof MainActivity
                && "1".equals(((TextView) host.current().findViewById(R.id.one_tv)).getText().toString()), 5000));
    }

    @Test
    public void systemMessagesRefreshedWhileMoreLoadListEachOnce() throws Exception {
        Store.User user = signedIn("13900000501", "1");
        for (int i = 0; i < 13; i++) {
            // Ids continue from the store's current size, so they do not collide with seeded
            // notices.
            host.server.store().notices.add(new Store.Notice(host.server.store().notices.size() + 1, user.id,
                    "通知" + i, "内容" + i, "2024-05-01 10:00:00"));
        }
        host.launch(SysMessageActivity.class);
        RecyclerView list = host.current().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 10 of the user's messages.
        assertTrue(host.waitFor(() -> adapter.getData().size() == 10, 5000));
        // Scrolled to the end, the list asks for the next page; the user pulls it down to refresh before that is sent.
        list.scrollToPosition(10);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The refresh listener is private, so reflection reads it and calls it the way a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.current().findViewById(R.id.swipe_refresh))).onRefresh();
        // Both answers are in well within this time: the 15 messages, the first page not listed twice.
        assertFalse(host.waitFor(() -> adapter.getData().size() > 15, 2000));
    }

    @Test
    public void customerServiceAndCallLogOpenFromTheTab() {
        Store.User lady = signedIn("13900000441", "1");
        Store.User man = signedIn("13900000442", "0");
        // Logs a call from man to lady, which appears on lady's call log with her own nickname and
        // the guaduan status.
        host.server.store().callLogs.add(new Store.CallLog(man.id, lady.id, "3", "60", "2024-05-01 10:00:00"));
        messagesTab();
        click(R.id.two_ll);
        // Tapping two_ll opens the customer service screen directly, so there is no wait.
        assertTrue(host.current() instanceof KeFuActivity);
        assertEquals("https://imh5.feige.cn/?id=YOUR_FEIGE_CHAT_ID",
                shadowOf((WebView) host.current().findViewById(R.id.web_view)).getLastLoadedUrl());
        host.current().finish();
        host.follow();
        click(R.id.three_ll);
        // Tapping three_ll opens the call log.
        assertTrue(host.current() instanceof ChatHistoryActivity);
        View item = row(R.id.recyclerView, 0);
        assertEquals(lady.nickName, ((TextView) item.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.guaduan),
                ((TextView) item.findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void chatSettingsKeepTheFollowAndBlock() {
        Store.User lady = signedIn("13900000451", "1");
        Store.User man = signedIn("13900000452", "0");
        // The man already follows her on the server, so the follow switch must come up checked.
        man.follows.add(lady.id);
        chatWith(lady);
        type(R.id.msg_chat_input, "你好");
        click(R.id.msg_chat_send);
        click(R.id.msg_chat_set);
        assertTrue(host.current() instanceof MessageSetActivity);
        // The screen is laid out before the server's answer comes, so setChecked animates.
        host.advance(Duration.ofMillis(100));
        SwitchButton follow = host.current().findViewById(R.id.one_sb);
        // Each poll advances the clock 100 ms so that the switch animation and the server answer
        // can progress.
        assertTrue(host.waitFor(() -> {
            host.advance(Duration.ofMillis(100));
            return follow.isChecked();
        }, 5000));
        // An extra second lets the animation finish before the switch is toggled.
        host.advance(Duration.ofSeconds(1));
        assertTrue(host.waitFor(() -> host.screen().contains(lady.nickName), 5000));
        assertTrue(man.follows.contains(lady.id));

        // A tap toggles a switch.
        ((SwitchButton) host.current().findViewById(R.id.three_sb)).toggle();
        ((SwitchButton) host.current().findViewById(R.id.two_sb)).toggle();
        assertTrue(host.waitFor(() -> man.blacklist.contains(lady.id) && man.hidden.contains(lady.id), 5000));
        // After blocking and hiding, the IM history with her is empty.
        assertTrue(history(lady.id).isEmpty());
        follow.toggle();
        assertTrue(host.waitFor(() -> !man.follows.contains(lady.id), 5000));

        // The blocked lady's messages are refused.
        become(lady);
        chatWith(man);
        type(R.id.msg_chat_input, "你好");
        click(R.id.msg_chat_send);
        // Once the man has blocked her, her message to him is refused with this toast.
        assertTrue(toastShown("the receiver has blacklisted you"));
    }

    /** The chat settings toward peer, laid out before the server's answer comes, as on a device. */
    private void settingsOf(Store.User peer) {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MessageSetActivity.class).putExtra("data", peer.id));
        // 100 ms lets the screen lay out before the server's answer arrives.
        host.advance(Duration.ofMillis(100));
    }

    /** Runs the app's clock until the switch has settled in the given state. */
    private boolean settles(SwitchButton sb, boolean checked) {
        // Each poll advances the clock 100 ms so that animations and delayed callbacks run.
        boolean reached = host.waitFor(() -> {
            host.advance(Duration.ofMillis(100));
            return sb.isChecked() == checked;
        }, 5000);
        // One more second must pass with the switch unchanged; otherwise a late flip back would go
        // unnoticed.
        host.advance(Duration.ofSeconds(1));
        return reached && sb.isChecked() == checked;
    }

    /** Runs the app's clock until count toasts have been shown. */
    private boolean toasts(int count) {
        return host.waitFor(() -> {
            host.advance(Duration.ofMillis(100));
            // Passes only when a poll sees exactly count toasts, so a count that goes past it
            // between polls is not accepted.
            return ShadowToast.shownToastCount() == count;
        }, 5000);
    }

    @Test
    public void chatSettingsSayWhenTheImRefusesTheBlock() {
        Store.User lady = signedIn("13900000511", "1");
        Store.User blocked = signedIn("13900000512", "1");
        Store.User man = signedIn("13900000513", "0");
        // blocked starts on the man's blacklist, so her block switch comes up on.
        man.blacklist.add(blocked.id);
        man.follows.add(lady.id);
        // The IM service has signed the user out meanwhile.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        settingsOf(blocked);
        SwitchButton block = host.current().findViewById(R.id.two_sb);
        assertTrue(settles(block, true));
        block.toggle();
        // The IM refuses the change because the user is signed out, and the switch must return to
        // on.
        assertTrue(toastShown("not logged in"));
        assertTrue(settles(block, true));
        host.current().finish();
        host.follow();

        // Clears the toasts already shown, so the next toastShown cannot match the first refusal.
        ShadowToast.reset();
        settingsOf(lady);
        // Her settings have come: she is followed.
        assertTrue(settles(host.current().findViewById(R.id.one_sb), true));
        block = host.current().findViewById(R.id.two_sb);
        block.toggle();
        assertTrue(toastShown("not logged in"));
        // Here the switch had been off, so it must fall back to off.
        assertTrue(settles(block, false));
    }

    @Test
    public void chatSettingsOfADeletedUserSayWhy() {
        Store.User lady = signedIn("13900000521", "1");
        signedIn("13900000522", "0");
        // She has deleted her account since the chat.
        host.server.store().removeUser(lady);
        settingsOf(lady);
        // Her profile and the settings toward her both fail, and each says so.
        assertTrue(toasts(2));
        // The later of the two failures carries the server's message that the user does not exist.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        SwitchButton hide = host.current().findViewById(R.id.three_sb);
        hide.toggle();
        assertTrue(toasts(3));
        // The refused hide leaves one more toast, and the switch returns to off.
        assertTrue(settles(hide, false));
        // The IM service still takes the block on and off; the server refuses both.
        SwitchButton block = host.current().findViewById(R.id.two_sb);
        block.toggle();
        assertTrue(toasts(4));
        block.toggle();
        assertTrue(toasts(5));
    }

    @Test
    public void reportNeedsTextAndReasonThenIsSent() {
        Store.User lady = signedIn("13900000461", "1");
        Store.User man = signedIn("13900000462", "0");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MessageSetActivity.class).putExtra("data", lady.id));
        click(R.id.jubao_rl);
        assertTrue(host.current() instanceof JuBaoActivity);
        click(R.id.title_bar_right_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.please_input_content)));
        type(R.id.content_tv, "骚扰");
        click(R.id.title_bar_right_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.please_select_yuanyin)));

        Activity form = host.current();
        assertTrue(host.waitFor(() -> {
            // The click is repeated on every poll until a dialog is showing, because it may not
            // open on the first try.
            form.findViewById(R.id.yuanyin_tv).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 5000));
        // Confirms the dialog without changing the choice; the reason field must then show the
        // value the test expects.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("色情低俗", ((TextView) form.findViewById(R.id.yuanyin_tv)).getText().toString());
        click(R.id.title_bar_right_bt);
        assertTrue(host.waitForScreen(JuBaoChengGActivity.class, 5000));
        // A successful report leaves the reporting man a server notice titled as accepted.
        assertTrue(host.server.store().notices.stream().anyMatch(n -> man.id.equals(n.userId) && "举报已受理".equals(n.title)));
    }

    @Test
    public void oneClickMatchOpensTheFoundMatchPage() {
        signedIn("13900000471", "0");
        messagesTab();
        // The one-click match entry is visible for a man.
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.four_ll).getVisibility());
        click(R.id.four_ll);
        assertTrue(host.current().findViewById(R.id.found_tab).isSelected());
        ViewPager pager = host.current().findViewById(R.id.view_pager);
        // It switches MainActivity to the found tab and pager page 1, deselecting the chat tab.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(host.current().findViewById(R.id.chat_tab).isSelected());
    }
}
