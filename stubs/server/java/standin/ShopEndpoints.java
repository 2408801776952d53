// Part of the backend replacement (see BackendServer): the mall (/shop/index.php): goods, addresses, carts and orders per user.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopEndpoints {

    /** Order states: 1 awaiting payment, 2 awaiting shipping, 3 shipped, 4 received (to review), 5 done. orderList's type 1-4 picks one. */
    private static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待评价", "已完成"};
    private static final int PAGE_SIZE = 10;

    private final Store store;
    private final JsonArray categories;
    private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    private final JsonArray focus;
    private final Map<String, List<JsonObject>> addresses = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> carts = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    /** Reviews of goods from Order/comment, oldest first. */
    private final List<JsonObject> reviews = new ArrayList<>();
    private int nextAddressId = 1;
    private int nextRecId = 1;
    private int nextOrderId = 1;

    ShopEndpoints(Store store, File dataDir) throws IOException {
        this.store = store;
        JsonObject seed = Store.read(new File(dataDir, "shop.json"));
        categories = seed.getAsJsonArray("categories");
        focus = seed.getAsJsonArray("focus");
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("goods_id").getAsInt(), g);
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String user = a.remove("user_id").getAsString();
            a.addProperty("address_id", String.valueOf(nextAddressId++));
            addresses.computeIfAbsent(user, k -> new ArrayList<>()).add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("carts")) {
            JsonObject c = e.getAsJsonObject();
            addToCart(c.get("user_id").getAsString(), c.get("goods_id").getAsInt(), c.get("goods_number").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("order_id", String.valueOf(nextOrderId++));
            JsonArray lines = new JsonArray();
            for (JsonElement l : o.remove("goods").getAsJsonArray()) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                line.addProperty("rec_id", String.valueOf(nextRecId++));
                line.addProperty("is_comment", 0);
                lines.add(line);
            }
            o.add("lines", lines);
            orders.add(0, o);
        }
    }

    /** Answers "shop:controller/action" routes (lower case); null when the route isn't one of these. */
    Backend.Reply handle(String route, Request request) {
        if (!route.startsWith("shop:")) {
            return null;
        }
        synchronized (store) {
            switch (route) {
                case "shop:homepage/index":
                    return home(request);
                case "shop:homepage/new_index":
                    return newIndex(request);
                case "shop:goods/detail":
                    return detailPage(request);
                case "shop:address/addresslist":
                    return addressList(request);
                case "shop:address/addaddress":
                    return saveAddress(request, false);
                case "shop:address/editaddress":
                    return saveAddress(request, true);
                case "shop:address/setdefaultaddress":
                    return setDefault(request);
                case "shop:address/deleteaddress":
                    return deleteAddress(request);
                case "shop:cart/editcart":
                    return editCart(request);
                case "shop:cart/deletecart":
                    return deleteCart(request);
                case "shop:order/orderlist":
                    return orderList(request);
                case "shop:order/comment":
                    return comment(request);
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

    private static double price(JsonObject g) {
        return Double.parseDouble(g.get("price").getAsString());
    }

    private static String firstImage(JsonObject g) {
        return Store.image(g.getAsJsonArray("imgs").get(0).getAsString());
    }

    // ---- mall pages ----

    private int cartNum(Store.User u) {
        int n = 0;
        if (u != null) {
            for (JsonObject c : carts.getOrDefault(u.id, new ArrayList<>())) {
                n += c.get("goods_number").getAsInt();
            }
        }
        return n;
    }

    private JsonArray focusRows() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : focus) {
            JsonObject f = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", f.get("id").getAsString());
            row.addProperty("img_url", Store.image(f.get("img").getAsString()));
            row.addProperty("extend_type", f.get("extend_type").getAsString());
            row.addProperty("extend_url", f.get("extend_url").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** A goods cell of the grid (extend_type 1 opens the goods page). */
    private JsonObject cell(JsonObject g) {
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", g.get("goods_id").getAsInt());
        row.addProperty("goods_name", g.get("name").getAsString());
        row.addProperty("goods_price", g.get("price").getAsString());
        row.addProperty("market_price", g.get("market_price").getAsString());
        row.addProperty("pay_num", g.get("sold").getAsString());
        row.addProperty("img_url", firstImage(g));
        row.addProperty("extend_type", 1);
        return row;
    }

    /** Homepage/index (older mall page): one section per category, with the category tiles and the banners. */
    private Backend.Reply home(Request request) {
        JsonArray channels = new JsonArray();
        JsonArray tiles = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject cat = e.getAsJsonObject();
            int catId = cat.get("cat_id").getAsInt();
            JsonObject info = new JsonObject();
            info.addProperty("title", cat.get("name").getAsString());
            info.addProperty("more_desc", "更多");
            info.addProperty("cat_id", catId);
            JsonObject head = new JsonObject();
            head.addProperty("id", catId);
            head.addProperty("img_url", Store.image(cat.get("img").getAsString()));
            head.addProperty("extend_type", 2);
            JsonArray list = new JsonArray();
            for (JsonObject g : goods.values()) {
                if (g.get("cat_id").getAsInt() == catId) {
                    list.add(cell(g));
                }
            }
            JsonObject section = new JsonObject();
            section.add("channel_info", info);
            section.add("head", head);
            section.add("list", list);
            channels.add(section);
            JsonObject tile = new JsonObject();
            tile.addProperty("id", catId);
            tile.addProperty("img_url", Store.image(cat.get("img").getAsString()));
            tile.addProperty("extend_type", 2);
            tile.addProperty("extend_url", "");
            tiles.add(tile);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cart_num", cartNum(caller(request)));
        data.add("channels", channels);
        data.add("channelList", tiles);
        data.add("focusList", focusRows());
        return Store.e1(data);
    }

    /** homepage/new_index: the goods grid of cat_id (0 = all) in pages of 10, the banners on page 1, and the caller's cart_num. */
    private Backend.Reply newIndex(Request request) {
        int catId = Store.intParam(request, "cat_id", 0);
        int page = Store.intParam(request, "page", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (catId == 0 || g.get("cat_id").getAsInt() == catId) {
                rows.add(g);
            }
        }
        JsonArray grid = new JsonArray();
        for (JsonObject g : Store.page(rows, page)) {
            JsonObject cell = cell(g);
            cell.addProperty("goods_id", g.get("goods_id").getAsString());
            cell.addProperty("extend_type", "1");
            grid.add(cell);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cart_num", String.valueOf(cartNum(caller(request))));
        data.add("focusList", page <= 1 ? focusRows() : new JsonArray());
        data.add("channelList", grid);
        return Store.e1(data);
    }

    /** GET ?controller=Goods&action=detail&goods_id=: the goods page (HTML), with its reviews. */
    private Backend.Reply detailPage(Request request) {
        JsonObject g = goods.get(Store.intParam(request, "goods_id", -1));
        if (g == null) {
            return Backend.Reply.text(404, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商品不存在</title></head><body><p>商品不存在或已下架</p></body></html>");
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement img : g.getAsJsonArray("imgs")) {
            body.append("<img style=\"width:100%\" src=\"").append(Store.image(img.getAsString())).append("\">");
        }
        body.append("<h2>").append(escape(g.get("name").getAsString())).append("</h2>")
                .append("<p class=\"price\">¥").append(g.get("price").getAsString())
                .append(" <del>¥").append(g.get("market_price").getAsString()).append("</del></p>")
                .append("<p>规格：").append(escape(g.get("xinghao").getAsString()))
                .append("　已售 ").append(g.get("sold").getAsInt())
                .append("　库存 ").append(g.get("stock").getAsInt()).append("</p>")
                .append("<p>").append(escape(g.get("desc").getAsString())).append("</p><h3>评价</h3>");
        int count = 0;
        for (JsonObject r : reviews) {
            if (r.get("goods_id").getAsInt() == g.get("goods_id").getAsInt()) {
                count++;
                body.append("<div class=\"review\"><b>").append(escape(r.get("nick").getAsString())).append("</b> ")
                        .append("★".repeat(Math.max(0, Math.min(5, r.get("star").getAsInt()))))
                        .append("<p>").append(escape(r.get("content").getAsString())).append("</p><small>")
                        .append(r.get("time").getAsString()).append("</small></div>");
            }
        }
        if (count == 0) {
            body.append("<p>暂无评价</p>");
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + escape(g.get("name").getAsString()) + "</title></head><body>" + body + "</body></html>";
        return Backend.Reply.text(200, "text/html; charset=utf-8", page);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- addresses ----

    private List<JsonObject> addressesOf(Store.User u) {
        return addresses.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Address/addressList: the caller's addresses, the default one first. */
    private Backend.Reply addressList(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        List<JsonObject> rows = new ArrayList<>(addressesOf(u));
        rows.sort((a, b) -> b.get("is_default").getAsString().compareTo(a.get("is_default").getAsString()));
        return Store.e1(rows);
    }

    private static void makeDefault(List<JsonObject> rows, JsonObject chosen) {
        for (JsonObject row : rows) {
            row.addProperty("is_default", row == chosen ? "1" : "0");
        }
    }

    /** Address/addAddress and Address/editAddress (address_id): all fields needed, an 11-digit mobile; the first address is the default. */
    private Backend.Reply saveAddress(Request request, boolean edit) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        List<JsonObject> rows = addressesOf(u);
        JsonObject a;
        if (edit) {
            a = find(rows, "address_id", request.param("address_id", ""));
            if (a == null) {
                return Store.e1Error("地址不存在");
            }
        } else {
            a = new JsonObject();
        }
        // the address's province comes as province_name: "province" is the phone's own, in every request
        String[] fields = {"consignee", "mobile", "province_name", "city", "district", "address"};
        for (String field : fields) {
            if (request.param(field, "").trim().isEmpty() && !field.equals("district")) {
                return Store.e1Error("请填写完整的收货信息");
            }
        }
        if (!request.param("mobile", "").trim().matches("1\\d{10}")) {
            return Store.e1Error("请输入正确的手机号");
        }
        for (String field : fields) {
            a.addProperty(field.equals("province_name") ? "province" : field, request.param(field, "").trim());
        }
        if (!edit) {
            a.addProperty("address_id", String.valueOf(nextAddressId++));
            a.addProperty("is_default", "0");
            rows.add(a);
        }
        if ("1".equals(request.param("is_default", "0")) || rows.size() == 1) {
            makeDefault(rows, a);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", edit ? "地址已修改" : "地址已添加");
        reply.add("data", a);
        return Backend.Reply.json(reply);
    }

    /** Address/setDefaultAddress (address_id). */
    private Backend.Reply setDefault(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonObject a = find(addressesOf(u), "address_id", request.param("address_id", ""));
        if (a == null) {
            return Store.e1Error("地址不存在");
        }
        makeDefault(addressesOf(u), a);
        return Store.e1(null);
    }

    /** Address/deleteAddress (address_id): when the default goes, the next address becomes the default. */
    private Backend.Reply deleteAddress(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        List<JsonObject> rows = addressesOf(u);
        JsonObject a = find(rows, "address_id", request.param("address_id", ""));
        if (a == null) {
            return Store.e1Error("地址不存在");
        }
        rows.remove(a);
        if ("1".equals(a.get("is_default").getAsString()) && !rows.isEmpty()) {
            makeDefault(rows, rows.get(0));
        }
        return Store.e1(null);
    }

    // ---- cart ----

    private void addToCart(String userId, int goodsId, int number) {
        List<JsonObject> rows = carts.computeIfAbsent(userId, k -> new ArrayList<>());
        for (JsonObject c : rows) {
            if (c.get("goods_id").getAsInt() == goodsId) {
                c.addProperty("goods_number", c.get("goods_number").getAsInt() + number);
                return;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("rec_id", String.valueOf(nextRecId++));
        c.addProperty("goods_id", goodsId);
        c.addProperty("goods_number", number);
        rows.add(c);
    }

    /** Cart/editCart (rec_id, goods_id, goods_number): a new count between 1 and the stock; data.goods_number is the stored count. */
    private Backend.Reply editCart(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonObject c = find(carts.getOrDefault(u.id, new ArrayList<>()), "rec_id", request.param("rec_id", ""));
        if (c == null) {
            return Store.e1Error("购物车里没有这件商品");
        }
        int number = Store.intParam(request, "goods_number", 0);
        int stock = goods.get(c.get("goods_id").getAsInt()).get("stock").getAsInt();
        if (number < 1) {
            return Store.e1Error("数量至少为1");
        }
        if (number > stock) {
            return Store.e1Error("库存不足，最多可买" + stock + "件");
        }
        c.addProperty("goods_number", number);
        JsonObject data = new JsonObject();
        data.addProperty("goods_number", number);
        data.addProperty("cart_num", cartNum(u));
        return Store.e1(data);
    }

    /** Cart/deleteCart (rec_id). */
    private Backend.Reply deleteCart(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        List<JsonObject> rows = carts.getOrDefault(u.id, new ArrayList<>());
        JsonObject c = find(rows, "rec_id", request.param("rec_id", ""));
        if (c == null) {
            return Store.e1Error("购物车里没有这件商品");
        }
        rows.remove(c);
        JsonObject data = new JsonObject();
        data.addProperty("cart_num", cartNum(u));
        return Store.e1(data);
    }

    // ---- orders ----

    /** One order line as ShoppingCarEntity. */
    private JsonObject line(JsonObject l) {
        JsonObject g = goods.get(l.get("goods_id").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("rec_id", l.get("rec_id").getAsString());
        row.addProperty("goods_id", g.get("goods_id").getAsString());
        row.addProperty("goods_name", g.get("name").getAsString());
        row.addProperty("goods_thumb", firstImage(g));
        row.addProperty("xinghao", g.get("xinghao").getAsString());
        row.addProperty("goods_price", g.get("price").getAsString());
        row.addProperty("shop_price", g.get("price").getAsString());
        row.addProperty("goods_number", l.get("goods_number").getAsInt());
        row.addProperty("goods_stock", g.get("stock").getAsInt());
        row.addProperty("is_comment", l.get("is_comment").getAsInt());
        return row;
    }

    /** Order/orderList (type 0 all, 1-4 one state; page): the caller's orders, newest first. */
    private Backend.Reply orderList(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        int type = Store.intParam(request, "type", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("user_id").getAsString().equals(u.id) && (type == 0 || o.get("status").getAsInt() == type)) {
                mine.add(o);
            }
        }
        int page = Math.max(1, Store.intParam(request, "page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject o = mine.get(i);
            double total = 0;
            JsonArray lines = new JsonArray();
            for (JsonElement l : o.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                total += price(goods.get(line.get("goods_id").getAsInt())) * line.get("goods_number").getAsInt();
                lines.add(line(line));
            }
            int status = o.get("status").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("order_id", o.get("order_id").getAsString());
            row.addProperty("order_sn", o.get("order_sn").getAsString());
            row.addProperty("status_desc", STATUS[status]);
            row.addProperty("total_fee", money(total));
            row.addProperty("can_comment", status == 4 ? 1 : 0);
            row.addProperty("add_time", o.get("time").getAsString());
            row.add("goods", lines);
            rows.add(row);
        }
        return Store.e1(rows);
    }

    /** Order/comment (order_id, goods_id, rec_id, star 1-5, content): one review per order line of a received order; all reviewed = done. */
    private Backend.Reply comment(Request request) {
        Store.User u = caller(request);
        if (u == null) {
            return Store.e1Error("请先登录");
        }
        JsonObject order = find(orders, "order_id", request.param("order_id", ""));
        if (order == null || !order.get("user_id").getAsString().equals(u.id)) {
            return Store.e1Error("订单不存在");
        }
        if (order.get("status").getAsInt() != 4) {
            return Store.e1Error("收货后才能评价");
        }
        JsonObject line = null;
        for (JsonElement l : order.getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("rec_id").getAsString().equals(request.param("rec_id", ""))) {
                line = l.getAsJsonObject();
            }
        }
        if (line == null || !line.get("goods_id").getAsString().equals(request.param("goods_id", line.get("goods_id").getAsString()))) {
            return Store.e1Error("订单里没有这件商品");
        }
        if (line.get("is_comment").getAsInt() == 1) {
            return Store.e1Error("已经评价过了");
        }
        String content = request.param("content", "").trim();
        int star = Store.intParam(request, "star", 5);
        if (content.isEmpty()) {
            return Store.e1Error("评价内容不能为空");
        }
        if (star < 1 || star > 5) {
            return Store.e1Error("请选择1到5星");
        }
        JsonObject review = new JsonObject();
        review.addProperty("goods_id", line.get("goods_id").getAsInt());
        review.addProperty("user_id", u.id);
        review.addProperty("nick", u.nick);
        review.addProperty("star", star);
        review.addProperty("content", content);
        review.addProperty("time", Store.now());
        reviews.add(review);
        line.addProperty("is_comment", 1);
        boolean all = true;
        for (JsonElement l : order.getAsJsonArray("lines")) {
            all &= l.getAsJsonObject().get("is_comment").getAsInt() == 1;
        }
        if (all) {
            order.addProperty("status", 5);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("msg", "评价成功");
        reply.add("data", review);
        return Backend.Reply.json(reply);
    }
}
