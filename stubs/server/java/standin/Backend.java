// Part of the backend replacement (see BackendServer): the dispatcher and the update endpoints. Routing is on the
// path and, for the RPC entry points (*/index.php), on the controller and action parameters; the endpoint groups
// (NewsEndpoints, AccountEndpoints, CommunityEndpoints, ShopEndpoints, TreasureEndpoints, WalletEndpoints, CircleEndpoints,
// MessageEndpoints, ProfileEndpoints, StaticPages) share one in-memory Store.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Backend {

    private static final Gson GSON = new Gson();
    private static final String DOWNLOADS = "/download/";

    /** The newest version of the app this server offers (the update check's reply, which the app reads whole). */
    private final JsonObject release;

    private final Store store;
    /** RPC routes that a test has taken out of service (Phone.setDown): they answer 503. */
    private final Set<String> down = ConcurrentHashMap.newKeySet();
    private final NewsEndpoints news;
    private final AccountEndpoints accounts;
    private final CommunityEndpoints community;
    private final ShopEndpoints shop;
    private final TreasureEndpoints treasure;
    private final WalletEndpoints wallet;
    private final CircleEndpoints circle;
    private final MessageEndpoints messages;
    private final ProfileEndpoints profiles;

    Backend(File dataDir) throws IOException {
        release = read(new File(dataDir, "release.json"));
        store = new Store(dataDir);
        news = new NewsEndpoints(store, dataDir);
        accounts = new AccountEndpoints(store);
        community = new CommunityEndpoints(store);
        shop = new ShopEndpoints(store, dataDir);
        treasure = new TreasureEndpoints(store, dataDir);
        wallet = new WalletEndpoints(store, dataDir);
        circle = new CircleEndpoints(store, dataDir);
        messages = new MessageEndpoints(store, dataDir);
        profiles = new ProfileEndpoints(store, news, circle);
    }

    /** Sets these fields (a JSON object) over the seeded start-up config, in place of those set before; "{}" for none. */
    void setStartUpConfig(String fields) {
        news.startUpFields = GSON.fromJson(fields, JsonObject.class);
    }

    private static JsonObject read(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        }
    }

    Reply handle(Request request) {
        if (request.path.startsWith(DOWNLOADS)) {
            return download(request);
        }
        if (request.path.endsWith("/apps/index.php") && "api.appupdate.example".equals(request.host)) {
            return appUpdate(request);
        }
        if (request.path.equals("/api") && "api.appupdate.example".equals(request.host)) {
            return Reply.json(envelope(0, new JsonObject()));
        }
        String route = route(request);
        if (route != null && down.contains(route)) {
            return Reply.text(503, "text/plain", "out of service: " + route);
        }
        if (route != null) {
            Reply reply = news.handle(route, request);
            if (reply == null) {
                reply = accounts.handle(route, request);
            }
            if (reply == null) {
                reply = community.handle(route, request);
            }
            if (reply == null) {
                reply = shop.handle(route, request);
            }
            if (reply == null) {
                reply = treasure.handle(route, request);
            }
            if (reply == null) {
                reply = wallet.handle(route, request);
            }
            if (reply == null) {
                reply = circle.handle(route, request);
            }
            if (reply == null) {
                reply = messages.handle(route, request);
            }
            if (reply == null) {
                reply = profiles.handle(route, request);
            }
            if (reply != null) {
                return reply;
            }
            return Reply.text(404, "text/plain", "no such endpoint: " + request.host + request.path + " " + route);
        }
        if (request.path.endsWith("/start_img_ad.php")) {
            return news.startConfig();
        }
        if (request.path.equals("/api/check.php")) {
            return Store.e1(null);
        }
        Reply page = StaticPages.serve(store, request);
        if (page != null) {
            return page;
        }
        return Reply.text(404, "text/plain", "no such endpoint: " + request.host + request.path);
    }

    /**
     * The RPC entry points' route, "area:controller/action" in lower case: api (the app's own calls to apps/index.php),
     * acc (account SDK, host api.service.example or its controllers), shop, ego, msg (message centre, on action alone),
     * bbs (forum; the quanzi/*.php scripts as "bbs:/name"), mall (gold mall scripts), bonus (wallet scripts), and
     * topic_list.php as "api:/topic_list". Null when the request is not an RPC call.
     */
    private static String route(Request request) {
        String path = request.path;
        String controller = request.param("controller", "").toLowerCase(java.util.Locale.ROOT);
        String action = request.param("action", "").toLowerCase(java.util.Locale.ROOT);
        String area;
        if (path.endsWith("/apps/index.php")) {
            boolean account = "api.service.example".equals(request.host)
                    || java.util.Arrays.asList("login", "user", "account_relation", "flash").contains(controller);
            area = account ? "acc" : "api";
        } else if (path.endsWith("/shop/index.php")) {
            area = "shop";
        } else if (path.endsWith("/ego/index.php")) {
            area = "ego";
        } else if (path.endsWith("/message/index.php")) {
            return "msg:/" + action;
        } else if (path.contains("/quanzi/") && path.endsWith(".php")) {
            return "bbs:/" + script(path);
        } else if (path.contains("/api/bonus/") && path.endsWith(".php")) {
            return "bonus:/" + script(path);
        } else if (path.matches(".*/app_(goods_list|goods_show|integral_exchange)\\.php")) {
            return "mall:/" + script(path);
        } else if (path.endsWith("/topic_list.php")) {
            return "api:/topic_list";
        } else if (path.endsWith("/edit_img.php")) {
            return "bbs:/edit_img";
        } else if (path.equals("/api/index.php") && request.host.startsWith("api.bbs.")) {
            area = "bbs";
        } else {
            return null;
        }
        return area + ":" + controller + "/" + action;
    }

    /** The file name of a script path without ".php", in lower case. */
    private static String script(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.length() - 4).toLowerCase(java.util.Locale.ROOT);
    }

    /** controller=system, action=app_update: the newest release when it is newer than the caller's versioncode. */
    private Reply appUpdate(Request request) {
        JsonObject data = new JsonObject();
        int current = Integer.parseInt(request.param("versioncode", "0"));
        boolean newer = release.get("update_version").getAsInt() > current;
        data.addProperty("update_url", "https://api.appupdate.example" + DOWNLOADS + release.get("apk").getAsString());
        data.addProperty("update_name", release.get("update_name").getAsString());
        data.addProperty("update_version", release.get("update_version").getAsString());
        data.addProperty("update_desc", release.get("update_desc").getAsString());
        data.addProperty("update_type", newer ? release.get("update_type").getAsInt() : 0);
        data.addProperty("change_package", 0);
        JsonObject reply = envelope(0, data);
        reply.addProperty("code", "0");
        reply.addProperty("code_desc", "");
        reply.addProperty("is_login", 0);
        return Reply.json(reply);
    }

    /** The release's package file, with Range support (a request past its end gets 416). */
    private Reply download(Request request) {
        if (!request.path.equals(DOWNLOADS + release.get("apk").getAsString())) {
            return Reply.text(404, "text/plain", "no such file");
        }
        byte[] apk = releasePackage();
        String range = request.headers.get("range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= apk.length) {
                return Reply.text(416, "text/plain", "");
            }
            byte[] rest = java.util.Arrays.copyOfRange(apk, from, apk.length);
            Reply reply = new Reply(206, "application/vnd.android.package-archive", rest);
            reply.headers.add(new String[]{"Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length});
            return reply;
        }
        return new Reply(200, "application/vnd.android.package-archive", apk);
    }

    /** A package archive for the release, made by the server: a zip of its version record and apk_size bytes of content. */
    private byte[] releasePackage() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("release.json"));
                zip.write(release.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                byte[] content = new byte[release.get("apk_size").getAsInt()];
                new Random(release.get("update_version").getAsLong()).nextBytes(content);
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(content);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(int error, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("msg", "");
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final List<String[]> headers = new ArrayList<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonObject json) {
            return new Reply(200, "application/json; charset=utf-8", BackendServer.utf8(json.toString()));
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, BackendServer.utf8(text));
        }
    }
}
