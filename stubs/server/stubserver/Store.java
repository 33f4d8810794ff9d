package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state, all in memory: users, sessions, pending SMS codes, payment orders,
 * and the catalogue read from seed.json. The server calls it under synchronized(store).
 */
public class Store {

    /** One account. UserApi turns it into the JSON the app reads. */
    public static class User {
        public final String id;
        public final String phone;
        public final String inviteCode;
        public final String createTime;
        /** Id of the user whose invite code was given at sign-up, or null. */
        public String inviterId;
        /** SHA-256 of the password; null until the user sets one. */
        public String pwdHash;
        /** "" = not chosen yet, "0" = man, "1" = woman. */
        public String sex = "";
        public String nickName;
        public String headUrl;
        /** The session token of the latest login; a new login replaces it. */
        public String token;
        public String area = "";
        public String lon = "";
        public String lat = "";
        public final List<String> pics = new ArrayList<>();

        User(String id, String phone, String inviteCode, String createTime) {
            this.id = id;
            this.phone = phone;
            this.inviteCode = inviteCode;
            this.createTime = createTime;
        }
    }

    /** A payment the app started; it stays unpaid (only test code may set paid). */
    public static class Order {
        public final String id;
        public final String kind;
        public final String price;
        /** "0" = WeChat, "1" = Alipay. */
        public final String payType;
        public boolean paid;

        Order(String id, String kind, String price, String payType) {
            this.id = id;
            this.kind = kind;
            this.price = price;
            this.payType = payType;
        }
    }

    private final String baseUrl;
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextOrderId = 1;

    /** Loads seed.json, where "{base}" stands for the server's own base URL. */
    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
        }
    }

    public JsonObject seed() {
        return seed;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String inviteCode) {
        for (User user : users.values()) {
            if (user.inviteCode.equals(inviteCode)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User createUser(String phone) {
        String inviteCode;
        do {
            inviteCode = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (userByInviteCode(inviteCode) != null);
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        User user = new User(String.valueOf(nextUserId++), phone, inviteCode, createTime);
        user.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.headUrl = baseUrl + "static/head.png";
        users.put(user.id, user);
        return user;
    }

    /** Starts a new session for the user; the previous token stops working. */
    public synchronized String newToken(User user) {
        user.token = randomText("0123456789abcdef", 32);
        return user.token;
    }

    /** The user whose id and token match, else code 2 (the session must log in again). */
    public synchronized User auth(String userId, String token) {
        User user = user(userId);
        if (user == null || user.token == null || !user.token.equals(token)) {
            throw new ApiServer.Refused(2, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Makes a 6-digit code for the phone (replacing an older one) and "sends" it to stdout. */
    public synchronized String makeCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True if the code is the one waiting for the phone; a right code is used up. */
    public synchronized boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The code waiting for the phone, or null (none sent, or already used). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized Order newOrder(String kind, String price, String payType) {
        Order order = new Order(String.valueOf(nextOrderId++), kind, price, payType);
        orders.put(order.id, order);
        return order;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public String randomText(String alphabet, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    public static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
