// Part of the backend replacement (see BackendServer): comments, likes, reports, follows, rewards, posts and messages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CommunityEndpoints {

    private final Store store;

    CommunityEndpoints(Store store) {
        this.store = store;
    }

    /** Answers "area:controller/action" routes (lower case); null when the route isn't one of these. */
    Backend.Reply handle(String route, Request request) {
        synchronized (store) {
            switch (route) {
                case "api:feedback/cms_list_new":
                    return comments(request);
                case "api:game/postcomment":
                    return postComment(request);
                case "api:praise/cms_article_praise":
                    return praise(request);
                case "api:praise/cms_comment_praise":
                    return commentPraise(request);
                case "api:article/unlike":
                    return record(store.unlikes, request, true);
                case "api:article/report":
                    return record(store.reports, request, false);
                case "api:homepage/follow":
                    return follow(request, true);
                case "api:homepage/cancel_follow":
                    return follow(request, false);
                case "api:score/share_article":
                case "api:score/share_activity":
                case "api:score/share_app":
                    return share(request);
                case "api:mission/indexvideogold":
                    return videoGold(request);
                case "api:mission/videocash":
                    return videoCash(request);
                case "api:contribute/postarticleinfo":
                    return contribute(request);
                case "api:praise/threadpraiselist":
                    return threadPraise(request);
                case "api:exception/add":
                    store.errorReports.add(Store.GSON.toJsonTree(request.params).getAsJsonObject());
                    return Store.e1(null);
                case "bbs:thread/postthread":
                    return postThread(request);
                case "bbs:thread/imgupload":
                    return imgUpload(request);
                case "bbs:/boardcount":
                    return boards();
                case "msg:/message_index":
                    return messageIndex(request);
                case "msg:/comment_chat":
                    return commentChat(request);
                default:
                    return null;
            }
        }
    }

    private Store.User caller(Request request) {
        Store.User u = store.user(request.param("user_id"));
        return u != null ? u : store.user(request.param("uid"));
    }

    private List<JsonObject> replies(int aid, String commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.comments.getOrDefault(aid, new ArrayList<>())) {
            if (c.get("original_cid").getAsString().equals(commentId)) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject withReplies(int aid, JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonArray replys = new JsonArray();
        for (JsonObject r : replies(aid, c.get("commentId").getAsString())) {
            replys.add(r);
        }
        out.add("replys", replys);
        return out;
    }

    /** feedback/cms_list_new: top-level comments with their replies, hot (most liked) or newest first; pages of 10. */
    private Backend.Reply comments(Request request) {
        int aid = Store.intParam(request, "aid", -1);
        int page = Store.intParam(request, "page", 1);
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : store.comments.getOrDefault(aid, new ArrayList<>())) {
            if (c.get("original_cid").getAsString().isEmpty()) {
                top.add(c);
            }
        }
        Comparator<JsonObject> newest = (a, b) -> b.get("commentId").getAsInt() - a.get("commentId").getAsInt();
        if ("hot".equals(request.param("order_type", "time"))) {
            top.sort(((Comparator<JsonObject>) (a, b) -> b.get("laud").getAsInt() - a.get("laud").getAsInt()).thenComparing(newest));
        } else {
            top.sort(newest);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.page(top, page)) {
            list.add(withReplies(aid, c));
        }
        JsonArray mine = new JsonArray();
        Store.User me = caller(request);
        if (me != null && page <= 1) {
            for (JsonObject c : top) {
                if (c.get("userId").getAsString().equals(me.id)) {
                    mine.add(withReplies(aid, c));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("commentList", list);
        data.add("myCommentList", mine);
        return Store.e1(data);
    }

    /** Game/postComment: a comment on an article or game (articleId), or a reply to original_cid. */
    private Backend.Reply postComment(Request request) {
        Store.User u = caller(request);
        String content = request.param("content", "").trim();
        int aid = Store.intParam(request, "articleId", -1);
        String replyTo = request.param("original_cid", "");
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        if (content.isEmpty()) {
            return Store.e1Error("评论内容不能为空");
        }
        if (!replyTo.isEmpty() && store.findComment(replyTo) == null) {
            return Store.e1Error("回复的评论不存在");
        }
        JsonObject c = store.addComment(aid, u, content, replyTo, request.param("star", ""));
        JsonObject data = new JsonObject();
        data.add("commentId", c.get("commentId"));
        data.add("level", c.get("level"));
        data.add("militaryRank", c.get("militaryRank"));
        data.add("loushu", c.get("loushu"));
        return Store.e1(data);
    }

    /** praise/cms_article_praise: one like per user (or device) and article. */
    private Backend.Reply praise(Request request) {
        int aid = Store.intParam(request, "arc_id", -1);
        Store.User u = caller(request);
        String who = u != null ? u.id : "device:" + request.param("device_uuid", "");
        if (store.laudedBy.add(who + ">" + aid)) {
            store.lauds.merge(aid, 1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        data.addProperty("laud", store.lauds.getOrDefault(aid, 0));
        return Store.e1(data);
    }

    /** praise/cms_comment_praise (act=laud, comment_id, arc_id): one like per user (or device) and comment; {"error":0}. */
    private Backend.Reply commentPraise(Request request) {
        JsonObject c = store.findComment(request.param("comment_id", ""));
        if (c == null) {
            return Store.e1Error("评论不存在");
        }
        Store.User u = caller(request);
        String who = u != null ? u.id : "device:" + request.param("device_uuid", "");
        if (!store.laudedBy.add(who + ">comment:" + c.get("commentId").getAsString())) {
            return Store.e1Error("已经赞过了");
        }
        c.addProperty("laud", c.get("laud").getAsInt() + 1);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", u != null ? u.id : "0");
        row.addProperty("commentId", c.get("commentId").getAsString());
        row.addProperty("time", Store.now());
        store.commentLauds.add(row);
        JsonObject data = new JsonObject();
        data.addProperty("laud", c.get("laud").getAsInt());
        return Store.e1(data);
    }

    /** Article/unlike and Article/report: kept with the reason and the caller; an unlike also counts on the article. */
    private Backend.Reply record(List<JsonObject> into, Request request, boolean unlike) {
        int aid = Store.intParam(request, "aid", -1);
        JsonObject row = new JsonObject();
        row.addProperty("aid", aid);
        row.addProperty("msg_id", request.param("msg_id", ""));
        row.addProperty("msg", request.param("msg", ""));
        row.addProperty("user_id", request.param("user_id", "0"));
        row.addProperty("time", Store.now());
        into.add(row);
        if (unlike) {
            store.stamps.merge(aid, 1, Integer::sum);
        }
        return Store.e1(null);
    }

    /** homepage/follow and homepage/cancel_follow (follow_id). */
    private Backend.Reply follow(Request request, boolean on) {
        Store.User u = caller(request);
        String target = request.param("follow_id", "");
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        if (target.isEmpty() || target.equals(u.id)) {
            return Store.e1Error("不能关注自己");
        }
        JsonObject reply = new JsonObject();
        if (on) {
            store.follows.add(u.id + ">" + target);
        } else {
            store.follows.remove(u.id + ">" + target);
        }
        reply.addProperty("error", 0);
        reply.addProperty("msg", on ? "关注成功" : "已取消关注");
        reply.addProperty("follow", on ? 1 : 0);
        return Backend.Reply.json(reply);
    }

    private int reward(String name) {
        return store.config.getAsJsonObject("rewards").get(name).getAsInt();
    }

    /** score/share_*: gold and score for a share; every 100 points of score is a level. */
    private Backend.Reply share(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        int level = u.level;
        u.gold += reward("shareGold");
        u.integral += reward("shareScore");
        u.shares++;
        u.level = Math.max(u.level, Math.min(store.ranks.size(), 1 + u.integral / 100));
        JsonObject data = new JsonObject();
        data.addProperty("gold", reward("shareGold"));
        data.addProperty("gold_count", u.gold);
        data.addProperty("score_count", u.integral);
        data.addProperty("level", u.level);
        data.addProperty("militaryRank", store.rank(u));
        data.addProperty("is_upgrade", u.level > level ? "1" : "0");
        return Store.e1(data);
    }

    /** Mission/indexVideoGold: gold for a watched reward video. */
    private Backend.Reply videoGold(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        u.gold += reward("videoGold");
        JsonObject data = new JsonObject();
        data.addProperty("gold", reward("videoGold"));
        data.addProperty("gold_count", u.gold);
        return Store.e1(data);
    }

    /** Mission/videoCash: cash (config encourageVideoCash) for a watched reward video. */
    private Backend.Reply videoCash(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        String cash = store.config.getAsJsonObject("startup").get("encourageVideoCash").getAsString();
        u.cash += Double.parseDouble(cash);
        JsonObject income = new JsonObject();
        income.addProperty("user_id", u.id);
        income.addProperty("kind", "income");
        income.addProperty("source", "看视频奖励");
        income.addProperty("cash", cash);
        income.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date()));
        store.wallet.add(income);
        JsonObject data = new JsonObject();
        data.addProperty("cash", cash);
        data.addProperty("cash_count", String.format(Locale.ROOT, "%.2f", u.cash));
        return Store.e1(data);
    }

    /** Contribute/postArticleInfo: a submitted link, kept when it has a title and an http(s) address. */
    private Backend.Reply contribute(Request request) {
        String title = request.param("article_title", "").trim();
        String url = request.param("article_url", "").trim();
        if (title.isEmpty() || !url.matches("https?://.+")) {
            return Store.e1Error("请填写标题和正确的文章链接");
        }
        JsonObject row = new JsonObject();
        row.addProperty("article_title", title);
        row.addProperty("article_url", url);
        row.addProperty("user_id", request.param("user_id", "0"));
        row.addProperty("time", Store.now());
        store.contributions.add(row);
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.addProperty("msg", "投稿成功，等待审核");
        return Backend.Reply.json(reply);
    }

    private JsonObject userRow(String id) {
        Store.User u = store.user(id);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", id);
        row.addProperty("username", u == null ? "用户" + id : u.nick);
        row.addProperty("avatar", u == null ? Store.IMAGES + "avatar_guest.png" : u.avatar);
        row.addProperty("vip", u == null ? 0 : u.vip);
        return row;
    }

    /** Praise/threadPraiseList: who liked thread tid, newest first. */
    private Backend.Reply threadPraise(Request request) {
        List<String> ids = new ArrayList<>(store.threadPraise.getOrDefault(request.param("tid", ""), new ArrayList<>()));
        java.util.Collections.reverse(ids);
        JsonArray list = new JsonArray();
        for (String id : Store.page(ids, Store.intParam(request, "page", 1))) {
            list.add(userRow(id));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Store.e1(data);
    }

    /** Thread/postThread: a new forum thread in board fid. */
    private Backend.Reply postThread(Request request) {
        Store.User u = caller(request);
        String subject = request.param("subject", "").trim();
        String message = request.param("message", "").trim();
        String fid = request.param("fid", "");
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        if (subject.isEmpty() || message.isEmpty()) {
            return Store.e1Error("标题和内容不能为空");
        }
        boolean board = false;
        for (JsonObject b : store.boards) {
            board |= b.get("fid").getAsString().equals(fid);
        }
        if (!board) {
            return Store.e1Error("版块不存在");
        }
        JsonObject t = new JsonObject();
        t.addProperty("tid", store.nextThreadId());
        t.addProperty("fid", fid);
        t.addProperty("uid", u.id);
        t.addProperty("username", u.nick);
        t.addProperty("subject", subject);
        t.addProperty("message", message);
        t.addProperty("time", Store.now());
        store.threads.add(t);
        store.threadPraise.put(t.get("tid").getAsString(), new ArrayList<>());
        // the app toasts the answer's msg once the thread is posted
        return Store.e1(t, "发帖成功");
    }

    /** Thread/imgUpload: the image's stored name, which the thread's HTML then names. */
    private Backend.Reply imgUpload(Request request) {
        String original = request.param("img", "");
        if (original.isEmpty()) {
            return Store.e1Error("没有图片");
        }
        String name = "forum/" + (store.uploads.size() + 1) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        store.uploads.add(name);
        JsonObject data = new JsonObject();
        data.addProperty("fileName", name);
        return Store.e1(data);
    }

    /** quanzi/boardCount.php: the boards with their thread counts. */
    private Backend.Reply boards() {
        JsonArray list = new JsonArray();
        for (JsonObject b : store.boards) {
            JsonObject row = b.deepCopy();
            row.addProperty("img", Store.image(b.get("img").getAsString()));
            int count = 0;
            for (JsonObject t : store.threads) {
                if (t.get("fid").getAsString().equals(b.get("fid").getAsString())) {
                    count++;
                }
            }
            row.addProperty("threads", count);
            list.add(row);
        }
        return Store.e1(list);
    }

    private static JsonObject service(String type, String domain, String name, String msg, String time, int unread) {
        JsonObject info = new JsonObject();
        info.addProperty("service_domain", domain);
        info.addProperty("service_name", name);
        info.addProperty("service_logo", Store.IMAGES + "msg_" + domain + ".png");
        info.addProperty("msg", msg);
        info.addProperty("last_msg", msg);
        info.addProperty("update_time", time);
        JsonObject row = new JsonObject();
        row.addProperty("is_login", "1");
        row.addProperty("service_type", type);
        row.addProperty("biz_info", info.toString());
        row.addProperty("unread_count", unread);
        return row;
    }

    /** message_index: the system notices, and for a signed-in user the replies to their comments. */
    private Backend.Reply messageIndex(Request request) {
        JsonArray services = new JsonArray();
        for (JsonObject m : store.messages) {
            services.add(service(m.get("service_type").getAsString(), m.get("service_domain").getAsString(),
                    m.get("service_name").getAsString(), m.get("msg").getAsString(), m.get("time").getAsString(), 1));
        }
        Store.User u = caller(request);
        if (u != null) {
            JsonObject last = null;
            int count = 0;
            for (List<JsonObject> list : store.comments.values()) {
                for (JsonObject c : list) {
                    JsonObject target = c.get("original_cid").getAsString().isEmpty() ? null
                            : store.findComment(c.get("original_cid").getAsString());
                    if (target != null && target.get("userId").getAsString().equals(u.id)) {
                        count++;
                        last = c;
                    }
                }
            }
            services.add(service("service", "user_comment", "评论",
                    last == null ? "暂无新回复" : last.get("userName").getAsString() + "：" + last.get("content").getAsString(),
                    last == null ? Store.now() : last.get("publishTime").getAsString(), count));
        }
        JsonObject data = new JsonObject();
        data.add("user_services", services);
        return Store.e1(data);
    }

    /** comment_chat: the replies under comment_id, after last_id. */
    private Backend.Reply commentChat(Request request) {
        JsonObject target = store.findComment(request.param("comment_id", ""));
        JsonArray list = new JsonArray();
        if (target != null) {
            int lastId = Store.intParam(request, "last_id", 0);
            for (JsonObject r : replies(target.get("newsId").getAsInt(), target.get("commentId").getAsString())) {
                if (r.get("commentId").getAsInt() > lastId) {
                    list.add(r);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("comment_data", list);
        return Store.e1(data);
    }
}
