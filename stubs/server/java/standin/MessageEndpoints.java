// Part of the backend replacement (see BackendServer): the message centre's lists (message_list) and read marks (read_biz).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessageEndpoints {

    private static final int PAGE_SIZE = 20;

    private final Store store;
    private final List<JsonObject> sysMessages = new ArrayList<>();
    /** "user_id|service_domain" to the last message id the user has read. */
    private final Map<String, String> readMarks = new HashMap<>();

    MessageEndpoints(Store store, File dataDir) throws IOException {
        this.store = store;
        JsonObject seed = Store.read(new File(dataDir, "community.json"));
        if (seed.has("sysMessages")) {
            for (JsonElement e : seed.getAsJsonArray("sysMessages")) {
                sysMessages.add(0, e.getAsJsonObject());
            }
        }
    }

    /** Answers "msg:/message_list" and "msg:/read_biz"; null for any other route. */
    Backend.Reply handle(String route, Request request) {
        synchronized (store) {
            switch (route) {
                case "msg:/message_list":
                    return list(request);
                case "msg:/read_biz":
                    return read(request);
                default:
                    return null;
            }
        }
    }

    /** message_list (service_domain, page): user_comment, user_praise, user_follow or sys_msg/user_sys_msg rows, newest first. */
    private Backend.Reply list(Request request) {
        Store.User u = store.user(request.param("user_id"));
        String domain = request.param("service_domain", "");
        List<JsonObject> rows;
        switch (domain) {
            case "user_comment":
                rows = u == null ? new ArrayList<>() : comments(u);
                break;
            case "user_praise":
                rows = u == null ? new ArrayList<>() : praise(u);
                break;
            case "user_follow":
                rows = u == null ? new ArrayList<>() : follows(u);
                break;
            case "sys_msg":
            case "user_sys_msg":
                rows = system();
                break;
            default:
                return Store.e1Error("没有这类消息");
        }
        int page = Math.max(1, Store.intParam(request, "page", 1));
        int from = (page - 1) * PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        return Store.e1(data);
    }

    private JsonObject from(JsonObject row, String userId) {
        Store.User u = store.user(userId);
        row.addProperty("from_uid", userId);
        row.addProperty("from_username", u == null ? "游客" : u.nick);
        row.addProperty("from_avatar", u == null ? Store.IMAGES + "avatar_guest.png" : u.avatar);
        return row;
    }

    private static String firstPic(JsonObject article) {
        return article == null || article.getAsJsonArray("pics").size() == 0 ? ""
                : Store.image(article.getAsJsonArray("pics").get(0).getAsString());
    }

    /** Replies by others to the user's comments (CommentMineData); comment_id is the user's comment, whose replies comment_chat lists. */
    private List<JsonObject> comments(Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> list : store.comments.values()) {
            for (JsonObject c : list) {
                String target = c.get("original_cid").getAsString();
                JsonObject mine = target.isEmpty() ? null : store.findComment(target);
                if (mine == null || !mine.get("userId").getAsString().equals(me.id)
                        || c.get("userId").getAsString().equals(me.id)) {
                    continue;
                }
                int aid = c.get("newsId").getAsInt();
                JsonObject article = store.articles.get(aid);
                JsonObject poster = new JsonObject();
                poster.addProperty("from_username", article == null ? "" : article.get("author").getAsString());
                poster.addProperty("user_group", "");
                poster.addProperty("user_group_logo", "");
                JsonObject post = new JsonObject();
                post.addProperty("post_id", String.valueOf(aid));
                post.addProperty("post_type", 1);
                post.addProperty("post_title", article == null ? "" : article.get("title").getAsString());
                post.addProperty("post_summary", article == null ? "" : article.get("abstract").getAsString());
                post.addProperty("post_image", firstPic(article));
                post.add("post_userinfo", poster);
                JsonObject comment = from(new JsonObject(), c.get("userId").getAsString());
                comment.addProperty("comment_id", target);
                comment.addProperty("content", c.get("content").getAsString());
                comment.addProperty("time", c.get("publishTime").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", c.get("commentId").getAsString());
                row.add("post_data", post);
                row.add("comment_data", comment);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return rows;
    }

    /** Likes of the user's comments (type 1) and forum threads (type 2) (PraiseData). */
    private List<JsonObject> praise(Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject like : store.commentLauds) {
            JsonObject c = store.findComment(like.get("commentId").getAsString());
            if (c == null || !c.get("userId").getAsString().equals(me.id)) {
                continue;
            }
            JsonObject article = store.articles.get(c.get("newsId").getAsInt());
            JsonObject row = from(new JsonObject(), like.get("user_id").getAsString());
            row.addProperty("id", "c" + c.get("commentId").getAsString() + "_" + like.get("user_id").getAsString());
            row.addProperty("type", 1);
            row.addProperty("content", c.get("content").getAsString());
            row.addProperty("post_id", c.get("newsId").getAsString());
            row.addProperty("post_title", article == null ? "" : article.get("title").getAsString());
            row.addProperty("time", like.get("time").getAsString());
            rows.add(0, row);
        }
        for (JsonObject t : store.threads) {
            if (!t.get("uid").getAsString().equals(me.id)) {
                continue;
            }
            for (String who : store.threadPraise.getOrDefault(t.get("tid").getAsString(), new ArrayList<>())) {
                JsonObject row = from(new JsonObject(), who);
                row.addProperty("id", "t" + t.get("tid").getAsString() + "_" + who);
                row.addProperty("type", 2);
                row.addProperty("content", t.get("subject").getAsString());
                row.addProperty("post_id", t.get("tid").getAsString());
                row.addProperty("post_title", t.get("subject").getAsString());
                row.addProperty("time", t.get("time").getAsString());
                rows.add(row);
            }
        }
        return rows;
    }

    /** The users who follow this user. */
    private List<JsonObject> follows(Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (String pair : store.follows) {
            String[] ids = pair.split(">", 2);
            if (ids.length == 2 && ids[1].equals(me.id)) {
                JsonObject row = from(new JsonObject(), ids[0]);
                row.addProperty("id", ids[0]);
                row.addProperty("content", "关注了你");
                row.addProperty("time", "");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.get("id").getAsString().compareTo(b.get("id").getAsString()));
        return rows;
    }

    /** SysMsgData rows. */
    private List<JsonObject> system() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : sysMessages) {
            JsonObject row = m.deepCopy();
            row.addProperty("day", m.get("time").getAsString().substring(0, 10));
            rows.add(row);
        }
        return rows;
    }

    /** read_biz (service_domain, last_msg_id): remembers how far the user has read. */
    private Backend.Reply read(Request request) {
        String domain = request.param("service_domain", "");
        if (domain.isEmpty()) {
            return Store.e1Error("没有这类消息");
        }
        readMarks.put(request.param("user_id", "0") + "|" + domain, request.param("last_msg_id", ""));
        return Store.e1(null);
    }
}
