/*
 * Reads the installed app's version code and checks whether a message list already holds a message
 * with a given order sequence. Both are stateless helpers reached through the single INSTANCE.
 */
package com.chat.base.kotlin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.chat.base.msgitem.WKUIChatMsgItemEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KotlinUtil {
    @NotNull
    public static final KotlinUtil INSTANCE = new KotlinUtil();

    private KotlinUtil() {
    }

    /**
     * 获取应用版本号。
     */
    public final int getVersionCode(@NotNull Context context) {
        // Stays 0 when the package lookup fails, so callers get 0 rather than an exception for an
        // unknown package.
        int versionCode = 0;
        try {
            // Flags 0 asks for no extra package data; only the plain version fields are needed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            Log.d("AppVersion", "Version Code: " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 判断消息集合中是否已经存在指定 seq 的消息。
     */
    public final boolean isContainsSeq(@Nullable List<WKUIChatMsgItemEntity> messages, long seq) {
        // A null or empty list has nothing to match, so the check answers false without looping.
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        for (WKUIChatMsgItemEntity item : messages) {
            // Compares the wrapped message's orderSeq and stops at the first match. For example,
            // with seqs 5, 7, 9 and seq 7, it returns true after two items.
            if (item.wkMsg.orderSeq == seq) {
                return true;
            }
        }
        return false;
    }
}
