package com.chat.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.chat.base.base.BaseApp;
import com.chat.base.storage.AppFileStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * File work shared by the modules: app folders, copying, sizes, saving pictures and videos to
 * the gallery, and the send-size check.
 */
public class WKFileUtils {

    private static final WKFileUtils INSTANCE = new WKFileUtils();

    private WKFileUtils() {
    }

    public static WKFileUtils getInstance() {
        return INSTANCE;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delFileOrFolder(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delFileOrFolder(child);
            }
        }
        return file.delete();
    }

    public void createFileDir(String path) {
        if (TextUtils.isEmpty(path)) return;
        File dir = new File(path);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
    }

    /** The app folder for files of the given kind, with a trailing separator. */
    public String getNormalFileSavePath(String type) {
        return AppFileStore.INSTANCE.path(type);
    }

    public long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /**
     * True (after a toast) when the file can't be sent: over the upload limit (FileUtil's
     * 300 MiB) or empty.
     */
    public boolean isFileOverSize(String path, String overSizeMessage, String minSizeMessage) {
        long size = getFileSize(path);
        if (size > FileUtil.DEFAULT_FILE_SIZE_THRESHOLD_BYTES) {
            WKToastUtils.getInstance().showToastNormal(overSizeMessage);
            return true;
        }
        if (size <= 0) {
            WKToastUtils.getInstance().showToastNormal(minSizeMessage);
            return true;
        }
        return false;
    }

    public boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) return false;
        if (path.toLowerCase().endsWith(".gif")) return true;
        try (InputStream in = new FileInputStream(path)) {
            byte[] head = new byte[3];
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (Exception e) {
            return false;
        }
    }

    public boolean fileCopy(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) return false;
        File target = new File(to);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A new path in the download folder for a file of this name (a UUID keeps names apart). */
    public String generateFileName(String name) {
        if (TextUtils.isEmpty(name)) return null;
        String dir = AppFileStore.INSTANCE.path(AppFileStore.Directory.CHAT_DOWNLOAD) + UUID.randomUUID().toString().replace("-", "") + "/";
        createFileDir(dir);
        return dir + new File(name).getName();
    }

    /** The display name of a content uri, or null. */
    public String getFileName(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
                // fall back to the path's last segment
            }
        }
        return uri.getLastPathSegment();
    }

    /** Copies a picked file into the app's download folder; returns the copy's path or null. */
    public String copyChooseFileToAppFile(Context context, Uri uri) {
        String name = getFileName(context, uri);
        if (TextUtils.isEmpty(name)) name = "file_" + System.currentTimeMillis();
        String target = generateFileName(name);
        if (target == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            copy(in, out);
            return target;
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves a bitmap as PNG in the named app folder; returns its path or "" on failure. */
    public String saveBitmap(String dirName, Bitmap bitmap) {
        String dir = AppFileStore.INSTANCE.path(dirName);
        createFileDir(dir);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies a video file into the gallery (Movies); true when it was written. */
    public boolean saveVideoToAlbum(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) return false;
        Context ctx = context != null ? context : BaseApp.getContext();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        Uri uri = ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (InputStream in = new FileInputStream(file); OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
            if (out == null) return false;
            copy(in, out);
            return true;
        } catch (Exception e) {
            ctx.getContentResolver().delete(uri, null, null);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
