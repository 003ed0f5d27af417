package com.chat.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chat.base.storage.AppFileUriResolver;

import java.io.File;

/**
 * A shareable content uri for a local file (through the app's FileProvider); null when the file
 * can't be shared.
 */
public class UriUtils {
    private UriUtils() {
    }

    public static Uri getFileUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) return null;
        try {
            return AppFileUriResolver.uriForFile(context, new File(path));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
