// Part of the backend replacement (see BackendServer): the forum's thread lists, thread view, replies, a user's threads and feedback (/api/quanzi/*.php).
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CircleEndpoints {

    static final String ATTACHMENTS = "http://api.bbs.app-service.example/attachments/";
    private static final Pattern IMAGE = Pattern.compile("data-src=\"([^\"]+)\"");

    private final Store store;
    /** Replies to threads: pid, tid, fid, uid, username, message, reply_to (pid or ""), time; oldest first. */
    private final List<JsonObject> replies = new ArrayList<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextPid = 90001;

    CircleEndpoints(Store store, File dataDir) throws IOException {
        this.store = store;
        JsonObject seed = Store.read(new File(dataDir, "community.json"));
        if (seed.has("threadReplies")) {
            for (JsonElement e : seed.getAsJsonArray("threadReplies")) {
                JsonObject r = e.getAsJsonObject();
                Store.User u = store.user(r.get("uid").getAsString());
                JsonObject thread = thread(r.get("tid").getAsString());
                addReply(thread, u, r.get("message").getAsString(), "").addProperty("time", r.get("time").getAsString());
            }
        }
    }

    /** Answers "bbs:/name" routes (the file name without .php, lower case); null for any other. */
    Backend.Reply handle(String route, Request request) {
        synchronized (store) {
            switch (route) {
                case "bbs:/hot_thread":
                    return hot(request);
                case "bbs:/thread_json":
                    return board(request);
                case "bbs:/viewthread_json":
                    return view(request);
                case "bbs:/post_reply":
                    return reply(request);
                case "bbs:/mythread_json":
                    return userThreads(request);
                case "bbs:/feedback":
                    return feedback(request);
                default:
                    return null;
            }
        }
    }

    /** A forum thread (not a lucky-draw show-off), or null. */
    JsonObject thread(String tid) {
        for (JsonObject t : store.threads) {
            if (t.get("tid").getAsString().equals(tid) && !"ego".equals(t.get("fid").getAsString())) {
                return t;
            }
        }
        return null;
    }

    List<JsonObject> threadsOf(String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : newestFirst()) {
            if (t.get("uid").getAsString().equals(uid)) {
                rows.add(t);
            }
        }
        return rows;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.threads) {
            if (!"ego".equals(t.get("fid").getAsString())) {
                rows.add(t);
            }
        }
        rows.sort((a, b) -> Long.compare(Store.time(b), Store.time(a)));
        return rows;
    }

    int replyCount(String tid) {
        int n = 0;
        for (JsonObject r : replies) {
            if (r.get("tid").getAsString().equals(tid)) {
                n++;
            }
        }
        return n;
    }

    /** The attachment URLs of the thread's images (<img data-src=name>). */
    static List<String> pictures(JsonObject t) {
        List<String> pics = new ArrayList<>();
        Matcher m = IMAGE.matcher(t.get("message").getAsString());
        while (m.find()) {
            pics.add(m.group(1).startsWith("http") ? m.group(1) : ATTACHMENTS + m.group(1));
        }
        return pics;
    }

    private String boardName(String fid) {
        for (JsonObject b : store.boards) {
            if (b.get("fid").getAsString().equals(fid)) {
                return b.get("name").getAsString();
            }
        }
        return "";
    }

    /** ForumEntityFather. */
    private JsonObject row(JsonObject t) {
        String tid = t.get("tid").getAsString();
        Store.User author = store.user(t.get("uid").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("tid", tid);
        row.addProperty("fid", t.get("fid").getAsString());
        row.addProperty("fname", boardName(t.get("fid").getAsString()));
        row.addProperty("title", t.get("subject").getAsString());
        row.addProperty("message", t.get("message").getAsString());
        row.addProperty("authorId", t.get("uid").getAsString());
        row.addProperty("author", t.get("username").getAsString());
        row.addProperty("avatar", author == null ? Store.IMAGES + "avatar_guest.png" : author.avatar);
        row.addProperty("dateline", t.get("time").getAsString());
        row.addProperty("replies", replyCount(tid));
        row.addProperty("views", views.getOrDefault(tid, 0));
        row.addProperty("praise", store.threadPraise.getOrDefault(tid, new ArrayList<>()).size());
        JsonArray pics = new JsonArray();
        for (String p : pictures(t)) {
            pics.add(p);
        }
        row.add("picList", pics);
        return row;
    }

    private Backend.Reply list(List<JsonObject> threads, Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject t : Store.page(threads, Math.max(1, Store.intParam(request, "page", 1)))) {
            rows.add(row(t));
        }
        return Store.e1(rows);
    }

    /** hot_thread.php (type 0 recommended: most replies and likes first; 1 featured: the digest threads, newest first; page). */
    private Backend.Reply hot(Request request) {
        List<JsonObject> threads = newestFirst();
        if (Store.intParam(request, "type", 0) == 1) {
            threads.removeIf(t -> !t.has("digest") || t.get("digest").getAsInt() != 1);
        } else {
            threads.sort((a, b) -> score(b) - score(a));
        }
        return list(threads, request);
    }

    private int score(JsonObject t) {
        String tid = t.get("tid").getAsString();
        return replyCount(tid) + store.threadPraise.getOrDefault(tid, new ArrayList<>()).size();
    }

    /** thread_json.php (fid, page): one board's threads, newest first. */
    private Backend.Reply board(Request request) {
        String fid = request.param("fid", "");
        if (boardName(fid).isEmpty()) {
            return Store.e1Error("版块不存在");
        }
        List<JsonObject> threads = newestFirst();
        threads.removeIf(t -> !t.get("fid").getAsString().equals(fid));
        return list(threads, request);
    }

    /** viewthread_json.php (tid, fid): the thread, counted as one view, with its replies (ReplyCommentData), oldest first. */
    private Backend.Reply view(Request request) {
        JsonObject t = thread(request.param("tid", ""));
        if (t == null) {
            return Store.e1Error("帖子不存在或已删除");
        }
        String tid = t.get("tid").getAsString();
        views.merge(tid, 1, Integer::sum);
        JsonObject data = row(t);
        JsonArray list = new JsonArray();
        for (JsonObject r : replies) {
            if (r.get("tid").getAsString().equals(tid)) {
                JsonObject row = new JsonObject();
                row.addProperty("commentId", r.get("pid").getAsString());
                row.addProperty("userId", r.get("uid").getAsString());
                row.addProperty("userName", r.get("username").getAsString());
                row.addProperty("userImg", r.get("avatar").getAsString());
                row.addProperty("content", r.get("message").getAsString());
                row.addProperty("publishTime", r.get("time").getAsString());
                list.add(row);
            }
        }
        data.add("replyList", list);
        return Store.e1(data);
    }

    private JsonObject addReply(JsonObject thread, Store.User u, String message, String replyTo) {
        JsonObject r = new JsonObject();
        r.addProperty("pid", String.valueOf(nextPid++));
        r.addProperty("tid", thread.get("tid").getAsString());
        r.addProperty("fid", thread.get("fid").getAsString());
        r.addProperty("uid", u.id);
        r.addProperty("username", u.nick);
        r.addProperty("avatar", u.avatar);
        r.addProperty("message", message);
        r.addProperty("reply_to", replyTo);
        r.addProperty("time", Store.now());
        replies.add(r);
        return r;
    }

    /** post_reply.php (tid, fid, uid, username, message, pid = the reply answered or ""): data.commentId. */
    private Backend.Reply reply(Request request) {
        Store.User u = store.user(request.param("uid"));
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonObject t = thread(request.param("tid", ""));
        if (t == null) {
            return Store.e1Error("帖子不存在或已删除");
        }
        String message = request.param("message", "").trim();
        if (message.isEmpty()) {
            return Store.e1Error("回复内容不能为空");
        }
        String pid = request.param("pid", "");
        if (!pid.isEmpty()) {
            boolean found = false;
            for (JsonObject r : replies) {
                found |= r.get("pid").getAsString().equals(pid) && r.get("tid").getAsString().equals(t.get("tid").getAsString());
            }
            if (!found) {
                return Store.e1Error("回复的内容不存在");
            }
        }
        JsonObject r = addReply(t, u, message, pid);
        JsonObject data = new JsonObject();
        data.addProperty("commentId", r.get("pid").getAsString());
        data.addProperty("level", String.valueOf(u.level));
        data.addProperty("militaryRank", store.rank(u));
        data.addProperty("loushu", String.valueOf(replyCount(t.get("tid").getAsString())));
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", "回复成功");
        reply.add("data", data);
        return Backend.Reply.json(reply);
    }

    /** mythread_json.php (uid, page): that user's threads, newest first. */
    private Backend.Reply userThreads(Request request) {
        String uid = request.param("uid", "");
        if (store.user(uid) == null) {
            return Store.e1Error("用户不存在");
        }
        return list(threadsOf(uid), request);
    }

    /** feedback.php (uid, content, contact): kept; error "0". */
    private Backend.Reply feedback(Request request) {
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", "1");
            reply.addProperty("msg", "请填写反馈内容");
            return Backend.Reply.json(reply);
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", request.param("uid", "0"));
        row.addProperty("content", content);
        row.addProperty("contact", request.param("contact", ""));
        row.addProperty("time", Store.now());
        feedback.add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.addProperty("msg", "感谢您的反馈");
        return Backend.Reply.json(reply);
    }
}
