package com.chat.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest of a secret (password + uid) as lower-case hex MD5; only this digest is stored or sent.
 */
public class WKCommonUtils {
    private WKCommonUtils() {
    }

    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
