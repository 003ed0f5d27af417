/*
 * Detects screenshots by watching the device's image media store and passing qualifying new images
 * to a listener. newInstance, startListen and stopListen must run on the main thread. startListen
 * records a start time, clears the seen-path list and registers two content observers whose
 * callbacks run on the main looper. Each change triggers a query for the newest image added in the
 * last ten seconds. That image is checked for time, size and path keywords, filtered for repeat
 * paths, then handed to onShot. stopListen unregisters the observers and drops the context,
 * listener and handler.
 */
package com.chat.advanced.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.chat.base.base.BaseApp;
import com.chat.base.util.WKLoggerUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import wkim.check.IllegalStateSingleThrower;

public class ScreenShotListenManager {
    private static final String TAG = "ScreenShotListenManager";

    /**
     * Columns read from the newest row: file path, capture time in milliseconds, and the pixel
     * width and height used by the size check.
     */
    private static final String[] MEDIA_PROJECTIONS_API_16 = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };
    /**
     * Fragments looked for in the lowercased image path, which makes the match case-insensitive;
     * one hit is enough to count the image as a screenshot.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "snap", "截屏"
    };
    /**
     * Static, so the display size is measured once per process by the first instance created, and
     * later instances reuse it.
     */
    private static Point sScreenRealSize;
    /**
     * Paths already reported since startListen, oldest first, so a second notification for the
     * same file does not fire onShot twice.
     */
    private final List<String> sHasCallbackPaths = new ArrayList<>();
    private Context mContext;
    private OnScreenShotListener mListener;
    private long mStartListenTime;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;
    /**
     * Observers are built with this main-looper handler, so onChange and the query it triggers run
     * on the main thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    private ScreenShotListenManager(Context context) {
        mContext = context.getApplicationContext();
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize();
            if (sScreenRealSize != null) {
                WKLoggerUtils.getInstance().d(TAG, "Screen Real Size: " + sScreenRealSize.x + " * " + sScreenRealSize.y);
            } else {
                Timber.tag(TAG).w("Get screen real size failed.");
            }
        }
    }

    public static ScreenShotListenManager newInstance(Context context) {
        assertInMainThread();
        return new ScreenShotListenManager(context);
    }

    /**
     * Reads the stack so the report names the code that called the public method: on common
     * runtimes frame 0 is getStackTrace, frame 1 is this method, frame 2 is the public entry point
     * and frame 3 is its caller.
     */
    private static void assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            IllegalStateSingleThrower.raise("Call the method must be in main thread: ", methodMsg);
        }
    }

    /**
     * Returns true if the path was already reported; otherwise records it and returns false, so
     * onShot fires only on the first sighting. At 20 stored paths the five oldest are dropped
     * before adding, e.g. 20 entries become 15, then 16 with the new path.
     */
    private boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            WKLoggerUtils.getInstance().d(TAG, "ScreenShot: imgPath has done; imagePath = " + imagePath);
            return true;
        }

        // 大概缓存15~20条记录便可
        if (sHasCallbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                sHasCallbackPaths.remove(0);
            }
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }

    /**
     * Accepts an image only if it was taken after startListen and within the last 10 seconds, fits
     * the screen in either orientation, and has a keyword in its path. On a 1080 * 2400 screen a
     * 2400 * 1080 image passes the rotated test, while 3000 * 1000 fails both tests.
     */
    private boolean checkScreenShot(String imagePath, long dateTaken, int width, int height) {
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }

        // When the screen size is unknown, only the time and keyword checks apply.
        if (sScreenRealSize != null) {
            if (!((width <= sScreenRealSize.x && height <= sScreenRealSize.y)
                    || (height <= sScreenRealSize.x && width <= sScreenRealSize.y))) {
                return false;
            }
        }
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        imagePath = imagePath.toLowerCase();
        for (String keyWork : KEYWORDS) {
            if (imagePath.contains(keyWork)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Forwards every change on its URI to the outer handleMediaContentChange without inspecting
     * the notification's details.
     */
    public class MediaContentObserver extends ContentObserver {

        private final Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }

    private Point getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * getRealSize includes the system bar areas, so its result can be compared with the dimensions
     * of a full-screen capture.
     */
    private Point getRealScreenSize() {
        Point screenSize = null;
        try {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(
                    Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getRealSize(screenSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    /**
     * Synchronized, so notifications from both observers are handled one at a time and the
     * seen-path list stays consistent. Query or column errors are printed and swallowed, and the
     * cursor is closed in finally either way.
     */
    private synchronized void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            String path = "";
            long dateTaken = 0;
            int width = 0, height = 0;

            // 始终查询外部存储中最近 10 秒内新增的图片
            cursor = BaseApp.getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MEDIA_PROJECTIONS_API_16,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " >= ?",
                    new String[]{System.currentTimeMillis() / 1000 - 10 + ""},
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

            // DATE_ADDED is in seconds, so the cutoff is now/1000 - 10, and DESC order puts the
            // newest image first; only that row is read. With no row, path stays empty and
            // dateTaken stays 0, which the time check rejects.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
                height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
            }


            handleMediaRowData(path, dateTaken, width, height);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    private void handleMediaRowData(String data, long dateTaken, int width, int height) {
        if (checkScreenShot(data, dateTaken, width, height)) {
            WKLoggerUtils.getInstance().d(TAG, "ScreenShot: path = " + data + "; size = " + width + " * "
                    + height + "; date = " + dateTaken);
            // Short-circuit order matters: with no listener, checkCallback is never reached, so
            // the path is not recorded and can still be reported once a listener is set.
            if (mListener != null && !checkCallback(data)) {
                mListener.onShot(data);
            }
        } else {
            // 如果在观察区间媒体数据库有数据改变，又不符合截屏规则，则输出到 log 待分析
            Timber.tag(TAG).w("Media content changed, but not screenshot: path = " + data + "; size = " + width + " * "
                    + height + "; date = " + dateTaken);
        }
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    /**
     * Clears the seen paths and resets the time window before registering, so nothing from an
     * earlier session is reported. Both observers also watch descendant URIs.
     */
    public void startListen() {
        assertInMainThread();
        sHasCallbackPaths.clear();
        mStartListenTime = System.currentTimeMillis();

        Uri mInternalUri = android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        Uri internalObserver = mInternalUri.buildUpon().appendQueryParameter("limit", "1").build();

        mInternalObserver = new MediaContentObserver(internalObserver, mUiHandler);
        Uri mExternalUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri externalObserver = mExternalUri.buildUpon().appendQueryParameter("limit", "1").build();
        mExternalObserver = new MediaContentObserver(externalObserver, mUiHandler);
        mContext.getContentResolver().registerContentObserver(mInternalUri, true, mInternalObserver);
        mContext.getContentResolver().registerContentObserver(mExternalUri, true, mExternalObserver);
    }

    /**
     * Each unregister is guarded on its own, so a failure on one still unregisters the other.
     * Afterwards the context and handler are null, so listening again needs a fresh instance from
     * newInstance.
     */
    public void stopListen() {
        assertInMainThread();
        if (mInternalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExternalObserver = null;
        }
        mContext = null;
        mStartListenTime = 0;
        sHasCallbackPaths.clear();
        mListener = null;
        mUiHandler = null;
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
