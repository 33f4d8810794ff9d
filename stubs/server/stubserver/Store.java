// Part of the stand-in for the app's API server (see ApiServer.java).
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
        /** Ids of the users this user follows, oldest first. */
        public final List<String> follows = new ArrayList<>();
        /** Visitors of this user's home page: visitor id -> time of the latest visit, latest last. */
        public final Map<String, String> visitors = new LinkedHashMap<>();
        public String sign = "";
        public String age = "";
        public String high = "";
        /** Do-not-disturb: "1" on, "0" off. */
        public String notDis = "0";
        /** Money (yuan) of all paid top-ups: a man's level follows it (a host's follows income). */
        public double rechargeAll;
        /** Coin balance: gifts and calls are paid from it. */
        public int coins;
        /** A host's earnings (coins) from calls and gifts in calls. */
        public int income;
        /** A host's video-call price, coins per started minute. */
        public int callPrice = 20;
        /** Ids of the users this user has blacklisted, oldest first. */
        public final List<String> blacklist = new ArrayList<>();
        /** Ids of the users whose posts this user chose not to see. */
        public final List<String> hidden = new ArrayList<>();
        /** Host certification (HostApi): the photo sent for review, null until sent. */
        public String authPic;
        /** The review's verdict: null = nothing sent, "0" pending, "1" approved (a certified host), "2" rejected. */
        public String authVerify;
        /** The host's greetings, oldest first, and the id of the default one (null = none). */
        public final List<Greeting> greetings = new ArrayList<>();
        public String helloId;
        /** Private photos, oldest first. */
        public final List<Picture> privatePics = new ArrayList<>();
        /** Payout account for withdrawals (BindActivity): account and real name; "" = none bound. */
        public String payAccount = "";
        public String payName = "";
        /** Invitation earnings in fen (0.01 yuan): all ever earned, and what is left to withdraw. */
        public int inviteAllFen;
        public int inviteUsableFen;
        /** Which account payAccount is (WalletApi): "0" Alipay, "1" PayPal (an e-mail). */
        public String payAccountType = "";
        /** VIP until this time (ms since 1970); 0 = never a VIP. */
        public long vipUntil;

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
        /** Who ordered it, and the catalogue item (recharge ri_id, VIP vi_id) for the wallet's orders. */
        public String userId;
        public String itemId;

        Order(String id, String kind, String price, String payType) {
            this.id = id;
            this.kind = kind;
            this.price = price;
            this.payType = payType;
        }
    }

    /** One call between two users, as the call log shows it. */
    public static class CallLog {
        public final String userId;
        public final String peerId;
        /** "0" rejected, "1" not answered, "2" call completed, "3" hung up. */
        public final String type;
        /** Length in seconds. */
        public final String length;
        public final String createTime;

        public CallLog(String userId, String peerId, String type, String length, String createTime) {
            this.userId = userId;
            this.peerId = peerId;
            this.type = type;
            this.length = length;
            this.createTime = createTime;
        }
    }

    /** A system message; userId null = for every user. */
    public static class Notice {
        public final int id;
        public final String userId;
        public final String title;
        public final String content;
        public final String createTime;
        /** Ids of the users who opened it. */
        public final List<String> readBy = new ArrayList<>();

        public Notice(int id, String userId, String title, String content, String createTime) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** A gift given: giftId x count from one user to another, paid with coins. */
    public static class GiftGiven {
        public final String fromId;
        public final String toId;
        public final String giftId;
        public final int count;
        public final int coins;
        public final String createTime;
        /** Given during a call: the host's earnings count it in the call's own row. */
        public boolean inCall;

        public GiftGiven(String fromId, String toId, String giftId, int count, int coins, String createTime) {
            this.fromId = fromId;
            this.toId = toId;
            this.giftId = giftId;
            this.count = count;
            this.coins = coins;
            this.createTime = createTime;
        }
    }

    /** A post: a short video (type "0") or a circle post with text and pictures (type "1"). */
    public static class Post {
        public final String id;
        public final String userId;
        public final String type;
        public final String content;
        /** The video's address; "" for a circle post. */
        public final String url;
        /** Picture addresses joined by ","; a video's cover. */
        public final String pics;
        public final String price;
        public final String createTime;
        public int plays;
        /** Ids of the users who like it. */
        public final List<String> likes = new ArrayList<>();
        /** Ids of the users who gave it a gift. */
        public final List<String> gifters = new ArrayList<>();

        public Post(String id, String userId, String type, String content, String url, String pics, String price, String createTime) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.content = content;
            this.url = url;
            this.pics = pics;
            this.price = price;
            this.createTime = createTime;
        }
    }

    /**
     * A video call between a man (who pays per started minute) and a host (who earns it), with
     * the gifts given during it and the man's rating afterwards.
     */
    public static class CallOrder {
        public final String id;
        public final String manId;
        public final String ladyId;
        /** Coins per minute, the host's price when the order was made. */
        public final int price;
        public final String createTime;
        public boolean started;
        public boolean ended;
        public int minutes;
        public int callCoins;
        public int giftCoins;
        /** Seconds, as the first side to end the call reported it. */
        public int length;
        /** The man's stars ("4.0"), null until he rates; tags are ids of seed "callAssessTags". */
        public String score;
        public final List<String> tags = new ArrayList<>();

        public CallOrder(String id, String manId, String ladyId, int price, String createTime) {
            this.id = id;
            this.manId = manId;
            this.ladyId = ladyId;
            this.price = price;
            this.createTime = createTime;
        }
    }

    /** A greeting a host wrote (HiSetActivity); the default one is what she greets with. */
    public static class Greeting {
        public final String id;
        public final String content;
        public final String createTime;

        public Greeting(String id, String content, String createTime) {
            this.id = id;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** An uploaded picture kept at url. */
    public static class Picture {
        public final String id;
        public final String url;
        public final String createTime;

        public Picture(String id, String url, String createTime) {
            this.id = id;
            this.url = url;
            this.createTime = createTime;
        }
    }

    /** Next id for greetings and pictures (HostApi). */
    public int nextHostItemId = 1;

    /** Oldest first; an order's id is its place in the list plus one. */
    public final List<CallOrder> callOrders = new ArrayList<>();

    /** Oldest first; a post's id is its place in the list plus one. */
    public final List<Post> posts = new ArrayList<>();
    /** Oldest first. */
    public final List<CallLog> callLogs = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<GiftGiven> giftsGiven = new ArrayList<>();

    /**
     * A wallet record the finance list shows (WalletApi): type "0" spent, "1" top-up, "2" earned,
     * "3" withdrawal; model "0" money in, "1" money out; amount as shown (coins, or yuan for invite earnings).
     */
    public static class Finance {
        public final String userId;
        public final String type;
        public final String model;
        public final String amount;
        public final String content;
        public final String createTime;

        public Finance(String userId, String type, String model, String amount, String content, String createTime) {
            this.userId = userId;
            this.type = type;
            this.model = model;
            this.amount = amount;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** Oldest first. */
    public final List<Finance> finances = new ArrayList<>();

    /** A man's one-key match request (FoundApi): pending until he withdraws it or a host takes it. */
    public static class MatchRequest {
        public final String id;
        public final String userId;
        public final String createTime;

        public MatchRequest(String id, String userId, String createTime) {
            this.id = id;
            this.userId = userId;
            this.createTime = createTime;
        }
    }

    /** Pending match requests, oldest first. */
    public final List<MatchRequest> matchRequests = new ArrayList<>();
    public int nextMatchRequestId = 1;
    /** Host id -> the day ("yyyy-MM-dd") of her last one-key greeting (FoundApi). */
    public final Map<String, String> greetingDays = new HashMap<>();
    /** Man id and day ("id yyyy-MM-dd") -> the free greetings he used that day (FoundApi). */
    public final Map<String, Integer> freeGreetingsUsed = new HashMap<>();

    private final String baseUrl;
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Shared by every server in the process, so ids stay unique for the IM stand-in across servers. */
    private static int nextUserId = 10001;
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

    /** Every account, oldest first. */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Deletes an account: it can no longer log in or be found. */
    public synchronized void removeUser(User user) {
        users.remove(user.id);
    }

    /** Feedback and cooperation requests users sent (userId, kind, content, phone, createTime), oldest first. */
    public final List<Map<String, String>> mineLetters = new ArrayList<>();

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
