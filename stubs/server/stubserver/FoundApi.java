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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The found area's endpoints: the user lists of the home pages (by menu tier, near, followed, new,
 * rich, search), banners, the call notices, rankings and their level limit, a user's profile,
 * follow, evaluations, plays, one-key match requests (a man asks, a certified host takes it) and
 * the hosts' one-key greeting. Lists hold the store's users of the other sex.
 */
public class FoundApi {

    static void register(ApiServer server) {
        Store store = server.store();

        // The talk_about tabs: "recommended" first, then one tab per host tier.
        server.register("ApiIndexPageController/getMenuListBoy.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            JsonArray menu = new JsonArray();
            menu.add(store.seed().get("foundMenuFirst"));
            menu.addAll(store.seed().getAsJsonArray("hostTiers"));
            return ok("获取成功", menu);
        });

        // Users of the other sex. search = part of a nickname or an exact ID; menuId = host tier;
        // type "1" rich (level-limited), "2" newest first, "3" near, "4" followed, else all.
        server.register("ApiIndexPageController/getIndexDataList.json", p -> {
            Store.User viewer = store.auth(p.get("userId"), p.get("token"));
            String search = optional(p, "search").trim();
            String menuId = optional(p, "menuId");
            String type = optional(p, "type");
            List<Store.User> list = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (!isOtherSex(viewer, user) || blocked(viewer, user)) {
                    continue;
                }
                if (!search.isEmpty() && !user.nickName.contains(search) && !user.id.equals(search)) {
                    continue;
                }
                if (!menuId.isEmpty() && !(certified(user) && String.valueOf(HostApi.tier(store, user)).equals(menuId))) {
                    continue;
                }
                if (type.equals("4") && !viewer.follows.contains(user.id)) {
                    continue;
                }
                list.add(user);
            }
            switch (type) {
                case "1":
                    if (!reachesRankLimit(store, viewer)) {
                        throw refuse("等级达到" + rankLimit(store) + "才能查看富豪榜");
                    }
                    list.sort(Comparator.comparingDouble((Store.User u) -> u.rechargeAll).reversed());
                    break;
                case "2":
                    Collections.reverse(list);
                    break;
                case "3":
                    list = near(viewer, list, optional(p, "lon"), optional(p, "lat"));
                    break;
                default:
                    break;
            }
            JsonArray data = new JsonArray();
            for (Store.User user : page(list, p)) {
                data.add(card(store, user, viewer));
            }
            return ok("获取成功", data);
        });

        // Banners of one place: type "0" the found page, "1" the mine page.
        server.register("ApiIndexPageController/getBannerInfo.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            String type = required(p, "type");
            JsonArray data = new JsonArray();
            for (JsonElement item : store.seed().getAsJsonArray("foundBanners")) {
                if (item.getAsJsonObject().get("bi_type").getAsString().equals(type)) {
                    data.add(item);
                }
            }
            return ok("获取成功", data);
        });

        // The calls that took place, latest first: ni_title is the man, ni_content the host.
        server.register("ApiIndexPageController/getUserNotice.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            List<Store.CallOrder> calls = new ArrayList<>();
            for (Store.CallOrder order : store.callOrders) {
                if (order.started) {
                    calls.add(0, order);
                }
            }
            JsonArray data = new JsonArray();
            for (Store.CallOrder order : page(calls, p)) {
                JsonObject notice = new JsonObject();
                notice.addProperty("ni_id", Integer.parseInt(order.id));
                notice.addProperty("ni_title", store.user(order.manId).nickName);
                notice.addProperty("ni_content", store.user(order.ladyId).nickName);
                notice.addProperty("ni_content_detail", "");
                notice.addProperty("ni_type", "0");
                notice.addProperty("ni_createTime", order.createTime);
                notice.addProperty("version", 1);
                data.add(notice);
            }
            return ok("获取成功", data);
        });

        // Whether the user's level reaches the rankings' limit: type "1" yes, "0" no; ul = the user's level.
        server.register("ApiIndexPageController/getFhLimit.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonObject data = new JsonObject();
            data.addProperty("type", reachesRankLimit(store, user) ? "1" : "0");
            data.addProperty("ul", MineApi.levelName(store, user));
            data.addProperty("limit", rankLimit(store));
            return ok("获取成功", data);
        });

        // type "0" hosts by coins earned, "1" men by coins spent (gifts and calls); status "0" today,
        // "1" this week, "2" this month. Below the level limit the rankings are refused.
        server.register("ApiIndexPageController/getRankingList.json", p -> {
            Store.User viewer = store.auth(p.get("userId"), p.get("token"));
            String type = required(p, "type");
            String since = since(required(p, "status"));
            if (!type.equals("0") && !type.equals("1")) {
                throw badRequest("type 只能是 0 或 1");
            }
            if (!reachesRankLimit(store, viewer)) {
                throw refuse("等级达到" + rankLimit(store) + "才能查看排行榜");
            }
            boolean hosts = type.equals("0");
            Map<String, Integer> amounts = new HashMap<>();
            for (Store.GiftGiven gift : store.giftsGiven) {
                if (gift.createTime.compareTo(since) >= 0) {
                    amounts.merge(hosts ? gift.toId : gift.fromId, gift.coins, Integer::sum);
                }
            }
            for (Store.CallOrder order : store.callOrders) {
                if (order.callCoins > 0 && order.createTime.compareTo(since) >= 0) {
                    amounts.merge(hosts ? order.ladyId : order.manId, order.callCoins, Integer::sum);
                }
            }
            List<Store.User> ranked = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (amounts.getOrDefault(user.id, 0) > 0 && user.sex.equals(hosts ? "1" : "0")) {
                    ranked.add(user);
                }
            }
            ranked.sort(Comparator.comparingInt((Store.User u) -> amounts.get(u.id)).reversed());
            JsonArray data = new JsonArray();
            for (Store.User user : page(ranked, p)) {
                JsonObject row = new JsonObject();
                row.addProperty("ud_id", Integer.parseInt(user.id));
                row.addProperty("ud_user_id", user.id);
                row.addProperty("nickName", user.nickName);
                row.addProperty("headUrl", user.headUrl);
                row.addProperty("price", String.valueOf(amounts.get(user.id)));
                data.add(row);
            }
            return ok("获取成功", data);
        });

        // A user's profile page as the viewer sees it; opening another's page counts as a visit.
        server.register("ApiIndexPageController/getUserDetail.json", p -> {
            Store.User viewer = store.auth(p.get("userId"), p.get("token"));
            Store.User user = store.user(optional(p, "accId"));
            if (user == null) {
                throw refuse("用户不存在");
            }
            MineApi.recordVisit(user, viewer);
            JsonObject ud = UserApi.ud(store, user);
            ud.addProperty("ud_pf", String.format("%.1f", HostApi.stats(store, user).pf));
            JsonArray pics = new JsonArray();
            for (String url : user.pics.isEmpty() ? List.of(user.headUrl) : user.pics) {
                JsonObject pic = new JsonObject();
                pic.addProperty("up_id", pics.size() + 1);
                pic.addProperty("up_user_id", Integer.parseInt(user.id));
                pic.addProperty("up_url", url);
                pic.addProperty("up_createTime", user.createTime);
                pic.addProperty("version", 1);
                pics.add(pic);
            }
            JsonObject data = new JsonObject();
            data.addProperty("isFollow", viewer.follows.contains(user.id));
            data.add("ud", ud);
            data.add("pic", pics);
            data.add("userInfo", card(store, user, viewer));
            return ok("获取成功", data);
        });

        // Follow, or unfollow when already following.
        server.register("ApiIndexPageController/saveUserFollow.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.User other = store.user(optional(p, "accId"));
            if (other == null) {
                throw refuse("用户不存在");
            }
            if (other == user) {
                throw refuse("不能关注自己");
            }
            if (user.follows.remove(other.id)) {
                return ok("已取消关注", null);
            }
            user.follows.add(other.id);
            return ok("关注成功", null);
        });

        // The evaluation tags the user got after calls, with how often each was given.
        server.register("ApiIndexPageController/getUserAssess.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            Store.User user = store.user(optional(p, "accId"));
            if (user == null) {
                throw refuse("用户不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement item : store.seed().getAsJsonArray("callAssessTags")) {
                JsonObject tag = item.getAsJsonObject();
                String id = tag.get("ai_id").getAsString();
                int count = 0;
                for (Store.CallOrder order : store.callOrders) {
                    if (order.ladyId.equals(user.id)) {
                        count += Collections.frequency(order.tags, id);
                    }
                }
                if (count > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ua_id", tag.get("ai_id").getAsInt());
                    row.addProperty("ua_ai_id", tag.get("ai_id").getAsInt());
                    row.addProperty("ua_user_id", Integer.parseInt(user.id));
                    row.addProperty("version", 1);
                    row.addProperty("ua_count", String.valueOf(count));
                    row.addProperty("ua_createTime", "");
                    row.addProperty("name", tag.get("name").getAsString());
                    data.add(row);
                }
            }
            return ok("获取成功", data);
        });

        // A play of a video (dzId = the post's id).
        server.register("ApiIndexPageController/saveUserPlay.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            CommunityApi.post(store, required(p, "dzId")).plays++;
            return ok("成功", null);
        });

        // One-key match: a man's request waits (a newer one replaces his older one) ...
        server.register("ApiIndexPageController/saveUserTcall.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            if (!user.sex.equals("0")) {
                throw refuse("只有男用户可以发起匹配");
            }
            store.matchRequests.removeIf(request -> request.userId.equals(user.id));
            store.matchRequests.add(new Store.MatchRequest(String.valueOf(store.nextMatchRequestId++), user.id, now()));
            return ok("正在匹配", null);
        });

        // ... until he withdraws it ...
        server.register("ApiIndexPageController/deleteUserTcall.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            store.matchRequests.removeIf(request -> request.userId.equals(user.id));
            return ok("已取消匹配", null);
        });

        // ... while certified hosts see the pending requests, oldest first ...
        server.register("ApiIndexPageController/getUserTcallList.json", p -> {
            Store.User host = certifiedHost(store, p);
            JsonArray data = new JsonArray();
            for (Store.MatchRequest request : store.matchRequests) {
                Store.User man = store.user(request.userId);
                if (blocked(host, man)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("ut_id", request.id);
                row.addProperty("ut_user_id", man.id);
                row.addProperty("nickName", man.nickName);
                row.addProperty("headUrl", man.headUrl);
                row.addProperty("ut_type", "");
                row.addProperty("ut_status", "0");
                row.addProperty("ut_createTime", request.createTime);
                row.addProperty("version", 1);
                data.add(row);
            }
            return ok("获取成功", data);
        });

        // ... and one of them takes it (then calls him).
        server.register("ApiIndexPageController/saveUserTcallOrder.json", p -> {
            certifiedHost(store, p);
            String utId = required(p, "utId");
            if (!store.matchRequests.removeIf(request -> request.id.equals(utId))) {
                throw refuse("该匹配已被抢走或已取消");
            }
            return ok("抢聊成功", null);
        });

        // The hosts' one-key greeting, once a day: the men to greet (all chosen) ...
        server.register("ApiIndexPageController/getLadyDs.json", p -> {
            Store.User host = certifiedHost(store, p);
            if (today().equals(store.greetingDays.get(host.id))) {
                throw refuse("今天已经一键打过招呼了，明天再来吧");
            }
            List<Store.User> men = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (isOtherSex(host, user) && user.token != null && !blocked(host, user)) {
                    men.add(0, user);
                }
            }
            JsonArray data = new JsonArray();
            for (Store.User man : men.subList(0, Math.min(9, men.size()))) {
                data.add(card(store, man, host));
            }
            return ok("获取成功", data);
        });

        // ... and the report that she sent it.
        server.register("ApiIndexPageController/saveLadyDs.json", p -> {
            Store.User host = certifiedHost(store, p);
            store.greetingDays.put(host.id, today());
            return ok("打招呼成功", null);
        });

        // A man's free greetings left today ...
        server.register("ApiIndexPageController/getFreeSayHelloCount.json", p -> {
            Store.User man = store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", String.valueOf(freeGreetingsLeft(store, man)));
        });

        // ... online certified hosts to greet, in random order ...
        server.register("ApiIndexPageController/getRandomGrilOnline.json", p -> {
            Store.User man = store.auth(p.get("userId"), p.get("token"));
            List<Store.User> hosts = new ArrayList<>();
            for (Store.User user : store.users()) {
                if (isOtherSex(man, user) && certified(user) && user.token != null && !blocked(man, user)) {
                    hosts.add(user);
                }
            }
            Collections.shuffle(hosts);
            JsonArray data = new JsonArray();
            for (Store.User lady : hosts.subList(0, Math.min(6, hosts.size()))) {
                data.add(card(store, lady, man));
            }
            return ok("获取成功", data);
        });

        // ... the greeting phrases ...
        server.register("ApiIndexPageController/getFreeSayHello.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", store.seed().get("foundFreeHello"));
        });

        // ... and a greeting sent uses one of them.
        server.register("ApiIndexPageController/saveFreeSayHelloCount.json", p -> {
            Store.User man = store.auth(p.get("userId"), p.get("token"));
            if (freeGreetingsLeft(store, man) <= 0) {
                throw refuse("今天的免费打招呼次数已用完");
            }
            store.freeGreetingsUsed.merge(man.id + " " + today(), 1, Integer::sum);
            return ok("打招呼成功", null);
        });
    }

    /** HomeBean / HiBean / HomePageBean row of a user as the viewer sees it. */
    static JsonObject card(Store store, Store.User user, Store.User viewer) {
        JsonObject info = UserApi.userInfo(store, user);
        info.remove("ui_token");
        info.remove("ui_pwd");
        info.addProperty("ui_sign", user.sign);
        info.addProperty("ui_age", user.age);
        info.addProperty("ui_high", user.high);
        info.addProperty("ui_online", user.token == null ? "0" : "1");
        info.addProperty("ui_bq", certified(user) ? tierName(store, HostApi.tier(store, user)) : "");
        info.addProperty("lv", MineApi.levelName(store, user));
        info.addProperty("price", String.valueOf(user.callPrice));
        info.addProperty("isFollow", viewer.follows.contains(user.id));
        return info;
    }

    static boolean certified(Store.User user) {
        return user.sex.equals("1") && "1".equals(user.authVerify);
    }

    private static Store.User certifiedHost(Store store, Map<String, String> p) {
        Store.User user = store.auth(p.get("userId"), p.get("token"));
        if (!certified(user)) {
            throw refuse("认证主播后才能使用");
        }
        return user;
    }

    private static boolean isOtherSex(Store.User viewer, Store.User user) {
        return !user.sex.isEmpty() && !viewer.sex.isEmpty() && !user.sex.equals(viewer.sex);
    }

    private static int freeGreetingsLeft(Store store, Store.User man) {
        return store.seed().get("foundFreeHelloPerDay").getAsInt() - store.freeGreetingsUsed.getOrDefault(man.id + " " + today(), 0);
    }

    /** Either of the two has blacklisted the other. */
    private static boolean blocked(Store.User a, Store.User b) {
        return a.blacklist.contains(b.id) || b.blacklist.contains(a.id);
    }

    private static String tierName(Store store, int tier) {
        for (JsonElement item : store.seed().getAsJsonArray("hostTiers")) {
            if (item.getAsJsonObject().get("at_id").getAsInt() == tier) {
                return item.getAsJsonObject().get("at_name").getAsString();
            }
        }
        return "";
    }

    /** The level (li_level of "mineLevels") needed for the rankings and the rich list. */
    private static String rankLimit(Store store) {
        return store.seed().get("foundRankLimit").getAsString();
    }

    private static boolean reachesRankLimit(Store store, Store.User user) {
        return levelIndex(store, MineApi.levelName(store, user)) >= levelIndex(store, rankLimit(store));
    }

    private static int levelIndex(Store store, String level) {
        JsonArray levels = store.seed().getAsJsonArray("mineLevels");
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getAsJsonObject().get("li_level").getAsString().equals(level)) {
                return i;
            }
        }
        return 0;
    }

    /** Users with a location, nearest first, from the viewer's position (sent, else the one of his login). */
    private static List<Store.User> near(Store.User viewer, List<Store.User> users, String lon, String lat) {
        if (lon.isEmpty() || lat.isEmpty()) {
            lon = viewer.lon;
            lat = viewer.lat;
        }
        List<Store.User> near = new ArrayList<>();
        if (lon.isEmpty() || lat.isEmpty()) {
            return near;
        }
        double x = Double.parseDouble(lon);
        double y = Double.parseDouble(lat);
        for (Store.User user : users) {
            if (!user.lon.isEmpty() && !user.lat.isEmpty()) {
                near.add(user);
            }
        }
        near.sort(Comparator.comparingDouble(u -> Math.hypot(Double.parseDouble(u.lon) - x, Double.parseDouble(u.lat) - y)));
        return near;
    }

    /** The start of today ("0"), this week ("1", from Monday) or this month ("2"). */
    private static String since(String status) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        switch (status) {
            case "0":
                break;
            case "1":
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case "2":
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            default:
                throw badRequest("status 只能是 0、1 或 2");
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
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

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
