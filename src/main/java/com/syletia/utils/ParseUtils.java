/*
 * Lenient string helpers: number parsing that falls back to defaults instead of throwing, blank
 * checks that also treat the text "null" as blank, unescaping of backslash-u sequences, reading a
 * stream into UTF-8 text, and pulling one decoded parameter out of a URL. The number parsers and
 * decodeUrlString all start from isEmpty, so " ", "null" and "NULL" behave like a missing value.
 */
package com.syletia.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串解析工具: 数字转换、判空、Unicode 转义还原等
 */
public class ParseUtils {

    public static boolean isEmpty(String str) {
        // The text is trimmed before both checks, so "  NULL  " counts as empty too.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Plain integer text parses here; "3.7" fails and goes to the double fallback.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimal or out-of-range text goes through double and is narrowed: "3.7" gives 3,
                // "-3.7" gives -3, and "3000000000" saturates to Integer.MAX_VALUE.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String str) {
        if (isEmpty(str)) {
            return 0L;
        }
        try {
            // There is no decimal fallback here, unlike toInt, so "3.7" returns 0.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float toFloat(String str) {
        if (isEmpty(str)) {
            return 0F;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    /**
     * 把 \\uXXXX 形式的转义还原成字符
     */
    public static String unicodeToString(String str) {
        if (str == null) {
            return null;
        }
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Group 1 is exactly four hex digits, so the escape for 0041 becomes the letter A; a
            // backslash-u followed by fewer hex digits is left as it is.
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded backslash or dollar sign from being read as a group
            // reference by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        // Copies the text after the last match, so input with no escapes comes back unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String inputStream2String(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Bytes are collected before decoding, so a multi-byte UTF-8 character split across
            // two 1024-byte reads is still decoded whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                // The stream is closed on success and on failure alike; a read error gives "".
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void log(String tag, String msg) {
        // A null message is logged as the text null.
        Log.d(tag, msg == null ? "null" : msg);
    }

    /**
     * 取 url 中名为 key 的参数并做 URL 解码
     */
    public static String decodeUrlString(String key, String url) {
        if (isEmpty(key) || isEmpty(url)) {
            return "";
        }
        int start = url.indexOf('?');
        // Without a '?', the whole string is treated as the query.
        String query = start >= 0 ? url.substring(start + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or an empty name, and the first pair whose name
            // equals key wins: key "id" in "a?x=1&id=b%20c&id=d" yields "b c".
            if (eq > 0 && key.equals(pair.substring(0, eq))) {
                String value = pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    // If decoding fails, as on a malformed percent escape, the raw value is
                    // returned.
                    return value;
                }
            }
        }
        // Also reached when the key is absent, so "" covers both missing and blank inputs.
        return "";
    }

}
