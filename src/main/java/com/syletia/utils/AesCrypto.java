/*
 * Encrypts and decrypts text with AES in CBC mode and returns Base64 text, using a key taken from
 * a stored preference string. The constructor hashes the stored string with SHA-256 to get a
 * 32-byte AES key and fixes the IV. An instance therefore keeps the key that was stored when it
 * was built. saveKey stores a new string and also hands it to the account SDK.
 */
package com.syletia.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.velbenix.account.AccountSdk;
import com.syletia.AppApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String aesKeyName = "aes_key";

    private final Cipher cipher;
    private final SecretKeySpec secretKey;
    private final AlgorithmParameterSpec iv;

    public AesCrypto() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(getAESkey().getBytes(StandardCharsets.UTF_8));

        byte[] newKey = new byte[32];
        System.arraycopy(sha.digest(), 0, newKey, 0, newKey.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        secretKey = new SecretKeySpec(newKey, "AES");

        iv = getIV();
    }

    public AlgorithmParameterSpec getIV() {
        byte[] iv = new byte[]{0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x01, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01};
        return new IvParameterSpec(iv);
    }

    public String getAESkey() {
        return SharePrefUtils.getSharePf(aesKeyName, "");
    }

    public String encrypt(String plainText) throws Exception {
        // Each call re-initialises the one shared Cipher, so calls on the same instance must not
        // overlap. Base64.DEFAULT output can contain line breaks, and decode accepts them.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return new String(android.util.Base64.encode(encryptedBytes, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public String decrypt(String encryptedText) throws Exception {
        String key = SharePrefUtils.getSharePf(aesKeyName, "");
        // When no key string is stored, the input comes back unchanged; otherwise the cipher still
        // uses the key read at construction.
        if (TextUtils.isEmpty(key)) {
            return encryptedText;
        }
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] encodeText = android.util.Base64.decode(encryptedText, android.util.Base64.DEFAULT);
        byte[] decodedEncryptedBytes = cipher.doFinal(encodeText);
        return new String(decodedEncryptedBytes, StandardCharsets.UTF_8);
    }

    public static void saveKey(String key) {
        SharePrefUtils.saveSharePf(aesKeyName, key);
        AccountSdk.getInstance(AppApplication.getApp()).setAesKey(AppApplication.getApp(), key);
    }

}
