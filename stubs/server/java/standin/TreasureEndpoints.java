// Part of the backend replacement (see BackendServer): the lucky-draw shop (/ego/index.php): phases with their participants, and winners' show-off posts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class TreasureEndpoints {

    private final Store store;
    /** Phases, newest first; each keeps its participants as users[{user_id,buy,time}]. */
    private final List<JsonObject> phases = new ArrayList<>();
    private final List<JsonObject> showOffs = new ArrayList<>();
    private int nextShowOff = 1;

    TreasureEndpoints(Store store, File dataDir) throws IOException {
        this.store = store;
        JsonObject seed = Store.read(new File(dataDir, "shop.json"));
        for (JsonElement e : seed.getAsJsonArray("phases")) {
            phases.add(e.getAsJsonObject());
        }
        phases.sort((a, b) -> b.get("phase_id").getAsInt() - a.get("phase_id").getAsInt());
        for (JsonElement e : seed.getAsJsonArray("showOffs")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("sid", nextShowOff++);
            showOffs.add(s);
        }
    }

    /** Answers "ego:controller/action" routes (lower case); null when the route isn't one of these. */
    Backend.Reply handle(String route, Request request) {
        if (!route.startsWith("ego:")) {
            return null;
        }
        synchronized (store) {
            switch (route) {
                case "ego:homepage/index":
                    return index(request);
                case "ego:homepage/phase":
                    return phase(request);
                case "ego:order/myindiana":
                    return mine(request);
                case "ego:order/share":
                    return share(request);
                case "ego:order/sharedetail":
                    return shareDetail(request);
                default:
                    return null;
            }
        }
    }

    private Store.User caller(Request request) {
        return store.user(request.param("user_id"));
    }

    private JsonObject find(String phaseId) {
        for (JsonObject p : phases) {
            if (p.get("phase_id").getAsString().equals(phaseId)) {
                return p;
            }
        }
        return null;
    }

    private String nick(String userId) {
        Store.User u = store.user(userId);
        return u == null ? "用户" + userId : u.nick;
    }

    /** IndianaGetBean.DataBean without users: join_num is the sum of the participants' buys. */
    private JsonObject row(JsonObject p) {
        int joined = 0;
        for (JsonElement e : p.getAsJsonArray("users")) {
            joined += e.getAsJsonObject().get("buy").getAsInt();
        }
        JsonObject row = new JsonObject();
        row.addProperty("phase_id", p.get("phase_id").getAsString());
        row.addProperty("title", p.get("title").getAsString());
        row.addProperty("thumb", Store.image(p.get("thumb").getAsString()));
        row.addProperty("phase_sn", p.get("phase_sn").getAsString());
        row.addProperty("need_num", p.get("need_num").getAsString());
        row.addProperty("join_num", String.valueOf(joined));
        boolean drawn = p.has("number");
        row.addProperty("number", drawn ? p.get("number").getAsString() : "");
        row.addProperty("win_time", drawn ? p.get("win_time").getAsString() : "");
        row.addProperty("win_user", drawn ? nick(p.get("win_user_id").getAsString()) : "");
        return row;
    }

    private static <T> List<T> page(List<T> rows, Request request) {
        return Store.page(rows, Math.max(1, Store.intParam(request, "page", 1)));
    }

    /** homepage/index (page): the phases, newest first. */
    private Backend.Reply index(Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(phases, request)) {
            rows.add(row(p));
        }
        return Store.e1(rows);
    }

    /** homepage/phase (phase_id): the phase with its participants (UserIndianaList), latest first. */
    private Backend.Reply phase(Request request) {
        JsonObject p = find(request.param("phase_id", ""));
        if (p == null) {
            return Store.e1Error("这一期不存在");
        }
        JsonObject data = row(p);
        JsonArray users = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            Store.User u = store.user(j.get("user_id").getAsString());
            JsonObject user = new JsonObject();
            user.addProperty("type", 0);
            user.addProperty("user_id", j.get("user_id").getAsString());
            user.addProperty("nick_name", nick(j.get("user_id").getAsString()));
            user.addProperty("avatar", u == null ? Store.IMAGES + "avatar_guest.png" : u.avatar);
            user.addProperty("buy", j.get("buy").getAsString());
            user.addProperty("datetime", j.get("time").getAsString());
            users.add(user);
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = users.size() - 1; i >= 0; i--) {
            latestFirst.add(users.get(i));
        }
        data.add("users", latestFirst);
        return Store.e1(data);
    }

    /** Order/myIndiana (page): the phases the caller took part in. */
    private Backend.Reply mine(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        List<JsonObject> joined = new ArrayList<>();
        for (JsonObject p : phases) {
            for (JsonElement e : p.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(u.id)) {
                    joined.add(p);
                    break;
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject p : page(joined, request)) {
            rows.add(row(p));
        }
        return Store.e1(rows);
    }

    /** Order/share (title, content, phase_id): the winner's show-off post; data.sid. */
    private Backend.Reply share(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonObject p = find(request.param("phase_id", ""));
        if (p == null) {
            return Store.e1Error("这一期不存在");
        }
        if (!p.has("win_user_id") || !p.get("win_user_id").getAsString().equals(u.id)) {
            return Store.e1Error("只有这一期的中奖用户可以晒单");
        }
        String title = request.param("title", "").trim();
        String content = request.param("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Store.e1Error("标题和内容不能为空");
        }
        JsonObject s = new JsonObject();
        s.addProperty("sid", nextShowOff++);
        s.addProperty("phase_id", p.get("phase_id").getAsInt());
        s.addProperty("user_id", u.id);
        s.addProperty("title", title);
        s.addProperty("content", content);
        s.addProperty("time", Store.now());
        showOffs.add(s);
        JsonObject data = new JsonObject();
        data.add("sid", s.get("sid"));
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", "晒单成功");
        reply.add("data", data);
        return Backend.Reply.json(reply);
    }

    /** Order/shareDetail (sid): {title, nick_name, datetime, content}. */
    private Backend.Reply shareDetail(Request request) {
        for (JsonObject s : showOffs) {
            if (s.get("sid").getAsString().equals(request.param("sid", ""))) {
                JsonObject data = new JsonObject();
                data.add("sid", s.get("sid"));
                data.add("phase_id", s.get("phase_id"));
                data.add("title", s.get("title"));
                data.addProperty("nick_name", nick(s.get("user_id").getAsString()));
                data.add("datetime", s.get("time"));
                data.add("content", s.get("content"));
                return Store.e1(data);
            }
        }
        return Store.e1Error("晒单不存在");
    }
}
