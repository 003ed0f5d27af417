/*
 * Turns app files into FileProvider content URIs and wraps them in read-only view intents. Every
 * URI uses one authority, the package name plus a fixed suffix. The File overload of viewIntent
 * resolves the file through uriForFile and then delegates to the Uri overload.
 */
package com.chat.base.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AppFileUriResolver {
    @NotNull
    public static final AppFileUriResolver INSTANCE = new AppFileUriResolver();
    @NotNull
    private static final String FILE_PROVIDER_SUFFIX = ".fileProvider";

    private AppFileUriResolver() {
    }

    @JvmStatic
    @NotNull
    public static final String authority(@NotNull Context context) {
        // For package com.example this yields com.example.fileProvider. FileProvider fails for an
        // authority with no declared provider.
        return context.getPackageName() + FILE_PROVIDER_SUFFIX;
    }

    @JvmStatic
    @NotNull
    public static final Uri uriForFile(@NotNull Context context, @NotNull File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }

    @JvmStatic
    @NotNull
    public static final Intent viewIntent(@NotNull Context context, @NotNull Uri uri, @NotNull String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Lets the app that handles the intent read the content URI without holding storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Needed when starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @JvmStatic
    @NotNull
    public static final Intent viewIntent(@NotNull Context context, @NotNull File file, @NotNull String mimeType) {
        return viewIntent(context, uriForFile(context, file), mimeType);
    }
}
