/*
 * Drives the Mine tab's money screens through the running app against the in-memory Store that
 * host.server holds: wallet top-ups by WeChat and Alipay, WeChat's reply reaching the paying
 * screen, payout account binding, withdrawals of income and invitation earnings, paged finance
 * records and VIP plans. onMineTab signs a user in and wraps MyApplication.api in a proxy that
 * records every sendReq into sentToWeChat. weChatOrder and weChatAnswers both read the last
 * recorded request, so they only make sense after pay("0") has sent one. pay expects a PayWindow
 * already opened by the preceding click. closeScreens finishes every screen after each test.
 */
package com.lanvaren.michat.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.AppTestBase;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.login.activity.WebActivity;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.ui.mine.activity.BindActivity;
import com.lanvaren.michat.ui.mine.activity.BindPayPalActivity;
import com.lanvaren.michat.ui.mine.activity.BindSettingActivity;
import com.lanvaren.michat.ui.mine.activity.HuiYuanActivity;
import com.lanvaren.michat.ui.mine.activity.InvitationActivity;
import com.lanvaren.michat.ui.mine.activity.MingXiActivity;
import com.lanvaren.michat.ui.mine.activity.TopUpActivity;
import com.lanvaren.michat.ui.mine.activity.TopUpTwoActivity;
import com.lanvaren.michat.ui.mine.activity.WalletActivity;
import com.lanvaren.michat.ui.mine.activity.WomanWalletActivity;
import com.lanvaren.michat.ui.mine.bean.MingXiBean;
import com.lanvaren.michat.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

public class WalletTest extends AppTestBase {

    /** What the app handed to the WeChat SDK. */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();

    @After
    public void closeScreens() {
        // Closed screens leave EventBus, so they can't answer later tests' payment events.
        while (host.current() != null) {
            host.current().finish();
            host.follow();
        }
    }

    /** A signed-in user on the Mine tab, with the WeChat SDK watched. */
    private Store.User onMineTab(String sex) {
        // Sex "0" gets one phone number and any other value the other, so the man and the host in
        // these tests are separate users; sex "0" leads to WalletActivity and "1" to
        // WomanWalletActivity.
        Store.User user = signedIn(sex.equals("0") ? "13900000001" : "13900000002", sex);
        // The SDK in place is kept so the proxy can forward to it; only the recording is added.
        IWXAPI sdk = MyApplication.api;
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        // Recorded before forwarding, so the request is captured whatever the SDK
                        // call then does.
                        sentToWeChat.add((BaseReq) args[0]);
                    }
                    // Every method, sendReq included, still reaches the saved SDK, so the app gets
                    // the same return values as without the proxy.
                    return method.invoke(sdk, args);
                });
        host.launch(MainActivity.class);
        click(R.id.mine_tab);
        return user;
    }

    private RecyclerView list() {
        return host.current().findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        RecyclerView list = list();
        // Waits until the adapter holds more than position items and that row is bound to a
        // holder, so row(0) needs at least one loaded row; calling it without performClick just
        // waits for the list.
        assertTrue(host.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > position
                && list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** Confirms the open PayWindow with WeChat ("0") or Alipay ("1"). */
    private void pay(String type) {
        // The assert makes pay fail at once if the preceding click opened no PayWindow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // "0" picks WeChat and any other value Alipay; the method must be chosen before sure_bt
        // confirms.
        window.getContentView().findViewById(type.equals("0") ? R.id.wechat_ll : R.id.ali_ll).performClick();
        window.getContentView().findViewById(R.id.sure_bt).performClick();
    }

    /** The unpaid order that reached the WeChat SDK last (its prepay id names it). */
    private Store.Order weChatOrder() {
        // The WeChat call happens after a server round trip, hence the wait.
        assertTrue(host.waitFor(() -> !sentToWeChat.isEmpty(), 5000));
        PayReq req = (PayReq) sentToWeChat.get(sentToWeChat.size() - 1);
        assertEquals("Sign=WXPay", req.packageValue);
        // The prepay id is "prepay" followed by the order id, so stripping the prefix turns
        // "prepay17" into "17".
        Store.Order order = host.server.store().order(req.prepayId.substring("prepay".length()));
        assertNotNull(order);
        assertFalse(order.paid);
        return order;
    }

    /** The order the Alipay SDK answered unpaid, after the screen said so. */
    private Store.Order alipayOrder() {
        // The failure toast comes first, so the "msp" log line read next belongs to this attempt.
        assertTrue(toastShown("支付失败"));
        String logged = ShadowLog.getLogsForTag("msp").get(ShadowLog.getLogsForTag("msp").size() - 1).msg;
        // Keeps the digits between "订单 " and " 未支付"; a line "x 订单 42 未支付 y" gives "42", and a line
        // without that pattern comes back whole.
        String id = logged.replaceAll(".*订单 (\\d+) 未支付.*", "$1");
        Store.Order order = host.server.store().order(id);
        assertFalse(order.paid);
        return order;
    }

    /** WeChat's answer to the last order, as WeChat would start WXPayEntryActivity with it. */
    private void weChatAnswers(int errCode) {
        // The answer carries the prepay id of the last request, so it names the order weChatOrder
        // returned.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = ((PayReq) sentToWeChat.get(sentToWeChat.size() - 1)).prepayId;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum extra is computed from the same content, SDK version and package given
        // beside it, so these three must change together.
        String content = "weixin://sendresp?appid=" + MyApplication.WX_APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", a.a(content, 0x27000D00, "com.tencent.mm"));
        // Built outside host, as the WeChat app would start it; the activity must finish itself
        // once it has passed the answer on.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void manTopsUpByWeChatAndAlipayUnpaid() {
        Store.User user = onMineTab("0");
        // Set before the wallet opens, so its balance fetch shows 25.
        user.coins = 25;
        click(R.id.wallet_bt);
        assertTrue(host.current() instanceof WalletActivity);
        // Only waits for the price list; nothing is selected yet, so the pay press below is
        // refused with please_select_num.
        row(0);
        assertEquals("25", text(R.id.balance_tv));
        click(R.id.pay_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.please_select_num)));

        row(0).performClick();
        click(R.id.pay_bt);
        pay("0");
        Store.Order order = weChatOrder();
        assertEquals("recharge", order.kind);
        assertEquals(user.id, order.userId);
        // The screen leaves "Wallet" as the pay type for the later reply; the host's wallet leaves
        // "WomanWallet" and the VIP screen "HuiYuan".
        assertEquals("Wallet", MyApplication.payType);

        click(R.id.pay_bt);
        pay("1");
        Store.Order ali = alipayOrder();
        assertEquals("1", ali.payType);
        // The same selected row is ordered again, so both orders carry the same item.
        assertEquals(order.itemId, ali.itemId);
        assertTrue(host.current() instanceof WalletActivity);
        // A failed Alipay payment leaves the screen open and the coins untouched.
        assertEquals(25, user.coins);

        click(R.id.xieyi_tv);
        assertEquals("9", host.current().getIntent().getStringExtra("data"));
        assertTrue(host.current() instanceof WebActivity);
    }

    @Test
    public void weChatAnswerReachesOnlyTheOpenPayingScreen() {
        onMineTab("0");
        // A wallet opened and closed earlier must not answer.
        click(R.id.wallet_bt);
        // This first wallet is closed before any payment, so it must stay silent when the answer
        // comes.
        click(R.id.back_iv);
        click(R.id.wallet_bt);
        row(0).performClick();
        click(R.id.pay_bt);
        pay("0");
        Store.Order order = weChatOrder();

        // -2 is the SDK's user-cancel code; it counts as a failure and the wallet stays open.
        weChatAnswers(-2);
        assertTrue(toastShown("支付失败"));
        assertTrue(host.current() instanceof WalletActivity);

        // The order is marked paid in the store before the success answer arrives.
        order.paid = true;
        // Counting toasts first lets the next assert prove exactly one screen reacted, not the
        // closed wallet as well.
        int toasts = ShadowToast.shownToastCount();
        weChatAnswers(0);
        assertTrue(toastShown("支付成功"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // After a success the wallet closes and host moves back to MainActivity.
        host.follow();
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void hostTopsUpBindsAnAccountAndWithdrawsIncome() {
        Store.User user = onMineTab("1");
        user.coins = 100;
        user.income = 40;
        click(R.id.wallet_bt);
        assertTrue(host.current() instanceof WomanWalletActivity);
        // Waits for the list and selects the first row in one step.
        row(0).performClick();
        assertEquals("100", text(R.id.left_balance_tv));
        assertEquals("40", text(R.id.right_balance_tv));
        click(R.id.pay_bt);
        pay("0");
        assertEquals("recharge", weChatOrder().kind);
        assertEquals("WomanWallet", MyApplication.payType);
        // -1, the SDK's general error code, is also reported as a failure.
        weChatAnswers(-1);
        assertTrue(toastShown("支付失败"));

        // No payout account yet: withdrawing offers to bind one.
        click(R.id.top_up_bt);
        // The bind offer is a dialog shown after a server check, so the wait holds until its
        // cancel_bt exists.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt) != null, 5000));
        // cancel_bt is the choice that opens BindActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_bt).performClick();
        assertTrue(host.waitForScreen(BindActivity.class, 5000));
        type(R.id.account_et, "host@example.com");
        type(R.id.name_et, "张三");
        // Ten digits are refused; the eleven-digit number below passes.
        type(R.id.phone_et, "1390000000");
        click(R.id.bind_bt);
        assertTrue(toastShown("请输入11位手机号"));
        type(R.id.phone_et, "13900000002");
        click(R.id.bind_bt);
        assertTrue(host.waitForScreen(WomanWalletActivity.class, 5000));
        assertEquals("host@example.com", user.payAccount);

        click(R.id.top_up_bt);
        assertTrue(host.waitForScreen(TopUpActivity.class, 5000));
        // 41 exceeds the income of 40, so it is refused and the income stays at 40.
        type(R.id.content_et, "41");
        click(R.id.ti_bt);
        assertTrue(toastShown("提现金额超过可提现余额"));
        assertEquals(40, user.income);
        // all_tv fills in the whole withdrawable income, so the withdrawal below takes it to 0.
        click(R.id.all_tv);
        click(R.id.ti_bt);
        assertTrue(host.waitForScreen(WomanWalletActivity.class, 5000));
        assertTrue(toastShown("提现申请已提交"));
        assertEquals(0, user.income);
    }

    @Test
    public void invitationEarningsAreWithdrawnUpToTheBalance() {
        Store.User user = onMineTab("0");
        // 1250 fen is shown as "12.50" on the invitation screen.
        user.inviteUsableFen = 1250;
        user.payAccount = "me@example.com";
        click(R.id.one_ll);
        assertTrue(host.current() instanceof InvitationActivity);
        assertTrue(host.waitFor(() -> text(R.id.balance_tv).equals("12.50"), 5000));
        click(R.id.get_vt);
        assertTrue(host.waitForScreen(TopUpTwoActivity.class, 5000));
        // An empty amount is refused with qingshuru_tixian_jine before any limit check.
        click(R.id.ti_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.qingshuru_tixian_jine)));
        // One fen over 12.50 is refused.
        type(R.id.content_et, "12.51");
        click(R.id.ti_bt);
        assertTrue(toastShown("提现金额超过可提现余额"));
        // 2.5 is 250 fen, so 1250 - 250 leaves 1000.
        type(R.id.content_et, "2.5");
        click(R.id.ti_bt);
        assertTrue(host.waitForScreen(InvitationActivity.class, 5000));
        assertEquals(1000, user.inviteUsableFen);
    }

    @Test
    public void financeRecordsArePagedAndOpenTheOtherSide() {
        Store.User user = onMineTab("1");
        Store.User man = host.server.store().createUser("13900000009");
        // Twelve withdrawals "提现 0" to "提现 11", more than the first page holds, so paging can be
        // seen.
        for (int i = 0; i < 12; i++) {
            host.server.store().finances.add(new Store.Finance(user.id, "3", "1", String.valueOf(i + 1),
                    "提现 " + i, String.format("2026-01-%02d 10:00:00", i + 1)));
        }
        // This call between the man and the host gives the earnings tab a row that leads to him.
        host.server.store().callOrders.add(callOrder(man, user));
        click(R.id.wallet_bt);
        click(R.id.left_mingxi);
        MingXiActivity screen = (MingXiActivity) host.current();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        RecyclerView withdrawals = tab(pager, 3);
        // laidOut is called on each poll for its side effect of laying the list out, so its rows
        // get holders.
        assertTrue(host.waitFor(() -> laidOut(withdrawals) && withdrawals.getAdapter().getItemCount() >= 10, 5000));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) withdrawals.getAdapter();
        // The newest record comes first, so "提现 11" leads the first page.
        assertEquals("提现 11", ((MingXiBean.DataBean) rows.getItem(0)).uf_content);
        // The end of the list loads the next page.
        assertTrue(host.waitFor(() -> laidOut(withdrawals) && rows.getData().size() == 12, 5000));
        assertEquals("提现 0", ((MingXiBean.DataBean) rows.getItem(11)).uf_content);

        RecyclerView earnings = tab(pager, 2);
        assertTrue(host.waitFor(() -> laidOut(earnings) && earnings.findViewHolderForAdapterPosition(0) != null
                && earnings.getAdapter().getItemCount() > 1, 5000));
        earnings.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitForScreen(HomePageActivity.class, 5000));
        // The extra is an int while Store ids are strings, hence the parse.
        assertEquals(Integer.parseInt(man.id), host.current().getIntent().getExtras().get("data"));
    }

    /** The list of a finance tab, once the tab is selected and its view exists. */
    private RecyclerView tab(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        // This relies on the app's adapter handing back the fragment the pager attached; a fresh
        // fragment would never get a view and the wait would fail.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        assertTrue(host.waitFor(() -> fragment.getView() != null, 5000));
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private boolean laidOut(RecyclerView list) {
        // Exact 480 by 4000 specs give the list a fixed size whatever its parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Always true, so it can sit in a waitFor condition without changing the result.
        return true;
    }

    private Store.CallOrder callOrder(Store.User man, Store.User lady) {
        Store.CallOrder call = new Store.CallOrder("900", man.id, lady.id, 30, "2026-02-01 10:00:00");
        // callCoins is set apart from the constructor.
        call.callCoins = 30;
        return call;
    }

    @Test
    public void vipPlanIsOrderedUnpaidAndAMissingPlanRefused() {
        Store.User user = onMineTab("0");
        click(R.id.two_ll);
        assertTrue(host.current() instanceof HuiYuanActivity);
        // Waits for at least three plans before join_bt is pressed with none selected.
        row(2);
        click(R.id.join_bt);
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.please_select_day)));
        row(0).performClick();
        click(R.id.join_bt);
        pay("1");
        Store.Order order = alipayOrder();
        assertEquals("vip", order.kind);
        assertEquals(user.id, order.userId);
        // An unpaid Alipay VIP order leaves vipUntil at 0.
        assertEquals(0L, user.vipUntil);

        click(R.id.join_bt);
        pay("0");
        assertEquals("vip", weChatOrder().kind);
        assertEquals("HuiYuan", MyApplication.payType);
        weChatAnswers(-1);
        assertTrue(toastShown("支付失败"));

        // The plan is withdrawn while the list is open.
        int orders = sentToWeChat.size();
        // The first plan disappears from the seed while the list still shows it selected.
        host.server.store().seed().getAsJsonArray("walletVip").remove(0);
        click(R.id.join_bt);
        pay("0");
        assertTrue(toastShown("会员套餐不存在"));
        // The server refuses the order, so no new request reaches WeChat.
        assertEquals(orders, sentToWeChat.size());
    }

    @Test
    public void payoutAccountsAreBoundFromTheSettings() {
        Store.User user = onMineTab("1");
        click(R.id.wallet_bt);
        click(R.id.bind_tv);
        assertTrue(host.current() instanceof BindSettingActivity);
        String unbound = RuntimeEnvironment.getApplication().getString(R.string.weibangding);
        assertTrue(host.waitFor(() -> text(R.id.paypal_tv).equals(unbound), 5000));
        click(R.id.paypal_ll);
        assertTrue(host.current() instanceof BindActivity);
        // Fields are checked in turn: the phone first, then the Alipay account.
        click(R.id.bind_bt);
        assertTrue(toastShown("请输入手机号码"));
        type(R.id.phone_et, "13900000002");
        click(R.id.bind_bt);
        assertTrue(toastShown("请输入支付宝账号"));
        type(R.id.account_et, "host@example.com");
        type(R.id.name_et, "张三");
        click(R.id.bind_bt);
        assertTrue(host.waitForScreen(BindSettingActivity.class, 5000));
        String bound = RuntimeEnvironment.getApplication().getString(R.string.yibang);
        assertTrue(host.waitFor(() -> text(R.id.paypal_tv).equals(bound), 5000));
        assertEquals("张三", user.payName);
        // Once bound, paypal_ll no longer opens BindActivity and the settings screen stays.
        click(R.id.paypal_ll);
        assertTrue(host.current() instanceof BindSettingActivity);

        click(R.id.line_ll);
        assertTrue(host.current() instanceof BindPayPalActivity);
        // The title bar's right text acts as the confirm button on this screen.
        TextView done = host.current().findViewById(R.id.title_bar_right_text);
        type(R.id.content_et, "not-an-email");
        done.performClick();
        assertTrue(toastShown("请输入正确的邮箱"));
        type(R.id.content_et, "pal@example.com");
        done.performClick();
        assertTrue(host.waitForScreen(BindSettingActivity.class, 5000));
        // Binding the email sets the account type to "1" and replaces the Alipay account stored
        // earlier.
        assertEquals("1", user.payAccountType);
        assertEquals("pal@example.com", user.payAccount);
    }
}
