// Part of the backend replacement (see BackendServer): start-up config, feeds, article detail, gallery, games, menus.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsEndpoints {

    /** The channel of the short polls the discover page's Jiandan list shows. */
    private static final int JIANDAN = 6;

    private final Store store;
    private final List<JsonObject> topics = new ArrayList<>();
    /** Fields a test or run sets over the seeded start-up config (BackendServer.setStartUpConfig). */
    volatile JsonObject startUpFields = new JsonObject();

    NewsEndpoints(Store store, java.io.File dataDir) throws java.io.IOException {
        this.store = store;
        JsonObject news = Store.read(new java.io.File(dataDir, "news.json"));
        if (news.has("topics")) {
            for (JsonElement e : news.getAsJsonArray("topics")) {
                topics.add(e.getAsJsonObject());
            }
        }
    }

    /** Answers a route of the app's own calls to apps/index.php ("api:controller/action", lower case), or null when it isn't one of these. */
    Backend.Reply handle(String route, Request request) {
        switch (route) {
            case "api:app/config":
                return startConfig();
            case "api:news/channel":
                return Store.e1(store.config.get("channels"));
            case "api:news/newslist":
            case "api:news/pullrefresh":
                return newsList(request, Store.intParam(request, "channel", 1));
            case "api:jiandan/newslist":
                return newsList(request, JIANDAN);
            case "api:news/search":
                return search(request);
            case "api:discover/recommendapp":
                return Store.e1(store.config.get("recommendApps"));
            case "api:/topic_list":
                return topic(request);
            case "api:news/desktopplus":
                return desktopPlus();
            case "api:article/details":
            case "api:article/cms_article":
                return details(request);
            case "api:discover/channel":
                return Store.e1(store.config.get("discover"));
            case "api:ad/shop":
                return Store.e1c(store.config.get("discoverAds"));
            case "api:ucenter/module":
                return Store.e1c(store.config.get("userMenu"));
            case "api:spec/newslist":
                return originals(request);
            case "api:album/cms_album_list":
                return albumList(Store.intParam(request, "page", 1));
            case "api:album/cms_update_list":
                return albumList(1);
            case "api:album/cms_album_arc":
                return albumDetail(request);
            case "api:game/index":
                return gameIndex(request);
            case "api:game/rankinglist":
                return gameRanking(request);
            default:
                return null;
        }
    }

    /** The start-up config (AppAllImgControl): the seeded switches with those set over them, and the channel list as firstChannelList. */
    Backend.Reply startConfig() {
        JsonObject data = store.config.getAsJsonObject("startup").deepCopy();
        for (java.util.Map.Entry<String, JsonElement> field : startUpFields.entrySet()) {
            data.add(field.getKey(), field.getValue());
        }
        data.add("firstChannelList", store.config.get("channels"));
        return Store.e1(data);
    }

    /** One NewsEntity row of a feed. */
    JsonObject entity(JsonObject a) {
        JsonObject e = new JsonObject();
        int id = a.get("id").getAsInt();
        e.addProperty("id", id);
        e.addProperty("title", a.get("title").getAsString());
        e.addProperty("newsAbstract", a.get("abstract").getAsString());
        e.addProperty("timeAgo", Store.timeAgo(Store.time(a)));
        JsonArray pics = new JsonArray();
        for (JsonElement p : a.getAsJsonArray("pics")) {
            pics.add(Store.image(p.getAsString()));
        }
        e.add("picList", pics);
        e.add("tagImgs", new JsonArray());
        e.addProperty("newsAttribute", a.has("attr") ? a.get("attr").getAsString() : "is_news");
        e.addProperty("newsShowType", pics.size() >= 3 ? 1 : 0);
        e.addProperty("commentNum", store.commentCount(id));
        e.addProperty("author", a.get("author").getAsString());
        e.addProperty("authorId", a.get("authorId").getAsString());
        e.addProperty("videoUrl", a.has("video") ? a.get("video").getAsString() : "");
        if (a.has("djId")) {
            // a short drama row opens the drama screen by its id in the drama SDK
            e.addProperty("djId", a.get("djId").getAsString());
        }
        e.addProperty("source_url", shareUrl(id));
        e.addProperty("adType", 0);
        return e;
    }

    private static String shareUrl(int id) {
        return Store.PAGES + "article/" + id + ".html";
    }

    private static JsonObject adConfig() {
        JsonObject ad = new JsonObject();
        ad.add("adNewsList", new JsonArray());
        ad.add("circleAdList", new JsonArray());
        ad.addProperty("circleNum", 0);
        ad.add("singleAd", JsonNull.INSTANCE);
        return ad;
    }

    /** A channel's ad slots (config feedAds, by channel id): where each ad goes in the feed and which kind; none when unseeded. */
    private JsonObject adConfig(int channel) {
        JsonObject seeded = store.config.has("feedAds") ? store.config.getAsJsonObject("feedAds") : new JsonObject();
        return seeded.has(String.valueOf(channel)) ? seeded.getAsJsonObject(String.valueOf(channel)).deepCopy() : adConfig();
    }

    /** A channel's feed: the rows and the ad slots of that channel. */
    private JsonObject feed(List<JsonObject> rows, List<JsonObject> focus, int channel) {
        JsonObject data = feed(rows, focus);
        data.add("ADConfig", adConfig(channel));
        return data;
    }

    private JsonObject feed(List<JsonObject> rows, List<JsonObject> focus) {
        JsonObject data = new JsonObject();
        JsonArray news = new JsonArray();
        for (JsonObject a : rows) {
            news.add(entity(a));
        }
        JsonArray focusList = new JsonArray();
        for (JsonObject a : focus) {
            focusList.add(entity(a));
        }
        data.add("newsLists", news);
        data.add("focusLists", focusList);
        data.add("ADConfig", adConfig());
        return data;
    }

    /** A channel of the config's list, or one that has articles; a feed of any other is refused. */
    private boolean known(int channel) {
        for (JsonElement c : store.config.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("id").getAsInt() == channel) {
                return true;
            }
        }
        return store.channels.containsKey(channel);
    }

    private List<JsonObject> channel(int channel) {
        List<JsonObject> rows = store.channels.get(channel);
        return rows == null ? new ArrayList<>() : rows;
    }

    /**
     * News/newslist: pages of 10, newest first; with last_aid, the 10 after that article. Channel 1's first page has focus rows.
     * News/pullRefresh (no page, no last_aid) is the same first page.
     */
    private Backend.Reply newsList(Request request, int channelId) {
        synchronized (store) {
            if (!known(channelId)) {
                return Store.e1Error("频道不存在");
            }
            List<JsonObject> rows = channel(channelId);
            String lastAid = request.param("last_aid", "");
            List<JsonObject> page;
            boolean first;
            if (!lastAid.isEmpty()) {
                int at = -1;
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).get("id").getAsString().equals(lastAid)) {
                        at = i;
                    }
                }
                page = at < 0 ? new ArrayList<>()
                        : new ArrayList<>(rows.subList(at + 1, Math.min(rows.size(), at + 1 + Store.PAGE_SIZE)));
                first = false;
            } else {
                int number = Store.intParam(request, "page", 1);
                page = Store.page(rows, number);
                first = number <= 1;
            }
            List<JsonObject> focus = new ArrayList<>();
            if (first && channelId == 1) {
                for (JsonObject a : rows) {
                    if (focus.size() < 3 && a.getAsJsonArray("pics").size() > 0) {
                        focus.add(a);
                    }
                }
            }
            return Store.e1(feed(page, focus, channelId));
        }
    }

    /** News/desktopPlus (home-screen widget): the newest five articles of all channels. */
    private Backend.Reply desktopPlus() {
        synchronized (store) {
            List<JsonObject> all = new ArrayList<>(store.articles.values());
            all.sort((a, b) -> Long.compare(Store.time(b), Store.time(a)));
            return Store.e1(feed(all.subList(0, Math.min(5, all.size())), new ArrayList<>()));
        }
    }

    /** Article/details and article/cms_article: NewsContent, with live comment, like and dislike counts (and an equipment article's goods). */
    private Backend.Reply details(Request request) {
        synchronized (store) {
            JsonObject a = store.articles.get(Store.intParam(request, "aid", -1));
            if (a == null) {
                return Store.e1Error("文章不存在或已删除");
            }
            int id = a.get("id").getAsInt();
            String authorId = a.get("authorId").getAsString();
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("title", a.get("title").getAsString());
            c.addProperty("publishTime", a.get("time").getAsString());
            c.addProperty("webContent", a.get("content").getAsString());
            c.addProperty("videoUrl", a.has("video") ? a.get("video").getAsString() : "");
            // "1": a web video page; an article may name its own (an original video's "0" is unlocked by a reward ad or VIP)
            c.addProperty("urlStatus", a.has("urlStatus") ? a.get("urlStatus").getAsString() : a.has("video") ? "1" : "0");
            c.addProperty("commentSum", store.commentCount(id));
            c.addProperty("laud", store.lauds.getOrDefault(id, 0));
            c.addProperty("stamp", store.stamps.getOrDefault(id, 0));
            c.addProperty("authorUserId", authorId);
            c.addProperty("authorNickName", a.get("author").getAsString());
            c.addProperty("authorIconUrl", Store.IMAGES + "author_" + authorId + ".png");
            c.addProperty("authorJunxianLevel", 1);
            c.addProperty("follow", store.follows.contains(request.param("user_id", "0") + ">" + authorId) ? 1 : 0);
            c.addProperty("newsAttribute", a.has("attr") ? a.get("attr").getAsString() : "is_news");
            // the app reads category 0 as a text article (is_news) and any other as a video
            c.addProperty("newsCategoryId", a.has("video") ? a.get("channel").getAsInt() : 0);
            String pic = a.getAsJsonArray("pics").size() > 0 ? Store.image(a.getAsJsonArray("pics").get(0).getAsString()) : "";
            c.addProperty("plotImg", pic);
            c.addProperty("shareImg", pic.isEmpty() ? "https://s-app.app-service.example/api/images/icon.png" : pic);
            c.addProperty("shareUrl", shareUrl(id));
            c.addProperty("shareUrl_share", shareUrl(id) + "?from=share");
            c.add("unlike", store.config.get("unlikeReasons"));
            c.add("report", store.config.get("reportReasons"));
            JsonArray about = new JsonArray();
            for (JsonObject other : channel(a.get("channel").getAsInt())) {
                if (other != a && about.size() < 3) {
                    about.add(entity(other));
                }
            }
            c.add("aboutNews", about);
            c.add("ADConfig", adConfig());
            if (a.has("goods")) {
                // an equipment article: the goods it is about (price bar) and one more of the shop
                for (java.util.Map.Entry<String, JsonElement> g : a.getAsJsonObject("goods").entrySet()) {
                    c.add(g.getKey(), g.getValue());
                }
                JsonObject other = a.getAsJsonObject("otherGoods").deepCopy();
                other.addProperty("goods_img", Store.image(other.get("goods_img").getAsString()));
                c.add("orther_goods", other);
            }
            return Store.e1(c);
        }
    }

    /** News/search (keyword, page; 0 and 1 are both the first page): articles whose title, summary or text holds every word. */
    private Backend.Reply search(Request request) {
        synchronized (store) {
            String keyword = request.param("keyword", "").trim().toLowerCase(java.util.Locale.ROOT);
            if (keyword.isEmpty()) {
                return Store.e1Error("请输入关键词");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : store.articles.values()) {
                String text = (a.get("title").getAsString() + " " + a.get("abstract").getAsString() + " "
                        + a.get("content").getAsString().replaceAll("<[^>]*>", "")).toLowerCase(java.util.Locale.ROOT);
                boolean all = true;
                for (String word : keyword.split("\\s+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    found.add(a);
                }
            }
            found.sort((a, b) -> Long.compare(Store.time(b), Store.time(a)));
            return Store.e1(feed(Store.page(found, Math.max(1, Store.intParam(request, "page", 1))), new ArrayList<>()));
        }
    }

    /** topic_list.php (GET sid, page counted from 1, 0 also the first): the topic's header (sepec) and its articles, 10 a page. */
    private Backend.Reply topic(Request request) {
        synchronized (store) {
            String sid = request.param("sid", "");
            for (JsonObject t : topics) {
                if (!t.get("sid").getAsString().equals(sid)) {
                    continue;
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement id : t.getAsJsonArray("articles")) {
                    JsonObject a = store.articles.get(id.getAsInt());
                    if (a != null) {
                        rows.add(a);
                    }
                }
                JsonObject sepec = new JsonObject();
                sepec.addProperty("sid", sid);
                sepec.addProperty("title", t.get("title").getAsString());
                sepec.addProperty("summary", t.get("summary").getAsString());
                sepec.addProperty("picOne", Store.image(t.get("picOne").getAsString()));
                JsonArray list = new JsonArray();
                for (JsonObject a : Store.page(rows, Store.intParam(request, "page", 1))) {
                    list.add(entity(a));
                }
                JsonObject data = new JsonObject();
                data.add("sepec", sepec);
                data.add("list", list);
                return Store.e1(data);
            }
            return Store.e1Error("专题不存在");
        }
    }

    /** Spec/newslist: the "originals" column (channel 5) with its header link. */
    private Backend.Reply originals(Request request) {
        synchronized (store) {
            JsonObject data = feed(Store.page(channel(5), Store.intParam(request, "page", 1)), new ArrayList<>());
            data.add("topNav", store.originalTop);
            return Store.e1(data);
        }
    }

    private JsonObject imgList(JsonObject album) {
        JsonObject row = new JsonObject();
        row.addProperty("id", album.get("id").getAsInt());
        row.addProperty("title", album.get("title").getAsString());
        JsonArray urls = new JsonArray();
        for (JsonElement u : album.getAsJsonArray("imgurls")) {
            urls.add(Store.image(u.getAsString()));
        }
        row.add("imgurls", urls);
        row.addProperty("type", 0);
        row.addProperty("imageType", "0");
        row.addProperty("imgSum", String.valueOf(urls.size()));
        row.addProperty("commentNum", store.commentCount(album.get("id").getAsInt()));
        return row;
    }

    /** album/cms_album_list (page) and album/cms_update_list: ImageBaseBean. */
    private Backend.Reply albumList(int page) {
        synchronized (store) {
            JsonArray rows = new JsonArray();
            for (JsonObject album : Store.page(store.albums, page)) {
                rows.add(imgList(album));
            }
            JsonObject data = new JsonObject();
            data.add("newsLists", rows);
            data.add("ADConfig", adConfig());
            return Store.e1(data);
        }
    }

    /** album/cms_album_arc: ImageDetailBean of arc_id, with the other albums as recommendations. */
    private Backend.Reply albumDetail(Request request) {
        synchronized (store) {
            String arcId = request.param("arc_id", "");
            JsonObject album = null;
            for (JsonObject a : store.albums) {
                if (a.get("id").getAsString().equals(arcId)) {
                    album = a;
                }
            }
            if (album == null) {
                return Store.e1Error("图集不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", album.get("id").getAsInt());
            data.add("imgurls", imgList(album).get("imgurls"));
            data.add("desc", album.get("desc"));
            data.addProperty("comment_num", store.commentCount(album.get("id").getAsInt()));
            data.addProperty("shareUrl", Store.PAGES + "album/" + arcId + ".html");
            JsonArray recommend = new JsonArray();
            for (JsonObject other : store.albums) {
                if (other != album) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", other.get("id").getAsInt());
                    r.addProperty("title", other.get("title").getAsString());
                    r.addProperty("imgUrl", Store.image(other.getAsJsonArray("imgurls").get(0).getAsString()));
                    r.addProperty("adType", 0);
                    recommend.add(r);
                }
            }
            data.add("recommend", recommend);
            return Store.e1(data);
        }
    }

    private static JsonObject gameList(JsonObject game) {
        JsonObject g = new JsonObject();
        String pkg = game.get("packageName").getAsString();
        g.addProperty("id", game.get("id").getAsInt());
        g.addProperty("name", game.get("name").getAsString());
        g.addProperty("packageName", pkg);
        g.addProperty("apkSize", game.get("apkSize").getAsString());
        g.addProperty("msg", game.get("msg").getAsString());
        g.addProperty("iconUrl", Store.IMAGES + "game_" + game.get("id").getAsInt() + ".png");
        g.addProperty("largeIcon", Store.IMAGES + "game_" + game.get("id").getAsInt() + "_large.png");
        g.addProperty("downloadUrl", Store.PAGES + "games/" + pkg + ".apk");
        g.addProperty("score", game.get("score").getAsInt());
        return g;
    }

    /** Game/index: a feed whose rows carry gameList. */
    private Backend.Reply gameIndex(Request request) {
        synchronized (store) {
            JsonArray rows = new JsonArray();
            for (JsonObject game : Store.page(store.games, Store.intParam(request, "page", 1))) {
                JsonObject e = new JsonObject();
                e.addProperty("id", game.get("id").getAsInt());
                e.addProperty("title", game.get("name").getAsString());
                e.addProperty("newsAbstract", game.get("msg").getAsString());
                e.addProperty("newsAttribute", "is_game");
                e.addProperty("newsShowType", 0);
                e.addProperty("commentNum", store.commentCount(game.get("id").getAsInt()));
                e.add("picList", new JsonArray());
                e.add("gameList", gameList(game));
                e.addProperty("adType", 0);
                rows.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("newsLists", rows);
            data.add("focusLists", new JsonArray());
            data.add("ADConfig", adConfig());
            return Store.e1(data);
        }
    }

    /** Game/rankingList: type 1 ranks by score, any other type by newest. */
    private Backend.Reply gameRanking(Request request) {
        synchronized (store) {
            List<JsonObject> games = new ArrayList<>(store.games);
            if ("1".equals(request.param("type", "1"))) {
                games.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
            } else {
                games.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            }
            JsonArray items = new JsonArray();
            for (JsonObject game : Store.page(games, Store.intParam(request, "page", 1))) {
                items.add(gameList(game));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.add("picList", new JsonArray());
            return Store.e1(data);
        }
    }
}
