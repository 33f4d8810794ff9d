// Part of the stand-in for the app's API server (see ApiServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The user's own account: getUserInfo, and the JSON of a user that UserBean reads. */
public class UserApi {

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("ApiUserInfoController/getUserInfo.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            return ApiServer.ok("获取成功", userData(store, user));
        });
    }

    /** UserBean's data: userInfo, ud, type ("0" = sex not chosen yet, else "1") and pic. */
    public static JsonObject userData(Store store, Store.User user) {
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo(store, user));
        data.add("ud", ud(store, user));
        data.addProperty("type", user.sex.isEmpty() ? "0" : "1");
        JsonArray pics = new JsonArray();
        for (String url : user.pics) {
            JsonObject pic = new JsonObject();
            pic.addProperty("up_url", url);
            pics.add(pic);
        }
        data.add("pic", pics);
        return data;
    }

    /** UserBean.DataBean.UserInfoBean; ui_pwd is "******" once a password is set, else "". */
    public static JsonObject userInfo(Store store, Store.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("ui_ID", user.id);
        info.addProperty("ui_user_id", user.id);
        info.addProperty("ui_inviteCode", user.inviteCode);
        info.addProperty("ui_vip_id", user.vipUntil > System.currentTimeMillis() ? "1" : "0");
        info.addProperty("ui_headUrl", user.headUrl);
        info.addProperty("ui_token", user.token);
        info.addProperty("ui_pwd", user.pwdHash == null ? "" : "******");
        info.addProperty("ui_nickName", user.nickName);
        info.addProperty("ui_account", user.phone);
        info.addProperty("ui_sex", user.sex);
        info.addProperty("ui_level", 0);
        info.addProperty("ui_createTime", user.createTime);
        info.addProperty("ui_type", FoundApi.certified(user) ? "1" : "0");
        info.addProperty("ui_sign", user.sign);
        info.addProperty("ui_age", user.age);
        info.addProperty("ui_high", user.high);
        info.addProperty("ui_area", user.area);
        info.addProperty("ui_bq", "");
        info.addProperty("ui_anchor_type", "0");
        info.addProperty("ui_lat", user.lat);
        info.addProperty("ui_lon", user.lon);
        info.addProperty("ui_overTime", "");
        info.addProperty("ui_sm", "0");
        info.addProperty("ui_status", "0");
        info.addProperty("ui_online", "1");
        info.addProperty("dazhaohu", HostApi.defaultHello(user));
        info.addProperty("lv", MineApi.levelName(store, user));
        info.addProperty("vip", "0");
        info.addProperty("price", String.valueOf(user.callPrice));
        info.addProperty("zbType", "0");
        info.addProperty("isFollow", false);
        info.addProperty("version", 0);
        return info;
    }

    /** UserBean.DataBean.UdBean: the user's counters and balances. */
    public static JsonObject ud(Store store, Store.User user) {
        JsonObject ud = new JsonObject();
        ud.addProperty("ud_id", Integer.parseInt(user.id));
        ud.addProperty("ud_user_id", Integer.parseInt(user.id));
        for (String name : new String[]{"ud_follow", "ud_fans", "ud_visit", "ud_pf", "ud_bl", "ud_length",
                "ud_call_price", "ud_intive", "ud_balance_recharge", "ud_balance_income", "ud_income_all",
                "ud_income_day", "ud_income_week", "ud_income_month", "ud_recharge_all", "ud_recharge_day",
                "ud_recharge_week", "ud_recharge_month", "ud_remind", "ud_sh", "ud_notDis", "ud_jtl", "ud_hyd",
                "ud_intive_usable", "ud_intive_all"}) {
            ud.addProperty(name, "0");
        }
        ud.addProperty("ud_follow", String.valueOf(user.follows.size()));
        ud.addProperty("ud_fans", String.valueOf(MineApi.fansCount(store, user)));
        ud.addProperty("ud_visit", String.valueOf(user.visitors.size()));
        ud.addProperty("ud_notDis", user.notDis);
        ud.addProperty("ud_call_price", String.valueOf(user.callPrice));
        ud.addProperty("ud_balance_recharge", String.valueOf(user.coins));
        ud.addProperty("ud_balance_income", String.valueOf(user.income));
        ud.addProperty("ud_recharge_all", String.valueOf(user.rechargeAll));
        ud.addProperty("ud_createTime", user.createTime);
        ud.addProperty("version", 0);
        return ud;
    }
}
