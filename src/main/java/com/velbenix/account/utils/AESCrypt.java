/*
 * Encrypts and decrypts strings with AES in CBC mode, keyed from a string stored in the "useInfo"
 * SharedPreferences under aesKeyName. The constructor hashes that stored string with SHA-256 into
 * a 256-bit key and builds one Cipher, key and IV, which both methods reuse, initialising the
 * cipher again on each call. When no key string is stored, both methods return their input
 * unchanged; encrypt decides this at construction and decrypt at call time. Ciphertext travels as
 * Base64 text.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密、解密工具类
 *
 */

public class AESCrypt {
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final AlgorithmParameterSpec ivSpec;
    private final boolean hasKey;

    /**
     * Public and mutable; a change affects every later key lookup.
     */
    public static String aesKeyName = "aes_key";

    public AlgorithmParameterSpec getIV() {
        // Returns a new spec on each call; the constructor calls it once and keeps the result.
        return new IvParameterSpec(new byte[]{0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 1});
    }

    /**
     * 从SharedPreferences获取AESKey
     * @return AESKey
     */
    public String getAESkey(Context context)
    {
        SharedPreferences shared = context.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        // An absent key reads as empty, which switches both methods to pass-through.
        return shared.getString(aesKeyName, "");
    }

    /**
     * 加密构造：初始化加密变量
     * @throws Exception 加密初始化失败
     */
    public AESCrypt(Context context) throws Exception
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(getAESkey(context).getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[32]; // 256 bit key space
        byte[] dig = digest.digest();
        // SHA-256 output is exactly 32 bytes, so the whole digest becomes the key.
        System.arraycopy(dig, 0, key, 0, key.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(key, "AES");
        ivSpec = getIV();
        // Reads the preference a second time and fixes the flag for this object's lifetime, so a
        // key stored later does not turn encryption on for it.
        hasKey = !TextUtils.isEmpty(getAESkey(context));
    }

    /**
     * 加密方法
     * @param data 被加密的字符串
     * @return 字符串被加密的结果
     * @throws Exception 加密失败
     */
    public String encrypt(String data) throws Exception
    {
        if (!hasKey) {
            return data;
        }
        // Initialised again on every call so the shared cipher restarts from the same key and IV.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] cipherText = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return new String(Base64.encode(cipherText, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * 解密方法
     * @param data 需要解密的字符串
     * @return 字符串被解密的结果
     * @throws Exception 解密失败
     */
    public String decrypt(Context context, String data) throws Exception
    {
        // Checked against the preferences on each call, unlike encrypt's hasKey, though the key
        // itself was still fixed at construction.
        if (TextUtils.isEmpty(getAESkey(context))) {
            return data;
        }
        String encoded = data;
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] cipherBytes = Base64.decode(encoded, Base64.DEFAULT);
        // Wrong key or corrupted input surfaces here as an exception thrown to the caller.
        byte[] plainBytes = cipher.doFinal(cipherBytes);
        return new String(plainBytes, StandardCharsets.UTF_8);
    }
}
