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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host area's endpoints: host certification (the review itself is review(), standing in for the
 * operator), host stats and tiers, video price levels, greetings, private photos, a user's videos,
 * tasks, and invitation data and ranking. Tiers, price levels, tasks and the invitation rules come
 * from seed.json (hostTiers, hostPriceLevels, hostTasks, hostInviteRules).
 */
public class HostApi {

    /** Share of an invitee's paid recharge credited to the inviter, in percent (hostInviteRules says so). */
    static final int INVITE_PERCENT = 10;

    static void register(ApiServer server) {
        Store store = server.store();

        // Step one is a real avatar, step two the photo sent for review and its verdict.
        server.register("ApiUserAuthController/getUserAuthCompletion.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonObject data = new JsonObject();
            data.addProperty("headUrl", hasAvatar(store, user));
            data.addProperty("zp", user.authPic != null);
            data.addProperty("verify", user.authVerify);
            return ok("获取成功", data);
        });

        // The photo arrives as a multipart file part "pic"; it waits for review().
        server.register("ApiUserAuthController/saveUserAuthInfo.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String pic = optional(p, "pic");
            if (!user.sex.equals("1")) {
                throw refuse("仅女性用户可以认证主播");
            }
            if ("0".equals(user.authVerify)) {
                throw refuse("认证审核中，请耐心等待");
            }
            if ("1".equals(user.authVerify)) {
                throw refuse("您已是认证主播");
            }
            if (!hasAvatar(store, user)) {
                throw refuse("请先上传头像");
            }
            if (pic.isEmpty()) {
                throw refuse("请上传本人照片");
            }
            user.authPic = pic;
            user.authVerify = "0";
            return ok("提交成功，请等待审核", null);
        });

        // My stats and the tier table.
        server.register("ApiUserAuthController/getUserAuthType.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Stats stats = stats(store, user);
            JsonObject data = new JsonObject();
            data.addProperty("pf", String.format(Locale.ROOT, "%.1f", stats.pf));
            data.addProperty("hyd", String.valueOf(stats.hyd));
            data.addProperty("jtl", stats.jtl + "%");
            data.addProperty("length", String.valueOf(stats.length));
            data.add("list", store.seed().getAsJsonArray("hostTiers"));
            return ok("获取成功", data);
        });

        // Price levels: usable from the tier they name (vp_lv); the current price is selected.
        server.register("ApiUserInfoController/getVideoPriceList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            int tier = tier(store, user);
            JsonArray data = new JsonArray();
            for (JsonElement item : store.seed().getAsJsonArray("hostPriceLevels")) {
                JsonObject level = item.getAsJsonObject().deepCopy();
                level.addProperty("isUse", level.get("vp_lv").getAsInt() <= tier);
                level.addProperty("isSelect", level.get("vp_price").getAsString().equals(String.valueOf(user.callPrice)));
                data.add(level);
            }
            return ok("获取成功", data);
        });

        server.register("ApiUserInfoController/saveVideoPrice.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String vpId = required(p, "vpId");
            if (!"1".equals(user.authVerify)) {
                throw refuse("请先完成主播认证");
            }
            for (JsonElement item : store.seed().getAsJsonArray("hostPriceLevels")) {
                JsonObject level = item.getAsJsonObject();
                if (level.get("vp_id").getAsString().equals(vpId)) {
                    if (level.get("vp_lv").getAsInt() > tier(store, user)) {
                        throw refuse("该价格需" + level.get("lv").getAsString() + "后才能设置");
                    }
                    user.callPrice = level.get("vp_price").getAsInt();
                    return ok("设置成功", null);
                }
            }
            throw refuse("价格不存在");
        });

        // Greetings: us_default "0" marks the default one, "1" the others.
        server.register("ApiUserInfoController/getUserSayHello.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonArray data = new JsonArray();
            for (Store.Greeting greeting : user.greetings) {
                JsonObject row = new JsonObject();
                row.addProperty("us_id", greeting.id);
                row.addProperty("us_user_id", Integer.parseInt(user.id));
                row.addProperty("us_content", greeting.content);
                row.addProperty("us_default", greeting.id.equals(user.helloId) ? "0" : "1");
                row.addProperty("us_createTime", greeting.createTime);
                row.addProperty("version", 0);
                data.add(row);
            }
            return ok("获取成功", data);
        });

        // The first greeting becomes the default.
        server.register("ApiUserInfoController/saveUserSayHello.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String content = optional(p, "content").trim();
            if (content.isEmpty()) {
                throw refuse("请输入内容");
            }
            if (content.length() > 50) {
                throw refuse("招呼语不能超过50个字");
            }
            if (user.greetings.size() >= 10) {
                throw refuse("最多只能添加10条招呼语");
            }
            Store.Greeting greeting = new Store.Greeting(String.valueOf(store.nextHostItemId++), content, now());
            user.greetings.add(greeting);
            if (user.helloId == null) {
                user.helloId = greeting.id;
            }
            return ok("添加成功", null);
        });

        // Deleting the default leaves none until another is chosen.
        server.register("ApiUserInfoController/deleteUserSayHello.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.Greeting greeting = greeting(user, required(p, "ushId"));
            user.greetings.remove(greeting);
            if (greeting.id.equals(user.helloId)) {
                user.helloId = null;
            }
            return ok("删除成功", null);
        });

        server.register("ApiUserInfoController/saveUserSayHelloDefault.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            user.helloId = greeting(user, required(p, "ushId")).id;
            return ok("设置成功", null);
        });

        // Private photos, newest first.
        server.register("ApiUserAuthController/getUserPicture.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            List<Store.Picture> list = new ArrayList<>();
            for (Store.Picture picture : user.privatePics) {
                list.add(0, picture);
            }
            JsonArray data = new JsonArray();
            for (Store.Picture picture : page(list, p)) {
                JsonObject row = new JsonObject();
                row.addProperty("up_id", picture.id);
                row.addProperty("up_url", picture.url);
                row.addProperty("up_user_id", Integer.parseInt(user.id));
                row.addProperty("up_createTime", picture.createTime);
                row.addProperty("version", 0);
                data.add(row);
            }
            return ok("获取成功", data);
        });

        // The photo arrives as a multipart file part "pic".
        server.register("ApiUserAuthController/saveUserPicture.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String pic = optional(p, "pic");
            if (pic.isEmpty()) {
                throw refuse("请选择照片");
            }
            user.privatePics.add(new Store.Picture(String.valueOf(store.nextHostItemId++), pic, now()));
            return ok("上传成功", null);
        });

        server.register("ApiUserAuthController/deleteUserPicture.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String picId = required(p, "picId");
            for (Store.Picture picture : user.privatePics) {
                if (picture.id.equals(picId)) {
                    user.privatePics.remove(picture);
                    return ok("删除成功", null);
                }
            }
            throw refuse("照片不存在");
        });

        // A user's posts of one type ("0" videos, "1" circle posts), newest first.
        server.register("ApiIndexPageController/getUserPyqList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String accId = required(p, "accId");
            String type = required(p, "type");
            if (store.user(accId) == null) {
                throw refuse("用户不存在");
            }
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.posts) {
                if (post.userId.equals(accId) && post.type.equals(type)) {
                    list.add(0, post);
                }
            }
            JsonArray data = new JsonArray();
            for (Store.Post post : page(list, p)) {
                data.add(CommunityApi.post(store, post, user));
            }
            return ok("获取成功", data);
        });

        // Tasks of one type ("0" newbie, "1" daily, "2" weekly) with the user's progress.
        server.register("ApiUserMissionController/getUserMisssion.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String type = required(p, "type");
            if (!type.equals("0") && !type.equals("1") && !type.equals("2")) {
                throw badRequest("type 只能是 0、1 或 2");
            }
            String since = type.equals("1") ? startOfDay() : type.equals("2") ? startOfWeek() : "";
            JsonArray data = new JsonArray();
            for (JsonElement item : store.seed().getAsJsonArray("hostTasks")) {
                JsonObject mission = item.getAsJsonObject();
                if (!mission.get("mi_type").getAsString().equals(type)) {
                    continue;
                }
                int goal = mission.get("mi_mission").getAsInt();
                int done = Math.min(goal, progress(store, user, mission.get("kind").getAsString(), since));
                JsonObject info = mission.deepCopy();
                info.remove("kind");
                JsonObject row = new JsonObject();
                row.addProperty("um_id", mission.get("mi_id").getAsInt());
                row.addProperty("um_mi_id", mission.get("mi_id").getAsInt());
                row.addProperty("um_user_id", Integer.parseInt(user.id));
                row.addProperty("um_mission", String.valueOf(goal));
                row.addProperty("um_conduct", String.valueOf(done));
                row.addProperty("isFinish", done >= goal);
                row.addProperty("mi_type", type);
                row.addProperty("mi_createTime", mission.get("mi_createTime").getAsString());
                row.addProperty("version", 0);
                row.add("mcMissionInfo", info);
                data.add(row);
            }
            return ok("获取成功", data);
        });

        // Invitation: counters in ud, the payout account in uwb (uwb_no "" = none bound), rules in si.
        server.register("ApiUserInfoController/getInvitationData.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonObject ud = UserApi.ud(store, user);
            ud.addProperty("ud_intive", String.valueOf(invitees(store, user, "")));
            ud.addProperty("ud_intive_usable", yuan(user.inviteUsableFen));
            ud.addProperty("ud_intive_all", yuan(user.inviteAllFen));
            JsonObject uwb = new JsonObject();
            uwb.addProperty("uwb_no", user.payAccount);
            uwb.addProperty("uwb_name", user.payName);
            uwb.addProperty("uwb_user_id", user.id);
            JsonObject data = new JsonObject();
            data.add("ud", ud);
            data.add("uwb", uwb);
            data.add("si", store.seed().get("hostInviteRules"));
            return ok("获取成功", data);
        });

        // Users who invited someone, by earnings then by invitees.
        server.register("ApiUserInfoController/getUserInviteRankingList.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            List<Store.User> list = new ArrayList<>();
            for (Store.User candidate : store.users()) {
                if (invitees(store, candidate, "") > 0) {
                    list.add(candidate);
                }
            }
            list.sort((a, b) -> a.inviteAllFen != b.inviteAllFen ? Integer.compare(b.inviteAllFen, a.inviteAllFen)
                    : Integer.compare(invitees(store, b, ""), invitees(store, a, "")));
            JsonArray data = new JsonArray();
            for (Store.User ranked : page(list, p)) {
                JsonObject row = new JsonObject();
                row.addProperty("ud_id", Integer.parseInt(ranked.id));
                row.addProperty("ud_user_id", Integer.parseInt(ranked.id));
                row.addProperty("nickName", ranked.nickName);
                row.addProperty("headUrl", ranked.headUrl);
                row.addProperty("people", String.valueOf(invitees(store, ranked, "")));
                row.addProperty("price", yuan(ranked.inviteAllFen));
                data.add(row);
            }
            return ok("获取成功", data);
        });
    }

    /**
     * Stands in for the operator's review of a host's certification photo: approved makes her a
     * certified host (ui_type "1"), rejected lets her send another photo.
     */
    public static void review(Store store, String userId, boolean approved) {
        synchronized (store) {
            Store.User user = store.user(userId);
            if (user == null || !"0".equals(user.authVerify)) {
                throw new IllegalStateException("no certification waiting for review: " + userId);
            }
            user.authVerify = approved ? "1" : "2";
        }
    }

    /** The content of the user's default greeting, or "" (userInfo's dazhaohu). */
    public static String defaultHello(Store.User user) {
        for (Store.Greeting greeting : user.greetings) {
            if (greeting.id.equals(user.helloId)) {
                return greeting.content;
            }
        }
        return "";
    }

    static boolean hasAvatar(Store store, Store.User user) {
        return user.headUrl != null && !user.headUrl.equals(store.baseUrl() + "static/head.png");
    }

    static Store.Greeting greeting(Store.User user, String id) {
        for (Store.Greeting greeting : user.greetings) {
            if (greeting.id.equals(id)) {
                return greeting;
            }
        }
        throw refuse("招呼语不存在");
    }

    /** A host's numbers: pf average rating, hyd calls answered in the last 7 days, jtl % of calls answered, length minutes. */
    static class Stats {
        double pf;
        int hyd;
        int jtl;
        int length;
    }

    static Stats stats(Store store, Store.User user) {
        Stats stats = new Stats();
        String weekAgo = format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        int calls = 0;
        int answered = 0;
        int rated = 0;
        double stars = 0;
        for (Store.CallOrder order : store.callOrders) {
            if (!order.ladyId.equals(user.id)) {
                continue;
            }
            calls++;
            if (order.started) {
                answered++;
                stats.length += order.minutes;
                if (order.createTime.compareTo(weekAgo) >= 0) {
                    stats.hyd++;
                }
            }
            if (order.score != null) {
                rated++;
                stars += Double.parseDouble(order.score);
            }
        }
        stats.pf = rated == 0 ? 0 : stars / rated;
        stats.jtl = calls == 0 ? 0 : answered * 100 / calls;
        return stats;
    }

    /** The highest tier (at_id) whose every requirement the host meets; tier 1 asks nothing. */
    static int tier(Store store, Store.User user) {
        Stats stats = stats(store, user);
        int tier = 1;
        for (JsonElement item : store.seed().getAsJsonArray("hostTiers")) {
            JsonObject row = item.getAsJsonObject();
            if (stats.pf >= row.get("at_pf").getAsDouble() && stats.hyd >= row.get("at_hyd").getAsInt()
                    && stats.jtl >= row.get("at_jtl").getAsInt() && stats.length >= row.get("at_length").getAsInt()) {
                tier = Math.max(tier, row.get("at_id").getAsInt());
            }
        }
        return tier;
    }

    /** How far the user got in a task kind since the time given ("" = ever). */
    static int progress(Store store, Store.User user, String kind, String since) {
        int count = 0;
        switch (kind) {
            case "avatar":
                return hasAvatar(store, user) ? 1 : 0;
            case "follow":
                return user.follows.size();
            case "invite":
                return invitees(store, user, since);
            case "video":
                for (Store.Post post : store.posts) {
                    if (post.userId.equals(user.id) && post.type.equals("0") && post.createTime.compareTo(since) >= 0) {
                        count++;
                    }
                }
                return count;
            case "call":
            case "callMinutes":
                for (Store.CallOrder order : store.callOrders) {
                    if ((order.manId.equals(user.id) || order.ladyId.equals(user.id)) && order.started
                            && order.createTime.compareTo(since) >= 0) {
                        count += kind.equals("call") ? 1 : order.minutes;
                    }
                }
                return count;
            default:
                throw new IllegalStateException("unknown task kind " + kind);
        }
    }

    /** Users who signed up with this user's invite code since the time given ("" = ever). */
    static int invitees(Store store, Store.User user, String since) {
        int count = 0;
        for (Store.User other : store.users()) {
            if (user.id.equals(other.inviterId) && other.createTime.compareTo(since) >= 0) {
                count++;
            }
        }
        return count;
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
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

    private static String startOfDay() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return format(day.getTime());
    }

    /** Monday 00:00 of this week. */
    private static String startOfWeek() {
        Calendar week = Calendar.getInstance();
        // SUNDAY is 1 and MONDAY 2, so this is the number of days since Monday.
        week.add(Calendar.DAY_OF_MONTH, -((week.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        return format(week.getTime());
    }

    private static String now() {
        return format(new Date());
    }

    /** Times are kept as "yyyy-MM-dd HH:mm:ss" strings, which compare in time order. */
    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
