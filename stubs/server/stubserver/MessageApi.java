// Part of the stand-in for the app's API server (see ApiServer.java).
package stubserver;

import static stubserver.ApiServer.badRequest;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.optional;
import static stubserver.ApiServer.refuse;
import static stubserver.ApiServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The message area's endpoints: system messages, chat settings for a peer (follow state, blacklist,
 * hidden posts), reports, the call log, and the gift catalogue with gifts sent in a chat, paid
 * from the sender's coins.
 */
public class MessageApi {

    static void register(ApiServer server) {
        Store store = server.store();
        // Reports kept by this server: reporter, reported user, reason, text and picture URLs.
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement item : store.seed().getAsJsonArray("msgSysMessages")) {
            JsonObject seed = item.getAsJsonObject();
            store.notices.add(new Store.Notice(store.notices.size() + 1, null, seed.get("title").getAsString(),
                    seed.get("content").getAsString(), seed.get("createTime").getAsString()));
        }

        // Unread system messages of the user.
        server.register("ApiUserMessageController/getUserMsgCount.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            int count = 0;
            for (Store.Notice notice : noticesOf(store, user)) {
                if (!notice.readBy.contains(user.id)) {
                    count++;
                }
            }
            return ok("获取成功", count);
        });

        // System messages, newest first.
        server.register("ApiUserMessageController/getUserMsgList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            List<Store.Notice> notices = noticesOf(store, user);
            JsonArray list = new JsonArray();
            for (Store.Notice notice : page(notices, p)) {
                JsonObject row = notice(notice, user);
                row.addProperty("un_id", String.valueOf(notice.id));
                list.add(row);
            }
            return ok("获取成功", list);
        });

        // One system message; opening it marks it read. Its detail is a page address (a data: URL).
        server.register("ApiUserMessageController/getUserMsgDetail.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String unId = required(p, "unId");
            for (Store.Notice notice : noticesOf(store, user)) {
                if (String.valueOf(notice.id).equals(unId)) {
                    if (!notice.readBy.contains(user.id)) {
                        notice.readBy.add(user.id);
                    }
                    JsonObject data = notice(notice, user);
                    data.addProperty("un_id", notice.id);
                    return ok("获取成功", data);
                }
            }
            throw refuse("消息不存在");
        });

        server.register("ApiUserMessageController/getReportInfo.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", store.seed().get("msgReportReasons"));
        });

        // A report with its reason, text and up to 9 pictures (pic0..pic8); the reporter gets a
        // system message that it was received.
        server.register("ApiUserMessageController/saveUserReport.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User target = peer(store, user, required(p, "accId"));
            String content = required(p, "content");
            String riId = required(p, "riId");
            boolean known = false;
            for (JsonElement reason : store.seed().getAsJsonArray("msgReportReasons")) {
                known |= reason.getAsJsonObject().get("ri_id").getAsString().equals(riId);
            }
            if (!known) {
                throw badRequest("举报原因不存在");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", user.id);
            report.addProperty("accId", target.id);
            report.addProperty("riId", riId);
            report.addProperty("content", content);
            JsonArray pics = new JsonArray();
            for (int i = 0; i < 9; i++) {
                if (!optional(p, "pic" + i).isEmpty()) {
                    pics.add(p.get("pic" + i));
                }
            }
            report.add("pics", pics);
            report.addProperty("createTime", now());
            reports.add(report);
            store.notices.add(new Store.Notice(store.notices.size() + 1, user.id, "举报已受理",
                    "您对用户" + target.nickName + "的举报已收到，我们会尽快核实处理。", now()));
            return ok("举报成功", null);
        });

        // The user's settings toward a peer: hidden posts (urs), following, blacklisted.
        server.register("ApiUserMessageController/getUserSetUp.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User target = peer(store, user, required(p, "accId"));
            JsonObject data = new JsonObject();
            data.addProperty("urs", user.hidden.contains(target.id));
            data.addProperty("follow", user.follows.contains(target.id));
            data.addProperty("black", user.blacklist.contains(target.id));
            return ok("获取成功", data);
        });

        // type "1": blacklist the peer; type "2": hide the peer's posts, or show them again.
        server.register("ApiUserMessageController/updateUserSetUp.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User target = peer(store, user, required(p, "accId"));
            switch (required(p, "type")) {
                case "1":
                    if (!user.blacklist.contains(target.id)) {
                        user.blacklist.add(target.id);
                    }
                    return ok("已加入黑名单", null);
                case "2":
                    if (user.hidden.remove(target.id)) {
                        return ok("已恢复查看TA的动态", null);
                    }
                    user.hidden.add(target.id);
                    return ok("已屏蔽TA的动态", null);
                default:
                    throw badRequest("type 只能是 1 或 2");
            }
        });

        server.register("ApiUserInfoController/deleteUserBackList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            if (!user.blacklist.remove(required(p, "ubId"))) {
                throw refuse("该用户不在黑名单中");
            }
            return ok("已移出黑名单", null);
        });

        // Calls the user made or received, newest first, with the other side's name and avatar.
        server.register("ApiUserMessageController/getUserCallLogList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            List<Store.CallLog> logs = new ArrayList<>();
            for (Store.CallLog log : store.callLogs) {
                if (log.userId.equals(user.id) || log.peerId.equals(user.id)) {
                    logs.add(0, log);
                }
            }
            JsonArray list = new JsonArray();
            for (Store.CallLog log : page(logs, p)) {
                Store.User other = store.user(log.userId.equals(user.id) ? log.peerId : log.userId);
                JsonObject row = new JsonObject();
                row.addProperty("ucl_id", store.callLogs.indexOf(log) + 1);
                row.addProperty("ucl_user_id", Integer.parseInt(log.userId));
                row.addProperty("ucl_df_id", Integer.parseInt(log.peerId));
                row.addProperty("ucl_type", log.type);
                row.addProperty("ucl_createTime", log.createTime);
                row.addProperty("ucl_length", log.length);
                row.addProperty("version", "1");
                row.addProperty("headUrl", other == null ? "" : other.headUrl);
                row.addProperty("nickName", other == null ? "" : other.nickName);
                list.add(row);
            }
            return ok("获取成功", list);
        });

        server.register("ApiIndexPageController/getGiftInfo.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", store.seed().get("gifts"));
        });

        // A gift sent in a chat: price x count coins from the sender; refused when they are short.
        server.register("ApiIndexPageController/saveUserGiftInfoLT.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User target = peer(store, user, required(p, "accId"));
            giveGift(store, user, target.id, p);
            return ok("赠送成功", null);
        });
    }

    /**
     * A gift of p's giftId x count from the sender to toId: price x count coins, refused when they are short,
     * to toId's income; returns the gift given.
     */
    static Store.GiftGiven giveGift(Store store, Store.User user, String toId, Map<String, String> p) {
        JsonObject gift = gift(store, required(p, "giftId"));
        int count;
        try {
            count = Integer.parseInt(required(p, "count"));
        } catch (NumberFormatException e) {
            throw badRequest("count 不是数字");
        }
        if (count <= 0) {
            throw badRequest("count 必须大于 0");
        }
        int cost = gift.get("gi_price").getAsInt() * count;
        if (user.coins < cost) {
            throw refuse("余额不足，请先充值");
        }
        user.coins -= cost;
        store.user(toId).income += cost;
        Store.GiftGiven given = new Store.GiftGiven(user.id, toId, gift.get("gi_id").getAsString(), count, cost, now());
        store.giftsGiven.add(given);
        return given;
    }

    /** The gift of the catalogue with this id; an unknown id is refused. */
    static JsonObject gift(Store store, String giftId) {
        for (JsonElement item : store.seed().getAsJsonArray("gifts")) {
            if (item.getAsJsonObject().get("gi_id").getAsString().equals(giftId)) {
                return item.getAsJsonObject();
            }
        }
        throw refuse("礼物不存在");
    }

    /** The other user named by id; unknown or the user self is refused. */
    private static Store.User peer(Store store, Store.User user, String id) {
        Store.User target = store.user(id);
        if (target == null) {
            throw refuse("用户不存在");
        }
        if (target == user) {
            throw refuse("不能对自己操作");
        }
        return target;
    }

    /** The user's system messages (for everyone or for this user), newest first. */
    private static List<Store.Notice> noticesOf(Store store, Store.User user) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice notice : store.notices) {
            if (notice.userId == null || notice.userId.equals(user.id)) {
                list.add(0, notice);
            }
        }
        return list;
    }

    private static JsonObject notice(Store.Notice notice, Store.User user) {
        JsonObject row = new JsonObject();
        row.addProperty("un_title", notice.title);
        row.addProperty("un_createTime", notice.createTime);
        row.addProperty("version", 1);
        row.addProperty("un_user_id", Integer.parseInt(user.id));
        row.addProperty("un_status", notice.readBy.contains(user.id) ? "1" : "0");
        row.addProperty("un_content", notice.content);
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>" + escape(notice.title) + "</h3><p style=\"color:#999999\">" + escape(notice.createTime) + "</p><p>"
                + escape(notice.content) + "</p></body></html>";
        row.addProperty("un_content_detail", "data:text/html;charset=utf-8;base64,"
                + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
        return row;
    }

    /** One page of the list: pageIndex from 1, pageSize rows. */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int index;
        int size;
        try {
            index = Integer.parseInt(required(p, "pageIndex"));
            size = Integer.parseInt(required(p, "pageSize"));
        } catch (NumberFormatException e) {
            throw badRequest("分页参数不是数字");
        }
        int from = Math.max(0, (index - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
