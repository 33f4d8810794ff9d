// Part of the stand-in for the app's API server (see ApiServer.java).
package stubserver;

import static stubserver.ApiServer.badRequest;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.refuse;
import static stubserver.ApiServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The call area's endpoints: the price of a call, the call order (started, billed per minute from
 * the man's coins to the host's income, gifts during the call, ended with its figures), the man's
 * rating afterwards, the call log rows and the recharge packages of the in-call top-up sheet.
 */
public class CallApi {

    static void register(ApiServer server) {
        Store store = server.store();

        // The host's price per minute for a call between the user and accId, and the user's coins.
        server.register("ApiIndexPageController/getUserPrice.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User[] pair = pair(user, peer(store, user, required(p, "accId")));
            JsonObject data = new JsonObject();
            data.addProperty("ye", String.valueOf(user.coins));
            data.addProperty("price", String.valueOf(pair[1].callPrice));
            return ok("获取成功", data);
        });

        // Both sides ask once the call is answered: the open order of the pair, else a new one.
        server.register("ApiIndexPageController/saveUserTcallOrderZJ.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User[] pair = pair(user, peer(store, user, required(p, "accId")));
            for (Store.CallOrder order : store.callOrders) {
                if (!order.ended && order.manId.equals(pair[0].id) && order.ladyId.equals(pair[1].id)) {
                    return ok("获取成功", order.id);
                }
            }
            Store.CallOrder order = new Store.CallOrder(String.valueOf(store.callOrders.size() + 1),
                    pair[0].id, pair[1].id, pair[1].callPrice, now());
            store.callOrders.add(order);
            return ok("创建成功", order.id);
        });

        // The call starts: the first minute is paid now (once, whichever side asks first).
        server.register("ApiIndexPageController/saveStartUserTcallOrder.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.CallOrder order = openOrder(store, user, required(p, "ucoId"));
            if (!order.started) {
                payMinute(store, order);
                order.started = true;
            }
            Store.User man = store.user(order.manId);
            JsonObject data = new JsonObject();
            data.addProperty("ye", String.valueOf(user.coins));
            data.addProperty("price", String.valueOf(order.price));
            // 1: the man's coins cannot pay the next minute.
            data.addProperty("flag", man.coins < order.price ? 1 : 0);
            return ok("通话开始", data);
        });

        // The man's side pays each further minute as it starts; short of coins the call ends.
        server.register("ApiIndexPageController/saveTimePrice.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.CallOrder order = openOrder(store, user, required(p, "ucoId"));
            required(p, "price");
            if (!order.manId.equals(user.id)) {
                throw refuse("只有男方需要付费");
            }
            if (!order.started) {
                throw refuse("通话尚未开始");
            }
            payMinute(store, order);
            JsonObject data = new JsonObject();
            data.addProperty("ye", String.valueOf(user.coins));
            data.addProperty("msg", "聊天中");
            data.addProperty("flag", user.coins < order.price ? "1" : "0");
            return ok("扣费成功", data);
        });

        // A gift during the call: price x count from the man's coins to the host's income.
        server.register("ApiIndexPageController/saveGiftPrice.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.CallOrder order = openOrder(store, user, required(p, "ucoId"));
            if (!order.manId.equals(user.id)) {
                throw refuse("只有男性可以送礼");
            }
            Store.GiftGiven given = MessageApi.giveGift(store, user, order.ladyId, p);
            given.inCall = true;
            order.giftCoins += given.coins;
            return ok("赠送成功", null);
        });

        // Either side ends the call; the first end keeps its length, later ones get the same figures.
        server.register("ApiIndexPageController/endUserTcallOrder.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.CallOrder order = order(store, user, required(p, "ucoId"));
            int length = number(required(p, "length"), "length");
            if (!order.ended) {
                order.ended = true;
                order.length = Math.max(0, length);
            }
            JsonObject uco = new JsonObject();
            uco.addProperty("uco_id", Integer.parseInt(order.id));
            uco.addProperty("uco_kt_id", 0);
            uco.addProperty("uco_man_id", Integer.parseInt(order.manId));
            uco.addProperty("uco_lady_id", Integer.parseInt(order.ladyId));
            uco.addProperty("uco_all", String.valueOf(order.callCoins + order.giftCoins));
            uco.addProperty("uco_call", String.valueOf(order.callCoins));
            uco.addProperty("uco_gift", String.valueOf(order.giftCoins));
            uco.addProperty("uco_length", String.valueOf(order.length));
            uco.addProperty("uco_score", order.score == null ? "" : order.score);
            uco.addProperty("uco_createTime", order.createTime);
            uco.addProperty("version", 1);
            JsonObject data = new JsonObject();
            data.add("uco", uco);
            data.add("list", assess(store, order.ladyId));
            return ok("通话结束", data);
        });

        // The man rates the ended call once: stars pf and the chosen tag ids ("3,7", or "").
        server.register("ApiIndexPageController/saveUserPj.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.CallOrder order = order(store, user, required(p, "ucoId"));
            if (!order.manId.equals(user.id)) {
                throw refuse("只有男方可以评价");
            }
            if (!order.ended) {
                throw refuse("通话尚未结束");
            }
            if (order.score != null) {
                throw refuse("您已评价过本次通话");
            }
            float pf;
            try {
                pf = Float.parseFloat(required(p, "pf"));
            } catch (NumberFormatException e) {
                throw badRequest("pf 不是数字");
            }
            if (pf < 0 || pf > 5) {
                throw badRequest("pf 应在 0 到 5 之间");
            }
            String ids = p.get("ids") == null ? "" : p.get("ids");
            for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
                if (tag(store, id) == null) {
                    throw badRequest("没有这个标签: " + id);
                }
            }
            order.score = String.valueOf(pf);
            if (!ids.isEmpty()) {
                order.tags.addAll(Arrays.asList(ids.split(",")));
            }
            return ok("评价成功", null);
        });

        // One call-log row of the user's call with accId; both of them see it.
        server.register("ApiUserMessageController/saveUserCallLog.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User other = peer(store, user, required(p, "accId"));
            String type = required(p, "type");
            if (!Arrays.asList("0", "1", "2", "3").contains(type)) {
                throw badRequest("type 应为 0-3");
            }
            int length = number(required(p, "length"), "length");
            store.callLogs.add(new Store.CallLog(user.id, other.id, type, String.valueOf(Math.max(0, length)), now()));
            return ok("保存成功", null);
        });

        // The recharge packages, offered again by the top-up sheet during a call.
        server.register("ApiUserWalletController/getRechargeInfoList.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", store.seed().get("recharge"));
        });
    }

    /** The man's coins pay one minute to the host; refused when they are short. */
    private static void payMinute(Store store, Store.CallOrder order) {
        Store.User man = store.user(order.manId);
        if (man.coins < order.price) {
            throw refuse("余额不足，通话已结束");
        }
        man.coins -= order.price;
        store.user(order.ladyId).income += order.price;
        order.minutes++;
        order.callCoins += order.price;
    }

    /** The host's tags as StopCallBean's list: every tag of the catalogue with her count. */
    private static JsonArray assess(Store store, String ladyId) {
        JsonArray list = new JsonArray();
        for (JsonElement item : store.seed().getAsJsonArray("callAssessTags")) {
            JsonObject tag = item.getAsJsonObject();
            String id = tag.get("ai_id").getAsString();
            int count = 0;
            for (Store.CallOrder order : store.callOrders) {
                if (order.ladyId.equals(ladyId)) {
                    count += Collections.frequency(order.tags, id);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", tag.get("name").getAsString());
            row.addProperty("ua_id", tag.get("ai_id").getAsInt());
            row.addProperty("ua_ai_id", tag.get("ai_id").getAsInt());
            row.addProperty("ua_user_id", Integer.parseInt(ladyId));
            row.addProperty("ua_count", String.valueOf(count));
            row.addProperty("ua_createTime", "");
            row.addProperty("version", 1);
            list.add(row);
        }
        return list;
    }

    private static JsonObject tag(Store store, String id) {
        for (JsonElement item : store.seed().getAsJsonArray("callAssessTags")) {
            if (item.getAsJsonObject().get("ai_id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The other user named by id; unknown or the user self is refused. */
    private static Store.User peer(Store store, Store.User user, String id) {
        Store.User other = store.user(id);
        if (other == null) {
            throw refuse("用户不存在");
        }
        if (other == user) {
            throw refuse("不能和自己视频");
        }
        return other;
    }

    /** {man, host} of two users; a call needs one of each. */
    private static Store.User[] pair(Store.User a, Store.User b) {
        if ("0".equals(a.sex) && "1".equals(b.sex)) {
            return new Store.User[]{a, b};
        }
        if ("1".equals(a.sex) && "0".equals(b.sex)) {
            return new Store.User[]{b, a};
        }
        throw refuse("不能和同性之间视频");
    }

    /** The call order with this id, if the user is one of its two sides. */
    private static Store.CallOrder order(Store store, Store.User user, String ucoId) {
        for (Store.CallOrder order : store.callOrders) {
            if (order.id.equals(ucoId)) {
                if (!order.manId.equals(user.id) && !order.ladyId.equals(user.id)) {
                    throw refuse("不是您的通话");
                }
                return order;
            }
        }
        throw refuse("通话不存在");
    }

    /** As order(), for a call that has not ended. */
    private static Store.CallOrder openOrder(Store store, Store.User user, String ucoId) {
        Store.CallOrder order = order(store, user, ucoId);
        if (order.ended) {
            throw refuse("通话已结束");
        }
        return order;
    }

    private static int number(String value, String name) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw badRequest(name + " 不是数字");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
