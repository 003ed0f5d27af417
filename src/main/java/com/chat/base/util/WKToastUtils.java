/*
 * Shows short toasts from any thread. Each public method hands its text to show, which drops null
 * or empty text and runs showOnMain on the main thread, either at once or through a handler post.
 * showOnMain cancels the toast held in lastToast before showing the new one. lastToast is only
 * read and written on the main thread, so it needs no lock.
 */
package com.chat.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.chat.base.base.BaseApp;

/**
 * Shows short toasts on the main thread with the application context. A new toast replaces the
 * one still on screen.
 */
public class WKToastUtils {

    /**
     * The field is volatile so the unlocked first check in getInstance sees a fully built object.
     * The second check inside the lock keeps two racing threads from creating two instances.
     */
    private static volatile WKToastUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast lastToast;

    private WKToastUtils() {
    }

    public static WKToastUtils getInstance() {
        if (instance == null) {
            synchronized (WKToastUtils.class) {
                if (instance == null) {
                    instance = new WKToastUtils();
                }
            }
        }
        return instance;
    }

    public void showToast(String text) {
        show(text);
    }

    public void showToastNormal(String text) {
        show(text);
    }

    public void showToastSuccess(String text) {
        show(text);
    }

    public void showToastFail(String text) {
        show(text);
    }

    private void show(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(text);
        } else {
            mainHandler.post(() -> showOnMain(text));
        }
    }

    private void showOnMain(String text) {
        Context context = BaseApp.getContext();
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
