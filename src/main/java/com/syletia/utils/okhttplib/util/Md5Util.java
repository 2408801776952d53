/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.syletia.utils.okhttplib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具（下载文件的保存名）
 */
public class Md5Util {

    /**
     * 32 位十六进制 MD5，upperCase 为 true 时用大写
     */
    public static String MD5StringTo32Bit(String str, boolean upperCase) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0–255 and padded to two digits, so the 16 digest bytes
                // always give 32 characters. For example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return upperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this path is not expected to
            // run. A null str throws before reaching it.
            throw new IllegalStateException(e);
        }
    }
}
