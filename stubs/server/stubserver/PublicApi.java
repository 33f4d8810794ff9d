// Part of the stand-in for the app's API server (see ApiServer.java).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.badRequest;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.optional;
import static stubserver.ApiServer.refuse;
import static stubserver.ApiServer.required;

/**
 * ApiPublicController: SMS code, login, password, sex, agreement texts, guide, and the start-up
 * payment switch. None of these take a token.
 */
public class PublicApi {

    static void register(ApiServer server) {
        Store store = server.store();

        server.register("ApiPublicController/verification.json", p -> {
            String phone = required(p, "phone");
            if (!phone.matches("\\d{6,15}")) {
                throw refuse("请输入正确的手机号");
            }
            store.makeCode(phone);
            return ok("验证码已发送", phone);
        });

        // Phone + code (an unknown phone becomes a new user) or phone + password.
        server.register("ApiPublicController/login.json", p -> {
            String phone = required(p, "phone");
            String code = optional(p, "code");
            String pwd = optional(p, "pwd");
            Store.User user = store.userByPhone(phone);
            if (!code.isEmpty()) {
                if (!store.takeCode(phone, code)) {
                    throw refuse("验证码错误");
                }
                if (user == null) {
                    user = store.createUser(phone);
                    Store.User inviter = store.userByInviteCode(optional(p, "inviteCode"));
                    if (inviter != null) {
                        user.inviterId = inviter.id;
                    }
                }
            } else if (!pwd.isEmpty()) {
                if (user == null) {
                    throw refuse("该手机号尚未注册，请使用验证码登录");
                }
                if (user.pwdHash == null) {
                    throw refuse("尚未设置密码，请使用验证码登录");
                }
                if (!user.pwdHash.equals(Store.sha256(pwd))) {
                    throw refuse("密码错误");
                }
            } else {
                throw badRequest("请输入验证码或密码");
            }
            if (!optional(p, "area").isEmpty()) {
                user.area = p.get("area");
            }
            if (!optional(p, "lon").isEmpty()) {
                user.lon = p.get("lon");
                user.lat = optional(p, "lat");
            }
            store.newToken(user);
            return ok("登录成功", UserApi.userData(store, user));
        });

        server.register("ApiPublicController/forgetUserPassword.json", p -> {
            String phone = required(p, "phone");
            String code = required(p, "code");
            String password = checkPassword(required(p, "password"));
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                throw refuse("该手机号尚未注册");
            }
            if (!store.takeCode(phone, code)) {
                throw refuse("验证码错误");
            }
            user.pwdHash = Store.sha256(password);
            return ok("密码修改成功", null);
        });

        // First password after a code login; a set password changes only through forgetUserPassword.
        server.register("ApiPublicController/saveUserPwd.json", p -> {
            Store.User user = existingUser(store, required(p, "userId"));
            String pwd = checkPassword(required(p, "pwd"));
            if (user.pwdHash != null) {
                throw refuse("密码已设置");
            }
            user.pwdHash = Store.sha256(pwd);
            return ok("设置成功", UserApi.userData(store, user));
        });

        // Chosen once ("0" man, "1" woman); the answer carries the login's token.
        server.register("ApiPublicController/saveUserSex.json", p -> {
            Store.User user = existingUser(store, required(p, "userId"));
            String sex = required(p, "sex");
            if (!sex.equals("0") && !sex.equals("1")) {
                throw badRequest("性别参数错误");
            }
            if (!user.sex.isEmpty()) {
                throw refuse("性别设置后不可修改");
            }
            user.sex = sex;
            return ok("设置成功", UserApi.userData(store, user));
        });

        // Agreement texts by id: "1" service, "2" privacy, "9" top-up, "10" newbie guide.
        server.register("ApiPublicController/getUserAgreement.json", p -> {
            String id = required(p, "id");
            for (JsonElement item : store.seed().getAsJsonArray("agreements")) {
                if (item.getAsJsonObject().get("si_id").getAsString().equals(id)) {
                    return ok("获取成功", item);
                }
            }
            throw refuse("内容不存在");
        });

        // Guide: type "0" = comma-separated image URLs in pic, else pic is a video URL.
        server.register("ApiPublicController/getYDY.json", p -> ok("获取成功", store.seed().get("guide")));

        // kaiguan "0" = the app opens free; else it asks for price before login.
        server.register("ApiPublicController/getStartInfo.json", p -> ok("获取成功", store.seed().get("startInfo")));

        server.register("ApiPublicController/start.json", p -> {
            String price = required(p, "price");
            String type = required(p, "type");
            if (!type.equals("0") && !type.equals("1")) {
                throw badRequest("支付方式错误");
            }
            JsonObject startInfo = store.seed().getAsJsonObject("startInfo");
            if (startInfo.get("kaiguan").getAsString().equals("0")) {
                throw refuse("当前无需支付");
            }
            if (!price.equals(startInfo.get("price").getAsString())) {
                throw refuse("支付金额不正确");
            }
            return ok("下单成功", payData(store, store.newOrder("start", price, type)));
        });
    }

    /** PayBean's data for an order: WeChat app-pay fields (type "0") or an Alipay order string ("1"). */
    public static JsonObject payData(Store store, Store.Order order) {
        JsonObject pay = store.seed().getAsJsonObject("pay");
        JsonObject data = new JsonObject();
        if (order.payType.equals("0")) {
            String appid = pay.get("wechatAppId").getAsString();
            String partnerid = pay.get("wechatPartnerId").getAsString();
            // The prepay id is built from the local order id. With WeChat Pay, a prepay id comes
            // back from WeChat's order API, so this one was never issued by WeChat.
            String prepayid = "prepay" + order.id;
            String noncestr = store.randomText("0123456789abcdef", 32);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.addProperty("appid", appid);
            data.addProperty("partnerid", partnerid);
            data.addProperty("prepayid", prepayid);
            data.addProperty("packages", "Sign=WXPay");
            data.addProperty("noncestr", noncestr);
            data.addProperty("timestamp", timestamp);
            // The signature is a plain SHA-256 of the joined fields and key, upper-cased. WeChat's
            // app-pay signature is MD5 or HMAC-SHA256 over the same kind of string, so this value
            // would not pass WeChat's check.
            data.addProperty("sign", Store.sha256("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                    + partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + pay.get("wechatKey").getAsString()).toUpperCase());
        } else {
            // The order string has no sign field and only these four fields. Alipay's app order
            // strings are signed and carry further fields such as method and biz_content.
            data.addProperty("payInfo", "app_id=" + pay.get("alipayAppId").getAsString() + "&out_trade_no=" + order.id
                    + "&total_amount=" + order.price + "&subject=" + order.kind);
        }
        return data;
    }

    static Store.User existingUser(Store store, String userId) {
        Store.User user = store.user(userId);
        if (user == null) {
            throw refuse("用户不存在");
        }
        return user;
    }

    static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 12) {
            throw refuse("请输入6-12位密码");
        }
        return password;
    }
}
