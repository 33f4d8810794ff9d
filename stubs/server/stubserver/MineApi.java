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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The mine area's endpoints: profile edits (multipart pictures), follow / fans / visitor lists,
 * the user list, cooperation requests, levels (seed "mineLevels"), do-not-disturb and password
 * change by SMS code (both saveUserDisturb), the version check (seed "mineVersion"), feedback and
 * account deletion. The blacklist removal is MessageApi's.
 */
public class MineApi {

    static void register(ApiServer server) {
        Store store = server.store();

        // Men: nickname, signature, a new avatar (part "headUrl") and the photos (parts pic0, pic1, ...).
        server.register("ApiUserInfoController/updateUserInfo.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            updateProfile(user, p);
            return ok("保存成功", null);
        });

        // Women: the same plus age (18-59) and height (150-219 cm), both required.
        server.register("ApiUserInfoController/updateUserInfoVeirfy.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            if (!user.sex.equals("1")) {
                throw refuse("仅女性用户可填写年龄和身高");
            }
            String age = number(required(p, "age"), 18, 59, "年龄");
            String high = number(required(p, "high"), 150, 219, "身高");
            updateProfile(user, p);
            user.age = age;
            user.high = high;
            return ok("保存成功", null);
        });

        // The users I follow, newest first; uf_user_id is me, uf_follow_id the followed user.
        server.register("ApiUserAuthController/getUserFollow.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            List<JsonObject> rows = new ArrayList<>();
            for (int i = user.follows.size() - 1; i >= 0; i--) {
                Store.User other = store.user(user.follows.get(i));
                if (other != null) {
                    rows.add(followRow(store, user, user, other));
                }
            }
            return ok("获取成功", page(rows, p));
        });

        // The users who follow me; uf_user_id is the fan, uf_follow_id me.
        server.register("ApiUserAuthController/getUserFans.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            List<JsonObject> rows = new ArrayList<>();
            for (Store.User other : store.users()) {
                if (other.follows.contains(user.id)) {
                    rows.add(followRow(store, user, other, user));
                }
            }
            Collections.reverse(rows);
            return ok("获取成功", page(rows, p));
        });

        // Who opened my home page, latest visit first (recorded by recordVisit); VIPs only.
        server.register("ApiUserInfoController/getUserVisitLog.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            if (user.vipUntil <= System.currentTimeMillis()) {
                throw refuse("开通会员后才能查看访客");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> visit : user.visitors.entrySet()) {
                Store.User visitor = store.user(visit.getKey());
                if (visitor == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("uv_id", rows.size() + 1);
                row.addProperty("uv_user_id", user.id);
                row.addProperty("uv_visit_id", visitor.id);
                row.addProperty("uv_createTime", visit.getValue());
                row.addProperty("nickName", visitor.nickName);
                row.addProperty("headUrl", visitor.headUrl);
                row.addProperty("lvName", levelName(store, visitor));
                row.addProperty("version", 0);
                rows.add(row);
            }
            Collections.reverse(rows);
            return ok("获取成功", page(rows, p));
        });

        // Every other account (the settings screen applies do-not-disturb to each of them in IM).
        server.register("ApiUserInfoController/getUserList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonArray list = new JsonArray();
            for (Store.User other : store.users()) {
                if (!other.id.equals(user.id)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ui_ID", other.id);
                    row.addProperty("ui_user_id", other.id);
                    row.addProperty("ui_nickName", other.nickName);
                    row.addProperty("ui_headUrl", other.headUrl);
                    row.addProperty("ui_sex", other.sex);
                    list.add(row);
                }
            }
            return ok("获取成功", list);
        });

        server.register("ApiUserInfoController/getTogeTherInfo.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", store.seed().get("mineTogether"));
        });

        // A cooperation request: content is one of the offered types, tel a phone number.
        server.register("ApiUserInfoController/saveUserTogether.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String content = required(p, "content");
            String tel = required(p, "tel");
            boolean offered = false;
            for (JsonElement item : store.seed().getAsJsonArray("mineTogether")) {
                offered |= item.getAsJsonObject().get("ti_content").getAsString().equals(content);
            }
            if (!offered) {
                throw refuse("请选择合作类型");
            }
            if (!tel.matches("\\d{6,15}")) {
                throw refuse("请输入正确的联系电话");
            }
            store.mineLetters.add(letter(user, "together", content, tel));
            return ok("提交成功，我们会尽快与您联系", null);
        });

        // My level, the amount it rests on and the level table.
        server.register("ApiUserInfoController/getUserLvInfo.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonArray levels = store.seed().getAsJsonArray("mineLevels");
            JsonObject data = levelProgress(levels, levelIndex(store, user), user);
            data.add("lv", levels);
            return ok("获取成功", data);
        });

        // A host's level dialog: her level and income as above, the share ratio of her level and of the next,
        // her call price and her answer rate.
        server.register("ApiIndexPageController/getUserLevel.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            JsonArray levels = store.seed().getAsJsonArray("mineLevels");
            int now = levelIndex(store, user);
            JsonObject data = levelProgress(levels, now, user);
            data.addProperty("bl", levels.get(now).getAsJsonObject().get("li_share").getAsString());
            data.addProperty("blNext", levels.get(Math.min(now + 1, levels.size() - 1)).getAsJsonObject().get("li_share").getAsString());
            data.addProperty("price", String.valueOf(user.callPrice));
            data.addProperty("jtl", String.valueOf(HostApi.stats(store, user).jtl));
            return ok("获取成功", data);
        });

        // type "1" / "0": do-not-disturb on / off. type "": change the password (pwd) with the SMS code
        // sent to the account's own phone.
        server.register("ApiUserInfoController/saveUserDisturb.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String type = optional(p, "type");
            if (type.equals("1") || type.equals("0")) {
                user.notDis = type;
                return ok(type.equals("1") ? "已开启免打扰" : "已关闭免打扰", null);
            }
            if (!type.isEmpty()) {
                throw badRequest("type 参数错误");
            }
            String phone = required(p, "phone");
            String code = required(p, "code");
            String pwd = PublicApi.checkPassword(required(p, "pwd"));
            if (!phone.equals(user.phone)) {
                throw refuse("手机号与当前账号不符");
            }
            if (!store.takeCode(phone, code)) {
                throw refuse("验证码错误");
            }
            user.pwdHash = Store.sha256(pwd);
            return ok("密码修改成功", null);
        });

        // The latest Android version; its url is the package file the server serves.
        server.register("ApiPublicController/getAndroidVersion.json", p -> ok("获取成功", store.seed().get("mineVersion")));

        // Feedback text (required) and a contact phone; picture parts are kept as their URLs.
        server.register("ApiUserInfoController/saveUserFeedBack.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String content = optional(p, "content").trim();
            if (content.isEmpty()) {
                throw refuse("请输入反馈内容");
            }
            Map<String, String> letter = letter(user, "feedback", content, optional(p, "phone"));
            letter.put("pics", String.join(",", parts(p, "pic")));
            store.mineLetters.add(letter);
            return ok("感谢您的反馈", null);
        });

        // Ends the session: the token stops working until the next login.
        server.register("ApiUserInfoController/logout.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            user.token = null;
            return ok("已退出登录", null);
        });

        // Deletes the account: its session ends, and it leaves the other users' lists.
        server.register("ApiUserInfoController/deleteUserInfo.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            store.removeUser(user);
            user.token = null;
            for (Store.User other : store.users()) {
                other.follows.remove(user.id);
                other.visitors.remove(user.id);
                other.blacklist.remove(user.id);
            }
            return ok("账号已注销", null);
        });
    }

    /**
     * Records that visitor opened host's home page (the latest visit moves to the end). The found
     * area's getUserDetail calls it; a look at one's own page is not a visit.
     */
    public static void recordVisit(Store.User host, Store.User visitor) {
        if (!host.id.equals(visitor.id)) {
            host.visitors.remove(visitor.id);
            host.visitors.put(visitor.id, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }

    /** How many users follow the user (UserBean's ud_fans). */
    public static int fansCount(Store store, Store.User user) {
        int count = 0;
        for (Store.User other : store.users()) {
            if (other.follows.contains(user.id)) {
                count++;
            }
        }
        return count;
    }

    /** The user's level name (li_level of seed "mineLevels"), e.g. "LV0". */
    public static String levelName(Store store, Store.User user) {
        return store.seed().getAsJsonArray("mineLevels").get(levelIndex(store, user)).getAsJsonObject().get("li_level").getAsString();
    }

    /** The names of level now and the next, and the amount between their limits that the user has reached. */
    private static JsonObject levelProgress(JsonArray levels, int now, Store.User user) {
        double amount = levelAmount(user);
        int next = Math.min(now + 1, levels.size() - 1);
        int start = limit(levels.get(now).getAsJsonObject(), user);
        JsonObject data = new JsonObject();
        data.addProperty("lvName", levels.get(now).getAsJsonObject().get("li_level").getAsString());
        data.addProperty("lvNameNext", levels.get(next).getAsJsonObject().get("li_level").getAsString());
        data.addProperty("incomeSj", amount % 1 == 0 ? String.valueOf((long) amount) : String.valueOf(amount));
        data.addProperty("incomeStart", start);
        // At the top level the goal is the amount itself, so nothing is left to reach.
        data.addProperty("incomeLimit", next == now ? Math.max(start, (int) Math.ceil(amount)) : limit(levels.get(next).getAsJsonObject(), user));
        return data;
    }

    /** A man's level follows his top-ups, a host's her income. */
    private static double levelAmount(Store.User user) {
        return user.sex.equals("0") ? user.rechargeAll : user.income;
    }

    private static int limit(JsonObject level, Store.User user) {
        return level.get(user.sex.equals("0") ? "li_recharge_limit" : "li_income_limit").getAsInt();
    }

    private static int levelIndex(Store store, Store.User user) {
        JsonArray levels = store.seed().getAsJsonArray("mineLevels");
        int index = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (levelAmount(user) >= limit(levels.get(i).getAsJsonObject(), user)) {
                index = i;
            }
        }
        return index;
    }

    /** Nickname and signature, a new avatar if one was sent, and the photos sent replace the old ones. */
    private static void updateProfile(Store.User user, Map<String, String> p) {
        String nickName = required(p, "nickName").trim();
        if (nickName.isEmpty() || nickName.length() > 12) {
            throw refuse("昵称长度为1-12个字");
        }
        user.nickName = nickName;
        user.sign = optional(p, "sign");
        if (!optional(p, "headUrl").isEmpty()) {
            user.headUrl = p.get("headUrl");
        }
        List<String> pics = parts(p, "pic");
        if (pics.size() > 9) {
            throw refuse("最多上传9张照片");
        }
        user.pics.clear();
        user.pics.addAll(pics);
    }

    /** The values of parts prefix0, prefix1, ... in index order (indexes may have gaps). */
    private static List<String> parts(Map<String, String> p, String prefix) {
        TreeMap<Integer, String> found = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().matches(prefix + "\\d+")) {
                found.put(Integer.parseInt(e.getKey().substring(prefix.length())), e.getValue());
            }
        }
        return new ArrayList<>(found.values());
    }

    private static String number(String value, int min, int max, String name) {
        if (!value.matches("\\d{1,3}") || Integer.parseInt(value) < min || Integer.parseInt(value) > max) {
            throw refuse(name + "不正确");
        }
        return value;
    }

    /** A FansBean row: follower follows followed; it shows the one who isn't me, isFollow = I follow them. */
    private static JsonObject followRow(Store store, Store.User me, Store.User follower, Store.User followed) {
        Store.User shown = follower == me ? followed : follower;
        JsonObject row = new JsonObject();
        row.addProperty("uf_user_id", follower.id);
        row.addProperty("uf_follow_id", followed.id);
        row.addProperty("uf_createTime", "");
        row.addProperty("nickName", shown.nickName);
        row.addProperty("headUrl", shown.headUrl);
        row.addProperty("lvName", levelName(store, shown));
        row.addProperty("isFollow", me.follows.contains(shown.id));
        return row;
    }

    /** Page pageIndex (1-based) of pageSize rows. */
    private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int index;
        int size;
        try {
            index = Integer.parseInt(required(p, "pageIndex"));
            size = Integer.parseInt(required(p, "pageSize"));
        } catch (NumberFormatException e) {
            throw badRequest("分页参数错误");
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (index - 1) * size); i < Math.min(rows.size(), index * size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static Map<String, String> letter(Store.User user, String kind, String content, String phone) {
        Map<String, String> letter = new HashMap<>();
        letter.put("userId", user.id);
        letter.put("kind", kind);
        letter.put("content", content);
        letter.put("phone", phone);
        letter.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return letter;
    }
}
