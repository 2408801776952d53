// Part of the backend replacement (see BackendServer): the shared in-memory state, seeded from stubs/server/data.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Everything the endpoints read and change. Callers lock on the store while they use it. */
final class Store {

    static final Gson GSON = new Gson();
    static final String IMAGES = "https://s-app.app-service.example/images/";
    static final String PAGES = "https://s-app.app-service.example/";
    static final int PAGE_SIZE = 10;

    final JsonObject config;
    final JsonObject release;
    final JsonArray ranks;

    /** Articles by id, newest first within each channel list. */
    final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    final Map<Integer, List<JsonObject>> channels = new HashMap<>();
    final List<JsonObject> albums = new ArrayList<>();
    final JsonObject originalTop;

    final Map<String, User> users = new LinkedHashMap<>();
    /** Accounts used on a device (device_uuid), oldest first. */
    final Map<String, List<String>> deviceAccounts = new HashMap<>();

    /** Comments (and replies) by article or game id, oldest first. */
    final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    final Map<Integer, Integer> lauds = new HashMap<>();
    final Map<Integer, Integer> stamps = new HashMap<>();
    final Set<String> laudedBy = new HashSet<>();
    final List<JsonObject> unlikes = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** "follower>author" pairs. */
    final Set<String> follows = new HashSet<>();
    final List<JsonObject> contributions = new ArrayList<>();
    final List<JsonObject> errorReports = new ArrayList<>();

    final List<JsonObject> boards = new ArrayList<>();
    final List<JsonObject> threads = new ArrayList<>();
    final Map<String, List<String>> threadPraise = new HashMap<>();
    final List<String> uploads = new ArrayList<>();
    final List<JsonObject> games = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    /** Money moves per user (WalletEndpoints): kind income, exchange (gold to cash) or cash (withdrawal), oldest first. */
    final List<JsonObject> wallet = new ArrayList<>();
    /** Likes of comments (praise/cms_comment_praise): user_id, commentId, time; oldest first. */
    final List<JsonObject> commentLauds = new ArrayList<>();

    private int nextUserId = 200001;
    private int nextCommentId = 70001;
    private int nextThreadId = 6001;
    private final SecureRandom random = new SecureRandom();

    Store(File dataDir) throws IOException {
        release = read(new File(dataDir, "release.json"));
        config = read(new File(dataDir, "config.json"));
        JsonObject news = read(new File(dataDir, "news.json"));
        JsonObject people = read(new File(dataDir, "users.json"));
        JsonObject community = read(new File(dataDir, "community.json"));

        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("articles")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(time(b), time(a)));
        for (JsonObject a : all) {
            articles.put(a.get("id").getAsInt(), a);
            channels.computeIfAbsent(a.get("channel").getAsInt(), k -> new ArrayList<>()).add(a);
        }
        for (JsonElement e : news.getAsJsonArray("albums")) {
            albums.add(e.getAsJsonObject());
        }
        albums.sort((a, b) -> Long.compare(time(b), time(a)));
        originalTop = news.getAsJsonObject("originalTop");

        ranks = people.getAsJsonArray("militaryRanks");
        for (JsonElement e : people.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User(u.get("user_id").getAsString(), "3", u.get("nick_name").getAsString());
            user.mobile = u.get("mobile").getAsString();
            user.loginName = user.mobile;
            user.openId = user.mobile;
            user.salt = u.get("salt").getAsString();
            user.passwordHash = u.get("password_sha256").getAsString();
            user.gold = u.get("gold").getAsInt();
            user.integral = u.get("integral").getAsInt();
            user.level = u.get("level").getAsInt();
            users.put(user.id, user);
        }

        for (JsonElement e : community.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject comment = addComment(c.get("aid").getAsInt(), users.get(c.get("userId").getAsString()),
                    c.get("content").getAsString(), "", "");
            comment.addProperty("publishTime", c.get("time").getAsString());
            comment.addProperty("laud", c.get("laud").getAsInt());
        }
        for (JsonElement e : community.getAsJsonArray("boards")) {
            boards.add(e.getAsJsonObject());
        }
        for (JsonElement e : community.getAsJsonArray("threads")) {
            JsonObject t = e.getAsJsonObject();
            List<String> praise = new ArrayList<>();
            for (JsonElement p : t.remove("praise").getAsJsonArray()) {
                praise.add(p.getAsString());
            }
            threadPraise.put(t.get("tid").getAsString(), praise);
            t.addProperty("username", users.get(t.get("uid").getAsString()).nick);
            threads.add(t);
        }
        for (JsonElement e : community.getAsJsonArray("games")) {
            games.add(e.getAsJsonObject());
        }
        for (JsonElement e : community.getAsJsonArray("messages")) {
            messages.add(e.getAsJsonObject());
        }
    }

    static JsonObject read(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        }
    }

    // ---- users ----

    static final class User {
        final String id;
        String loginType;
        String loginName = "";
        String openId = "";
        String nick;
        String avatar;
        String mobile = "";
        String salt;
        String passwordHash;
        String masterId = "";
        int gold;
        int integral;
        int level = 1;
        /** 1 for a VIP. No seed or request sets it (the pay stand-ins stay unpaid); only a test does (Phone.setVip). */
        int vip;
        double cash;
        int shares;
        long lastLogin;

        User(String id, String loginType, String nick) {
            this.id = id;
            this.loginType = loginType;
            this.nick = nick;
            this.avatar = IMAGES + "avatar_" + id + ".png";
        }
    }

    User newUser(String loginType, String nick) {
        User user = new User(String.valueOf(nextUserId++), loginType, nick);
        user.gold = config.getAsJsonObject("rewards").get("startGold").getAsInt();
        users.put(user.id, user);
        return user;
    }

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    void setPassword(User user, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        StringBuilder hex = new StringBuilder();
        for (byte b : salt) {
            hex.append(String.format("%02x", b));
        }
        user.salt = hex.toString();
        user.passwordHash = sha256(user.salt + password);
    }

    static boolean checkPassword(User user, String password) {
        return user.passwordHash != null && password != null && user.passwordHash.equals(sha256(user.salt + password));
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Remembers that the account was used on the device, for login/device_login_user. */
    void usedOn(String device, User user) {
        user.lastLogin = System.currentTimeMillis() / 1000;
        if (device == null || device.isEmpty()) {
            return;
        }
        List<String> ids = deviceAccounts.computeIfAbsent(device, k -> new ArrayList<>());
        ids.remove(user.id);
        ids.add(user.id);
    }

    String rank(User user) {
        return ranks.get(Math.min(user.level, ranks.size()) - 1).getAsString();
    }

    // ---- comments ----

    JsonObject addComment(int aid, User user, String content, String replyTo, String star) {
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(nextCommentId++));
        c.addProperty("newsId", String.valueOf(aid));
        c.addProperty("content", content);
        c.addProperty("userId", user == null ? "0" : user.id);
        c.addProperty("userName", user == null ? "游客" : user.nick);
        c.addProperty("userImg", user == null ? IMAGES + "avatar_guest.png" : user.avatar);
        c.addProperty("level", user == null ? 1 : user.level);
        c.addProperty("militaryRank", user == null ? rank(new User("0", "0", "")) : rank(user));
        c.addProperty("laud", 0);
        c.addProperty("star", star);
        c.addProperty("original_cid", replyTo);
        c.addProperty("publishTime", now());
        List<JsonObject> list = comments.computeIfAbsent(aid, k -> new ArrayList<>());
        int floor = 1;
        for (JsonObject other : list) {
            if (other.get("original_cid").getAsString().isEmpty()) {
                floor++;
            }
        }
        c.addProperty("loushu", replyTo.isEmpty() ? floor : 0);
        list.add(c);
        return c;
    }

    int commentCount(int aid) {
        List<JsonObject> list = comments.get(aid);
        return list == null ? 0 : list.size();
    }

    JsonObject findComment(String commentId) {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (c.get("commentId").getAsString().equals(commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    String nextThreadId() {
        return String.valueOf(nextThreadId++);
    }

    // ---- time ----

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
    }

    static long time(JsonObject row) {
        try {
            return format().parse(row.get("time").getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return format().format(new java.util.Date());
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date for older rows. */
    static String timeAgo(long millis) {
        long minutes = Math.max(0, (System.currentTimeMillis() - millis) / 60000);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("MM-dd", Locale.ROOT).format(new java.util.Date(millis));
    }

    static String image(String name) {
        return name.startsWith("http") ? name : IMAGES + name;
    }

    static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    static int intParam(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- envelopes ----

    /** E1: {"error":0,"msg":"","data":…}. */
    static Backend.Reply e1(Object data) {
        return e1(data, "");
    }

    /** E1 with a message that the app shows on success. */
    static Backend.Reply e1(Object data, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return Backend.Reply.json(reply);
    }

    static Backend.Reply e1Error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 1);
        reply.addProperty("msg", msg);
        reply.add("data", JsonNull.INSTANCE);
        return Backend.Reply.json(reply);
    }

    /** E1c: {"code":200,"msg":"","data":…}. */
    static Backend.Reply e1c(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "");
        reply.add("data", GSON.toJsonTree(data));
        return Backend.Reply.json(reply);
    }

    /** E2 (account SDK): {"error":"0","code":"0","msg":"","data":…}. */
    static Backend.Reply e2(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.addProperty("code", "0");
        reply.addProperty("msg", "");
        reply.add("data", GSON.toJsonTree(data));
        return Backend.Reply.json(reply);
    }

    static Backend.Reply e2Error(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "1");
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", JsonNull.INSTANCE);
        return Backend.Reply.json(reply);
    }
}
