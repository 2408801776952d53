// Part of the backend replacement (see BackendServer): the web pages, images and game packages the app loads by URL.
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StaticPages {

    /** A 1x1 grey PNG, served for every image name. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private StaticPages() {
    }

    /** An image, a page (article, video, album, or a titled placeholder for the config's and menus' links), a game package; else null. */
    static Backend.Reply serve(Store store, Request request) {
        String path = request.path;
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.matches(".*\\.(png|jpe?g|gif|webp)")) {
            return new Backend.Reply(200, "image/png", PIXEL);
        }
        if (lower.startsWith("/games/") && lower.endsWith(".apk")) {
            return new Backend.Reply(200, "application/vnd.android.package-archive", gamePackage(path));
        }
        if (lower.endsWith(".html") || lower.startsWith("/static/") || lower.startsWith("/app/task/")) {
            String id = path.replaceAll(".*/", "").replace(".html", "");
            synchronized (store) {
                if (lower.startsWith("/article/") && id.matches("\\d+") && store.articles.containsKey(Integer.parseInt(id))) {
                    JsonObject a = store.articles.get(Integer.parseInt(id));
                    return html(a.get("title").getAsString(), a.get("content").getAsString());
                }
                if (lower.startsWith("/video/") && id.matches("\\d+") && store.articles.containsKey(Integer.parseInt(id))) {
                    JsonObject a = store.articles.get(Integer.parseInt(id));
                    return html(a.get("title").getAsString(),
                            "<video id=\"player\" controls width=\"100%\" poster=\"" + Store.IMAGES + "v" + id + ".png\"></video>");
                }
            }
            return html(title(path), "<p>" + escape(request.host + path) + "</p>");
        }
        return null;
    }

    private static String title(String path) {
        if (path.contains("agreement")) {
            return path.contains("private") ? "隐私政策" : "用户协议";
        } else if (path.contains("/vip/")) {
            return "会员特权";
        } else if (path.contains("/app/task/")) {
            return "任务说明";
        } else if (path.contains("gold")) {
            return "金币兑换";
        } else if (path.contains("/about/")) {
            return "关于我们";
        }
        return "页面";
    }

    private static Backend.Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return Backend.Reply.text(200, "text/html; charset=utf-8", page);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] gamePackage(String path) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("package.txt"));
                zip.write(path.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
