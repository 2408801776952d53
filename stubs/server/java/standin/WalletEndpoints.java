// Part of the backend replacement (see BackendServer): the gold mall (app_goods_*.php, app_integral_exchange.php) and the wallet (/api/bonus/*.php).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletEndpoints {

    private final Store store;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** Gold mall exchanges: user_id, goods id, title, integral, time. */
    private final List<JsonObject> exchanges = new ArrayList<>();

    WalletEndpoints(Store store, File dataDir) throws IOException {
        this.store = store;
        JsonObject seed = Store.read(new File(dataDir, "mall.json"));
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("id").getAsString(), g);
        }
        synchronized (store) {
            for (JsonElement e : seed.getAsJsonArray("wallet")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                store.wallet.add(row);
                Store.User u = store.user(row.get("user_id").getAsString());
                if (u != null) {
                    double cash = Double.parseDouble(row.get("cash").getAsString());
                    u.cash += "cash".equals(row.get("kind").getAsString()) ? -cash : cash;
                }
            }
        }
    }

    /** Answers "mall:/name" and "bonus:/name" routes (the file name without .php, lower case); null for any other. */
    Backend.Reply handle(String route, Request request) {
        synchronized (store) {
            switch (route) {
                case "mall:/app_goods_list":
                    return goodsList(request);
                case "mall:/app_goods_show":
                    return goodsShow(request);
                case "mall:/app_integral_exchange":
                    return exchange(request);
                case "bonus:/walletbalance":
                    return balance(request);
                case "bonus:/exchangedetails":
                    return "cash".equals(request.param("type", "")) ? withdrawals(request) : exchangeDetails(request);
                case "bonus:/redenvelope":
                    return incomes(request);
                case "bonus:/helpful":
                    return help();
                default:
                    return null;
            }
        }
    }

    private Store.User caller(Request request) {
        return store.user(request.param("user_id"));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** GET app_goods_list.php?page=: GoodsList rows, 10 a page. */
    private Backend.Reply goodsList(Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : Store.page(new ArrayList<>(goods.values()), Math.max(1, Store.intParam(request, "page", 1)))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", g.get("id").getAsString());
            row.addProperty("title", g.get("title").getAsString());
            row.addProperty("thumb", Store.image(g.get("thumb").getAsString()));
            row.addProperty("integral", g.get("integral").getAsString());
            rows.add(row);
        }
        return Store.e1(rows);
    }

    /** GET app_goods_show.php?id=: {title, integral, desc, imgs[]}. */
    private Backend.Reply goodsShow(Request request) {
        JsonObject g = goods.get(request.param("id", ""));
        if (g == null) {
            return Store.e1Error("商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", g.get("id").getAsString());
        data.addProperty("title", g.get("title").getAsString());
        data.addProperty("integral", g.get("integral").getAsString());
        data.addProperty("desc", g.get("desc").getAsString());
        JsonArray imgs = new JsonArray();
        for (JsonElement i : g.getAsJsonArray("imgs")) {
            imgs.add(Store.image(i.getAsString()));
        }
        data.add("imgs", imgs);
        return Store.e1(data);
    }

    /** app_integral_exchange.php (id): takes the goods' price from the caller's gold; data.gold is what is left. */
    private Backend.Reply exchange(Request request) {
        Store.User u = caller(request);
        JsonObject g = goods.get(request.param("id", ""));
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        if (g == null) {
            return Store.e1Error("商品不存在");
        }
        int price = g.get("integral").getAsInt();
        if (u.gold < price) {
            return Store.e1Error("金币不足，还差" + (price - u.gold) + "金币");
        }
        u.gold -= price;
        JsonObject row = new JsonObject();
        row.addProperty("user_id", u.id);
        row.addProperty("id", g.get("id").getAsString());
        row.addProperty("title", g.get("title").getAsString());
        row.addProperty("integral", price);
        row.addProperty("time", Store.now());
        exchanges.add(row);
        JsonObject data = new JsonObject();
        data.addProperty("gold", String.valueOf(u.gold));
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", "兑换成功，消耗" + price + "金币");
        reply.add("data", data);
        return Backend.Reply.json(reply);
    }

    /** walletbalance.php: data.balance, the caller's cash. */
    private Backend.Reply balance(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", money(u.cash));
        return Store.e1(data);
    }

    /** The caller's wallet rows of one kind, newest first, page by page. */
    private List<JsonObject> rows(Store.User u, String kind, Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.wallet) {
            if (row.get("user_id").getAsString().equals(u.id) && row.get("kind").getAsString().equals(kind)) {
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return Store.page(rows, Math.max(1, Store.intParam(request, "page", 1)));
    }

    /** exchangedetails.php (page): WalletExchangeItem rows. */
    private Backend.Reply exchangeDetails(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(u, "exchange", request)) {
            JsonObject item = new JsonObject();
            item.addProperty("exchange_title", row.get("title").getAsString());
            item.addProperty("exchange_money", row.get("cash").getAsString());
            item.addProperty("exchange_timestamp", row.get("time").getAsString());
            item.addProperty("exchange_type", row.get("state").getAsString());
            list.add(item);
        }
        return Store.e1(list);
    }

    /** exchangedetails.php with type=cash (page): WeizRecoredData rows (withdrawals). */
    private Backend.Reply withdrawals(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(u, "cash", request)) {
            JsonObject item = new JsonObject();
            item.addProperty("datetime", row.get("time").getAsString());
            item.addProperty("type", row.get("type").getAsString());
            item.addProperty("cash", row.get("cash").getAsString());
            item.addProperty("status", row.get("status").getAsString());
            list.add(item);
        }
        return Store.e1(list);
    }

    /** redenvelope.php (page): WeizProfitSource rows (earnings). */
    private Backend.Reply incomes(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(u, "income", request)) {
            JsonObject item = new JsonObject();
            item.addProperty("time", row.get("time").getAsString());
            item.addProperty("source", row.get("source").getAsString());
            item.addProperty("cash", row.get("cash").getAsString());
            list.add(item);
        }
        return Store.e1(list);
    }

    /** helpful.php: the wallet's help page. */
    private static Backend.Reply help() {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>钱包说明</title></head><body>"
                + "<h1>钱包说明</h1><p>看视频、邀请好友得到的零钱记在钱包里，金币也可以兑换成零钱。</p></body></html>";
        return Backend.Reply.text(200, "text/html; charset=utf-8", page);
    }
}
