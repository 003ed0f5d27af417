package com.chat.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.chat.base.storage.AppFileStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture helpers: sizes of image bubbles, decoding within bounds, drawing a view into a bitmap,
 * and saving pictures into the app folder and the gallery.
 */
public class ImageUtils {

    /** Largest side of an image shown in a chat bubble, in dp. */
    public static final int TALK_MAX_SIDE_DP = 200;
    /** Smallest side of an image shown in a chat bubble, in dp. */
    public static final int TALK_MIN_SIDE_DP = 60;

    private ImageUtils() {
    }

    public interface ISave {
        void onResult(String path);
    }

    /**
     * The bubble size of an image in px: the longer side scaled to at most {@link #TALK_MAX_SIDE_DP},
     * the shorter side kept at least {@link #TALK_MIN_SIDE_DP}; a square of the maximum for
     * unknown sizes.
     */
    public static int[] getImageWidthAndHeightToTalk(int width, int height) {
        int max = AndroidUtilities.dp(TALK_MAX_SIDE_DP);
        int min = AndroidUtilities.dp(TALK_MIN_SIDE_DP);
        if (width <= 0 || height <= 0) {
            return new int[]{max, max};
        }
        float scale = (float) max / Math.max(width, height);
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        return new int[]{Math.max(w, min), Math.max(h, min)};
    }

    /** The same sizing for a moment picture whose size comes as text ("300", "200"). */
    public static int[] getImgWidthAndHeightToDynamic(String width, String height) {
        int w;
        int h;
        try {
            w = Integer.parseInt(width.trim());
            h = Integer.parseInt(height.trim());
        } catch (Exception e) {
            w = 0;
            h = 0;
        }
        return getImageWidthAndHeightToTalk(w, h);
    }

    /** Decodes a picture file, sampled down to fit within the given size. */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Draws a laid-out view into a new bitmap. */
    public static Bitmap loadBitmapFromView(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as PNG in the app's image folder, and into the gallery too when asked.
     * The listener gets the saved file's path. False when nothing could be written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, boolean toGallery, ISave listener) {
        if (bitmap == null) return false;
        File dir = AppFileStore.INSTANCE.dir(context, AppFileStore.Directory.CHAT_IMAGE);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
        boolean ok = !toGallery || saveFileToLocal(context, file, true, null, "png");
        if (ok && listener != null) listener.onResult(file.getAbsolutePath());
        return ok;
    }

    /** Saves the bitmap straight into the gallery. */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, true, null);
    }

    /**
     * Copies a picture file into the gallery (Pictures) when isAlbum is set; the listener gets
     * the file's path.
     */
    public static boolean saveFileToLocal(Context context, File file, boolean isAlbum, ISave listener, String extension) {
        if (file == null || !file.exists()) return false;
        if (isAlbum) {
            String ext = TextUtils.isEmpty(extension) ? "jpg" : extension.toLowerCase();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "." + ext);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ("jpg".equals(ext) ? "jpeg" : ext));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return false;
            try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null) return false;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            } catch (Exception e) {
                context.getContentResolver().delete(uri, null, null);
                return false;
            }
        }
        if (listener != null) listener.onResult(file.getAbsolutePath());
        return true;
    }
}
