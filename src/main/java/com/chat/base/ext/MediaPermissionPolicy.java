/*
 * Builds arrays of Android permission names for camera capture, video recording and media picking,
 * and picks the entries by device API level. Each builder fills a Kotlin list builder, adds the
 * entries that depend on the version, then freezes the list and copies it to a String array.
 * videoRecorder extends cameraAndMicrophone, and imagePicker calls mediaPicker without video.
 */
package com.chat.base.ext;

import android.os.Build;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class MediaPermissionPolicy {
    @NotNull
    public static final MediaPermissionPolicy INSTANCE = new MediaPermissionPolicy();

    private MediaPermissionPolicy() {
    }

    @JvmStatic
    @NotNull
    public static final String[] cameraCapture() {
        List<String> list = CollectionsKt.createListBuilder();
        list.add("android.permission.CAMERA");
        // Storage write is requested only on Android 9 (API 28) and below; newer devices get just
        // CAMERA.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        Collection<? extends String> permissions = CollectionsKt.build(list);
        return permissions.toArray(new String[0]);
    }

    @JvmStatic
    @NotNull
    public static final String[] videoRecorder() {
        List<String> list = CollectionsKt.createListBuilder();
        // Starts from CAMERA and RECORD_AUDIO, so on API 28 or below the result has three entries.
        CollectionsKt.addAll(list, cameraAndMicrophone());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        Collection<? extends String> permissions = CollectionsKt.build(list);
        return permissions.toArray(new String[0]);
    }

    @JvmStatic
    @NotNull
    public static final String[] cameraAndMicrophone() {
        return new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    }

    @JvmStatic
    @NotNull
    public static final String[] mediaPicker(boolean includeVideo) {
        List<String> list = CollectionsKt.createListBuilder();
        list.add("android.permission.CAMERA");
        int sdkInt = Build.VERSION.SDK_INT;
        // API 33 and up use granular media permissions instead of storage access; on API 34 with
        // includeVideo true the result is CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO,
        // READ_MEDIA_VISUAL_USER_SELECTED.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            list.add("android.permission.READ_MEDIA_IMAGES");
            if (includeVideo) {
                list.add("android.permission.READ_MEDIA_VIDEO");
            }

            if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                list.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
            }
        } else if (sdkInt >= Build.VERSION_CODES.Q) {
            // API 29 to 32 need only read access; below API 29 write is requested too.
            list.add("android.permission.READ_EXTERNAL_STORAGE");
        } else {
            list.add("android.permission.READ_EXTERNAL_STORAGE");
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        Collection<? extends String> permissions = CollectionsKt.build(list);
        return permissions.toArray(new String[0]);
    }

    @JvmStatic
    @NotNull
    public static final String[] imagePicker() {
        return mediaPicker(false);
    }
}
