// Part of the backend replacement (see BackendServer): a user's or an author's homepage (homepage/userinfo) from the stored follows, articles and threads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ProfileEndpoints {

    private final Store store;
    private final NewsEndpoints news;
    private final CircleEndpoints circle;

    ProfileEndpoints(Store store, NewsEndpoints news, CircleEndpoints circle) {
        this.store = store;
        this.news = news;
        this.circle = circle;
    }

    /** Answers "api:homepage/userinfo"; null for any other route. */
    Backend.Reply handle(String route, Request request) {
        if (!route.equals("api:homepage/userinfo")) {
            return null;
        }
        synchronized (store) {
            return userInfo(request);
        }
    }

    private int count(String id, boolean followers) {
        int n = 0;
        for (String pair : store.follows) {
            String[] ids = pair.split(">", 2);
            if (ids.length == 2 && ids[followers ? 1 : 0].equals(id)) {
                n++;
            }
        }
        return n;
    }

    /** A forum thread as a NewsEntity row (is_community opens the thread). */
    private JsonObject threadRow(JsonObject t) {
        String tid = t.get("tid").getAsString();
        JsonObject e = new JsonObject();
        e.addProperty("id", Integer.parseInt(tid));
        e.addProperty("title", t.get("subject").getAsString());
        String text = t.get("message").getAsString().replaceAll("<[^>]*>", "").trim();
        e.addProperty("newsAbstract", text.length() > 40 ? text.substring(0, 40) : text);
        e.addProperty("timeAgo", Store.timeAgo(Store.time(t)));
        JsonArray pics = new JsonArray();
        for (String p : CircleEndpoints.pictures(t)) {
            pics.add(p);
        }
        e.add("picList", pics);
        e.add("tagImgs", new JsonArray());
        e.addProperty("newsAttribute", "is_community");
        e.addProperty("newsShowType", 0);
        e.addProperty("commentNum", String.valueOf(circle.replyCount(tid)));
        e.addProperty("author", t.get("username").getAsString());
        e.addProperty("authorId", t.get("uid").getAsString());
        JsonObject other = new JsonObject();
        other.addProperty("fid", t.get("fid").getAsString());
        other.addProperty("authorId", t.get("uid").getAsString());
        e.add("otherData", other);
        e.addProperty("adType", 0);
        return e;
    }

    /**
     * homepage/userinfo (uid): for an app user, their profile and forum threads; for an article author, the name and
     * their articles, newest first. follow is "1" when the caller (user_id) follows uid.
     */
    private Backend.Reply userInfo(Request request) {
        String uid = request.param("uid", "");
        Store.User user = store.user(uid);
        JsonArray rows = new JsonArray();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", uid);
        if (user != null) {
            data.addProperty("nickname", user.nick);
            data.addProperty("avatar", user.avatar);
            data.addProperty("level", String.valueOf(user.level));
            for (JsonObject t : circle.threadsOf(uid)) {
                rows.add(threadRow(t));
            }
        } else {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject a : store.articles.values()) {
                if (a.get("authorId").getAsString().equals(uid)) {
                    articles.add(a);
                }
            }
            if (articles.isEmpty()) {
                return Store.e1Error("用户不存在");
            }
            articles.sort((a, b) -> Long.compare(Store.time(b), Store.time(a)));
            data.addProperty("nickname", articles.get(0).get("author").getAsString());
            data.addProperty("avatar", Store.IMAGES + "author_" + uid + ".png");
            data.addProperty("level", "1");
            for (JsonObject a : articles) {
                rows.add(news.entity(a));
            }
        }
        data.addProperty("follow", store.follows.contains(request.param("user_id", "0") + ">" + uid) ? "1" : "0");
        data.addProperty("follow_num", count(uid, false));
        data.addProperty("fans_num", count(uid, true));
        data.add("newsLists", rows);
        return Store.e1(data);
    }
}
