/*
 * Wraps one private SharedPreferences file chosen by name, and each getInstance call builds a new
 * wrapper over it. Getters return "", 0 or false for missing keys. The primitive setters use
 * apply, which writes in the background, while putObject and clearCache use commit, which writes
 * before returning. putObject and getObject round-trip an object through Java serialisation and
 * Base64, and both use the NO_WRAP flag so that the encoding and decoding sides match.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 帐号库的SharedPreferences工具，按文件名取实例。
 * Objects (Serializable) are stored as Base64 text of their Java serialisation.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context, String name) {
        return new SharedPreferencesUtils(context, name);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // With the "" default, a missing key cannot be told apart from a stored empty string.
        return preferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 保存对象（需可序列化）
     */
    public void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the stream's buffered bytes; calling toByteArray before this could
            // yield an incomplete array.
            oos.close();
            // NO_WRAP keeps the encoded text on one line, and getObject decodes with the same
            // flag.
            preferences.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // A failure, such as a non-Serializable object, is only printed, and the key keeps its
            // previous value.
            e.printStackTrace();
        }
    }

    /**
     * 读取对象，没有或读不出时返回null
     */
    public Object getObject(String key) {
        String text = preferences.getString(key, null);
        // An empty stored string counts as absent, just like a missing key.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除一个键
     */
    public void clearCache(String key) {
        preferences.edit().remove(key).commit();
    }
}
