/*
 * Reads an asset fully into a byte array, decodes it as UTF-8 and passes the text to WKGsonUtils
 * for the given class. Any exception, from a missing asset to unparsable JSON, returns null
 * instead.
 */
package com.chat.base.utils;

import android.content.Context;

import com.chat.base.util.WKGsonUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON asset into an object; null when it is missing or unreadable.
 */
public class JsonReaderUtil {
    private JsonReaderUtil() {
    }

    public static <T> T parseJsonToObject(Context context, String assetName, Class<T> clazz) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The buffer is sized once from available(). The loop fills it because one read may
            // return fewer bytes, and on early end of stream only the bytes read are decoded.
            byte[] bytes = new byte[in.available()];
            int total = 0;
            while (total < bytes.length) {
                int read = in.read(bytes, total, bytes.length - total);
                if (read < 0) break;
                total += read;
            }
            String json = new String(bytes, 0, total, StandardCharsets.UTF_8);
            return WKGsonUtils.getInstance().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
