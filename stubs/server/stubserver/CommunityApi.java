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
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The community area's endpoints: short videos and circle posts by tab and by keyword, publishing a
 * post with pictures, likes, and gifts on a post paid from the sender's coins. The seeded authors and
 * posts (seed.json comAuthors, comPosts) are put into the store when the server starts; the authors are
 * certified hosts, as only those publish.
 */
public class CommunityApi {

    static void register(ApiServer server) {
        Store store = server.store();
        List<Store.User> authors = new ArrayList<>();
        for (JsonElement item : store.seed().getAsJsonArray("comAuthors")) {
            JsonObject seed = item.getAsJsonObject();
            Store.User author = store.userByPhone(seed.get("phone").getAsString());
            if (author == null) {
                author = store.createUser(seed.get("phone").getAsString());
                author.sex = "1";
                author.nickName = seed.get("nickName").getAsString();
                author.headUrl = seed.get("headUrl").getAsString();
                author.area = seed.get("area").getAsString();
                author.authVerify = "1";
            }
            authors.add(author);
        }
        for (JsonElement item : store.seed().getAsJsonArray("comPosts")) {
            JsonObject seed = item.getAsJsonObject();
            Store.Post post = new Store.Post(String.valueOf(store.posts.size() + 1),
                    authors.get(seed.get("author").getAsInt()).id, seed.get("type").getAsString(),
                    seed.get("content").getAsString(), seed.get("url").getAsString(), seed.get("pics").getAsString(),
                    "0", seed.get("createTime").getAsString());
            post.plays = seed.get("plays").getAsInt();
            store.posts.add(post);
        }

        server.register("ApiComController/getReleasePrice.json", p -> {
            store.auth(p.get("userId"), p.get("token"));
            return ok("获取成功", store.seed().get("comReleasePrice"));
        });

        // Publishing: certified hosts only. type "1" = circle post (text, picture parts pic0, pic1, ...),
        // "0" = short video (url, or a "video" file part). Uploaded parts arrive as stored file URLs.
        server.register("ApiComController/saveUserRelease.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            if (!FoundApi.certified(user)) {
                throw refuse("您还未认证主播不能发布动态哦");
            }
            String type = required(p, "type");
            String content = optional(p, "content");
            String url = optional(p, "url").isEmpty() ? optional(p, "video") : optional(p, "url");
            Map<Integer, String> pics = new TreeMap<>();
            for (Map.Entry<String, String> entry : p.entrySet()) {
                if (entry.getKey().matches("pic\\d+")) {
                    pics.put(Integer.parseInt(entry.getKey().substring(3)), entry.getValue());
                }
            }
            if (pics.size() > 9) {
                throw refuse("最多只能上传9张图片");
            }
            if (type.equals("1")) {
                if (content.isEmpty()) {
                    throw refuse("请输入内容");
                }
            } else if (type.equals("0")) {
                if (url.isEmpty()) {
                    throw refuse("请上传视频");
                }
            } else {
                throw badRequest("type 只能是 0 或 1");
            }
            store.posts.add(new Store.Post(String.valueOf(store.posts.size() + 1), user.id, type, content, url,
                    String.join(",", pics.values()), optional(p, "price"), now()));
            return ok("发布成功", null);
        });

        // status "0" = short videos, "1" = circle posts. type: "0" newest, "1" most liked, "2" most played,
        // "3" authors in the user's city, "4" authors the user follows, "" (search) newest. search: a keyword
        // in the text or the author's name. Authors the user hid or blacklisted are left out.
        server.register("ApiComController/getDataPageList.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            String status = required(p, "status");
            String type = optional(p, "type");
            String search = optional(p, "search").trim();
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post post : store.posts) {
                Store.User author = store.user(post.userId);
                if (!post.type.equals(status) || user.hidden.contains(author.id) || user.blacklist.contains(author.id)) {
                    continue;
                }
                if (!search.isEmpty() && !post.content.contains(search) && !author.nickName.contains(search)) {
                    continue;
                }
                if (type.equals("3") && (user.area.isEmpty() || !user.area.equals(author.area))) {
                    continue;
                }
                if (type.equals("4") && !user.follows.contains(author.id)) {
                    continue;
                }
                list.add(0, post);
            }
            if (type.equals("1")) {
                list.sort(Comparator.comparingInt((Store.Post post) -> post.likes.size()).reversed());
            } else if (type.equals("2")) {
                list.sort(Comparator.comparingInt((Store.Post post) -> post.plays).reversed());
            }
            JsonArray data = new JsonArray();
            for (Store.Post post : page(list, p)) {
                data.add(post(store, post, user));
            }
            return ok("获取成功", data);
        });

        // Like a post, or take the like back.
        server.register("ApiIndexPageController/saveUserDz.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.Post post = post(store, required(p, "dzId"));
            if (post.likes.remove(user.id)) {
                return ok("已取消点赞", null);
            }
            post.likes.add(user.id);
            return ok("点赞成功", null);
        });

        // A gift on a post, to its author: price x count coins from the sender; refused when they are short.
        server.register("ApiIndexPageController/saveUserGiftInfo.json", p -> {
            Store.User user = store.auth(p.get("userId"), p.get("token"));
            Store.Post post = post(store, required(p, "urId"));
            if (post.userId.equals(user.id)) {
                throw refuse("不能给自己送礼物");
            }
            MessageApi.giveGift(store, user, post.userId, p);
            if (!post.gifters.contains(user.id)) {
                post.gifters.add(user.id);
            }
            return ok("赠送成功", null);
        });
    }

    /** The post with this id; an unknown id is refused. */
    static Store.Post post(Store store, String id) {
        for (Store.Post post : store.posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        throw refuse("动态不存在");
    }

    /** CircleVideoBean.DataBean of a post as the viewer sees it (dz: liked, gift: gifted, follow: follows the author). */
    public static JsonObject post(Store store, Store.Post post, Store.User viewer) {
        Store.User author = store.user(post.userId);
        JsonObject row = new JsonObject();
        row.addProperty("ur_id", post.id);
        row.addProperty("ur_user_id", post.userId);
        row.addProperty("ur_content", post.content);
        row.addProperty("ur_url", post.url);
        row.addProperty("ur_pics", post.pics);
        row.addProperty("ur_play", String.valueOf(post.plays));
        row.addProperty("ur_dz", String.valueOf(post.likes.size()));
        row.addProperty("ur_gift", String.valueOf(post.gifters.size()));
        row.addProperty("ur_verify", "1");
        row.addProperty("ur_type", post.type);
        row.addProperty("ur_createTime", post.createTime);
        row.addProperty("version", "1");
        row.addProperty("dz", post.likes.contains(viewer.id));
        row.addProperty("gift", post.gifters.contains(viewer.id));
        row.addProperty("follow", viewer.follows.contains(author.id));
        row.add("mcUserInfo", FoundApi.card(store, author, viewer));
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
