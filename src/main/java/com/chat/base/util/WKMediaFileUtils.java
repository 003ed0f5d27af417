/*
 * Both type checks take the text after the last dot, dropping any query string first, and compare
 * it in lower case with a fixed list. getVideoCover reads frame time 0 with MediaMetadataRetriever
 * and writes it as a JPEG at quality 85 into the chat video folder. The class is a stateless
 * singleton.
 */
package com.chat.base.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.chat.base.storage.AppFileStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Media file kinds by extension, and a video's cover picture (its first frame, saved as JPEG).
 */
public class WKMediaFileUtils {

    /**
     * m3u8 counts as video, so HLS playlist paths are treated like video files.
     */
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "mov", "3gp", "mkv", "avi", "webm", "m4v", "m3u8"};
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"};

    private static final WKMediaFileUtils INSTANCE = new WKMediaFileUtils();

    private WKMediaFileUtils() {
    }

    public static WKMediaFileUtils getInstance() {
        return INSTANCE;
    }

    public boolean isVideoFileType(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    public boolean isImageFileType(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    /** Saves the video's first frame next to the app's chat videos; its path, or "" on failure. */
    public String getVideoCover(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) return "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return "";
            File dir = AppFileStore.INSTANCE.dir(AppFileStore.Directory.CHAT_VIDEO);
            // The cover name comes from the video's file name, so a second call for the same video
            // overwrites the earlier cover.
            File cover = new File(dir, new File(videoPath).getName() + "_cover.jpg");
            try (OutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return cover.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on every return, including the early "" ones; an exception from release is
            // swallowed so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private static boolean hasExtension(String path, String[] extensions) {
        if (TextUtils.isEmpty(path)) return false;
        String clean = path;
        // Example: "a.MP4?sig=1" becomes "a.MP4" and then "mp4", which matches. A path without a
        // dot, or one ending in a dot, never matches.
        int query = clean.indexOf('?');
        if (query >= 0) clean = clean.substring(0, query);
        int dot = clean.lastIndexOf('.');
        if (dot < 0 || dot == clean.length() - 1) return false;
        String ext = clean.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : extensions) {
            if (e.equals(ext)) return true;
        }
        return false;
    }
}
