// Part of the stand-in for the app's API server (see ApiServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.badRequest;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.optional;
import static stubserver.ApiServer.refuse;
import static stubserver.ApiServer.required;

/**
 * The wallet area's endpoints: balances and recharge packages, recharge and VIP orders (left unpaid:
 * no payment gateway answers here),
 * VIP plans, the finance records, withdrawals of a host's income and of invitation earnings, and the
 * payout account (Alipay account and name, or a PayPal e-mail).
 */
public class WalletApi {

    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(ApiServer server) {
        Store store = server.store();

        // Balances (coins, a host's income) and the recharge packages.
        server.register("ApiUserWalletController/getUserWalletAndRecharge.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonObject ud = UserApi.ud(store, user);
            JsonObject data = new JsonObject();
            data.add("ud", ud);
            data.add("recharge", store.seed().get("recharge"));
            return ok("获取成功", data);
        });

        // A recharge order for package riId, paid by WeChat ("0") or Alipay ("1").
        server.register("ApiUserWalletController/saveUserRechargeWechat.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String riId = required(p, "riId");
            String price = item(store, "recharge", "ri_id", riId, "充值套餐不存在").get("ri_rmb").getAsString();
            return ok("下单成功", PublicApi.payData(store, order(store, user, "recharge", riId, price, p)));
        });

        // The user (with VIP state) and the VIP plans.
        server.register("ApiUserWalletController/getVipInfoList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonObject ui = UserApi.userInfo(store, user);
            JsonObject data = new JsonObject();
            data.add("ui", ui);
            data.add("vip", store.seed().get("walletVip"));
            return ok("获取成功", data);
        });

        // A VIP order for plan viId; a plan that doesn't exist is refused.
        server.register("ApiUserWalletController/saveUserVipInfoWechat.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String viId = required(p, "viId");
            String price = item(store, "walletVip", "vi_id", viId, "会员套餐不存在").get("vi_price").getAsString();
            return ok("下单成功", PublicApi.payData(store, order(store, user, "vip", viId, price, p)));
        });

        // Finance records of one kind (type "0" spent, "1" top-up, "2" earned, "3" withdrawn), newest first, paged.
        server.register("ApiUserWalletController/getUserFinanceList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String type = required(p, "type");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Finance finance : store.finances) {
                if (finance.userId.equals(user.id) && finance.type.equals(type)) {
                    rows.add(row(user.id, finance.type, finance.model, finance.amount, finance.content, finance.createTime));
                }
            }
            for (Store.GiftGiven gift : store.giftsGiven) {
                String name = MessageApi.gift(store, gift.giftId).get("gi_name").getAsString();
                if (type.equals("0") && gift.fromId.equals(user.id)) {
                    rows.add(row(gift.toId, "0", "1", String.valueOf(gift.coins), "赠送 " + name + " x" + gift.count, gift.createTime));
                }
                if (type.equals("2") && gift.toId.equals(user.id) && !gift.inCall) {
                    rows.add(row(gift.fromId, "2", "0", String.valueOf(gift.coins), "收到 " + name + " x" + gift.count, gift.createTime));
                }
            }
            for (Store.CallOrder call : store.callOrders) {
                if (type.equals("0") && call.manId.equals(user.id) && call.callCoins > 0) {
                    rows.add(row(call.ladyId, "0", "1", String.valueOf(call.callCoins), "视频通话 " + call.minutes + " 分钟", call.createTime));
                }
                if (type.equals("2") && call.ladyId.equals(user.id) && call.callCoins + call.giftCoins > 0) {
                    rows.add(row(call.manId, "2", "0", String.valueOf(call.callCoins + call.giftCoins), "视频通话收益", call.createTime));
                }
            }
            rows.sort((a, b) -> b.get("uf_createTime").getAsString().compareTo(a.get("uf_createTime").getAsString()));
            int index;
            int size;
            try {
                index = Integer.parseInt(required(p, "pageIndex"));
                size = Integer.parseInt(required(p, "pageSize"));
            } catch (NumberFormatException e) {
                throw badRequest("分页参数不是数字");
            }
            JsonArray data = new JsonArray();
            for (int i = Math.max(0, (index - 1) * size); i < Math.min(rows.size(), index * size); i++) {
                data.add(rows.get(i));
            }
            return ok("获取成功", data);
        });

        // A host withdraws coins of her income to her payout account.
        server.register("ApiUserInfoController/saveUserWithrawalPTB.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            int amount;
            try {
                amount = Integer.parseInt(optional(p, "price").trim());
            } catch (NumberFormatException e) {
                throw refuse("请输入正确的提现金额");
            }
            withdrawable(user, amount, user.income);
            user.income -= amount;
            store.finances.add(new Store.Finance(user.id, "3", "1", String.valueOf(amount), "收益提现至 " + user.payAccount, now()));
            return ok("提现申请已提交", null);
        });

        // Withdraws invitation earnings (yuan, two decimals) to the payout account.
        server.register("ApiUserInfoController/saveUserWithrawal.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            int fen;
            try {
                fen = new BigDecimal(optional(p, "price").trim()).movePointRight(2).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw refuse("请输入正确的提现金额");
            }
            withdrawable(user, fen, user.inviteUsableFen);
            user.inviteUsableFen -= fen;
            store.finances.add(new Store.Finance(user.id, "3", "1", HostApi.yuan(fen), "邀请收益提现至 " + user.payAccount, now()));
            return ok("提现申请已提交", null);
        });

        // The payout account, or null when none is bound.
        server.register("ApiUserInfoController/getBindData.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            if (user.payAccount.isEmpty()) {
                return ok("未绑定", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("uwb_id", Integer.parseInt(user.id));
            data.addProperty("uwb_user_id", Integer.parseInt(user.id));
            data.addProperty("uwb_type", user.payAccountType);
            data.addProperty("uwb_no", user.payAccount);
            data.addProperty("uwb_name", user.payName);
            data.addProperty("uwb_idCard", "");
            data.addProperty("uwb_createTime", user.createTime);
            data.addProperty("version", 0);
            return ok("获取成功", data);
        });

        // Binds an Alipay account with the holder's real name (replacing any account bound before).
        server.register("ApiUserInfoController/saveInvitationZFB.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String account = optional(p, "account").trim();
            String name = optional(p, "userName").trim();
            if (account.isEmpty()) {
                throw refuse("请输入支付宝账号");
            }
            if (name.isEmpty()) {
                throw refuse("请输入真实姓名");
            }
            bind(user, "0", account, name);
            return ok("绑定成功", null);
        });

        // Binds a PayPal account by its e-mail (replacing any account bound before).
        server.register("ApiUserInfoController/saveInvitationData.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String email = optional(p, "account").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw refuse("请输入正确的邮箱");
            }
            bind(user, "1", email, "");
            return ok("绑定成功", null);
        });
    }

    /** The catalogue row of seed[key] whose idKey is id; else refused with msg. */
    static JsonObject item(Store store, String key, String idKey, String id, String msg) {
        for (JsonElement item : store.seed().getAsJsonArray(key)) {
            if (item.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw refuse(msg);
    }

    /** A new unpaid order of the user for the catalogue item, paid by type "0" (WeChat) or "1" (Alipay). */
    private static Store.Order order(Store store, Store.User user, String kind, String itemId, String price, Map<String, String> p) {
        String type = required(p, "type");
        if (!type.equals("0") && !type.equals("1")) {
            throw badRequest("支付方式错误");
        }
        Store.Order order = store.newOrder(kind, price, type);
        order.userId = user.id;
        order.itemId = itemId;
        return order;
    }

    /** Refuses a withdrawal without a payout account, of nothing, or above the balance. */
    private static void withdrawable(Store.User user, int amount, int balance) {
        if (user.payAccount.isEmpty()) {
            throw refuse("请先绑定提现账户");
        }
        if (amount <= 0) {
            throw refuse("请输入正确的提现金额");
        }
        if (amount > balance) {
            throw refuse("提现金额超过可提现余额");
        }
    }

    private static void bind(Store.User user, String type, String account, String name) {
        user.payAccountType = type;
        user.payAccount = account;
        user.payName = name;
    }

    /** MingXiBean.DataBean: uf_user_id is the other side of the record (the user self for own ones). */
    private static JsonObject row(String peerId, String type, String model, String amount, String content, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("uf_user_id", Integer.parseInt(peerId));
        row.addProperty("uf_type", type);
        row.addProperty("uf_model", model);
        row.addProperty("uf_price", amount);
        row.addProperty("uf_content", content);
        row.addProperty("uf_createTime", time);
        return row;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
