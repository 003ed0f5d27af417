/*
 * Records the latest chooser launch in a private SharedPreferences file and reports it on the next
 * check if it never ended normally. markEnter, markListLoaded and markStage set the record active
 * with destroyed_normally false and stamp the stage and time; markDestroy sets destroyed_normally
 * true. reportPreviousIfNeeded does nothing without an active record, only clears after a normal
 * destroy, and otherwise logs every stored field as a warning before clearing. A markEnter call
 * before reportPreviousIfNeeded overwrites the earlier record, so that launch is never reported.
 */
package com.chat.base.capability.choosechat;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.util.WKLoggerUtils;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 记录“选择会话”页面的最近一次启动现场。
 *
 * 若检查时发现上一份现场未被标记为正常销毁，
 * 说明上一次 ChooseChatActivity 没有走到 onDestroy。
 */
@StabilityInferred(parameters = 1)
public final class ChooseChatLaunchDiagnostics {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final ChooseChatLaunchDiagnostics INSTANCE = new ChooseChatLaunchDiagnostics();

    private static final String TAG = "ChooseChatDiagnostics";
    /**
     * Every method opens this file through the application context, so all callers share one store
     * whichever Context they pass.
     */
    private static final String PREFS_NAME = "choose_chat_launch_diagnostics";

    /**
     * Set true by every mark method and removed only by clear, so its absence means nothing was
     * recorded since the last report.
     */
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_REQUEST_ID = "request_id";
    private static final String KEY_STAGE = "stage";
    private static final String KEY_UPDATED_AT = "updated_at";
    private static final String KEY_MESSAGE_COUNT = "message_count";
    private static final String KEY_TOTAL_CONVERSATIONS = "total_conversations";
    private static final String KEY_VISIBLE_CONVERSATIONS = "visible_conversations";
    private static final String KEY_DESTROYED_NORMALLY = "destroyed_normally";

    private ChooseChatLaunchDiagnostics() {
    }

    /**
     * 标记页面已正常销毁，快照由 reportPreviousIfNeeded 清理。
     */
    @JvmStatic
    public static void markDestroy(@NotNull Context context, @Nullable String requestId) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only flags, request ID, stage and time are rewritten; the counts from earlier stages
        // remain. apply updates the in-memory values at once and writes the file in the
        // background.
        prefs.edit()
                .putBoolean(KEY_ACTIVE, true)
                .putBoolean(KEY_DESTROYED_NORMALLY, true)
                .putString(KEY_REQUEST_ID, requestId == null ? "" : requestId)
                .putString(KEY_STAGE, "destroy")
                .putLong(KEY_UPDATED_AT, System.currentTimeMillis())
                .apply();
        WKLoggerUtils.Companion.getInstance().d(TAG, "destroy requestId=" + (requestId == null ? "" : requestId));
    }

    @JvmStatic
    public static void markEnter(@NotNull Context context, @Nullable String requestId, int messageCount) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Both conversation counts reset to -1, the same default the report reads, so a record
        // that never reached list_loaded logs -1 for them.
        prefs.edit()
                .putBoolean(KEY_ACTIVE, true)
                .putBoolean(KEY_DESTROYED_NORMALLY, false)
                .putString(KEY_REQUEST_ID, requestId == null ? "" : requestId)
                .putString(KEY_STAGE, "enter")
                .putLong(KEY_UPDATED_AT, System.currentTimeMillis())
                .putInt(KEY_MESSAGE_COUNT, messageCount)
                .putInt(KEY_TOTAL_CONVERSATIONS, -1)
                .putInt(KEY_VISIBLE_CONVERSATIONS, -1)
                .apply();
        WKLoggerUtils.Companion.getInstance().d(TAG, "enter requestId=" + (requestId == null ? "" : requestId) + " messageCount=" + messageCount);
    }

    @JvmStatic
    public static void markListLoaded(
            @NotNull Context context,
            @Nullable String requestId,
            int totalConversations,
            int visibleConversations
    ) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // message_count from markEnter is left as it was; only the two conversation counts change.
        prefs.edit()
                .putBoolean(KEY_ACTIVE, true)
                .putBoolean(KEY_DESTROYED_NORMALLY, false)
                .putString(KEY_REQUEST_ID, requestId == null ? "" : requestId)
                .putString(KEY_STAGE, "list_loaded")
                .putLong(KEY_UPDATED_AT, System.currentTimeMillis())
                .putInt(KEY_TOTAL_CONVERSATIONS, totalConversations)
                .putInt(KEY_VISIBLE_CONVERSATIONS, visibleConversations)
                .apply();
        WKLoggerUtils.Companion.getInstance().d(TAG, "list_loaded requestId=" + (requestId == null ? "" : requestId) + " total=" + totalConversations + " visible=" + visibleConversations);
    }

    @JvmStatic
    public static void markStage(@NotNull Context context, @Nullable String requestId, @NotNull String stage) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Any caller string becomes the stage and counts are untouched; since destroyed_normally
        // goes back to false, a markStage after markDestroy makes the next check report the
        // launch.
        prefs.edit()
                .putBoolean(KEY_ACTIVE, true)
                .putBoolean(KEY_DESTROYED_NORMALLY, false)
                .putString(KEY_REQUEST_ID, requestId == null ? "" : requestId)
                .putString(KEY_STAGE, stage)
                .putLong(KEY_UPDATED_AT, System.currentTimeMillis())
                .apply();
        WKLoggerUtils.Companion.getInstance().d(TAG, stage + " requestId=" + (requestId == null ? "" : requestId));
    }

    @JvmStatic
    public static void reportPreviousIfNeeded(@NotNull Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Inactive means no launch was recorded since the last clear, so there is nothing to
        // report or clear.
        if (!prefs.getBoolean(KEY_ACTIVE, false)) {
            return;
        }
        // A normal destroy needs no log; clearing lets the next check start empty.
        if (prefs.getBoolean(KEY_DESTROYED_NORMALLY, false)) {
            INSTANCE.clear(context);
            return;
        }
        WKLoggerUtils logger = WKLoggerUtils.Companion.getInstance();
        String requestId = prefs.getString(KEY_REQUEST_ID, "");
        String stage = prefs.getString(KEY_STAGE, "");
        // Defaults used here for keys never written are 0 for time and -1 for counts.
        logger.w(
                TAG,
                "previous ChooseChatActivity did not finish normally"
                        + " requestId=" + (requestId == null ? "" : requestId)
                        + " stage=" + (stage == null ? "" : stage)
                        + " updatedAt=" + prefs.getLong(KEY_UPDATED_AT, 0L)
                        + " messageCount=" + prefs.getInt(KEY_MESSAGE_COUNT, -1)
                        + " totalConversations=" + prefs.getInt(KEY_TOTAL_CONVERSATIONS, -1)
                        + " visibleConversations=" + prefs.getInt(KEY_VISIBLE_CONVERSATIONS, -1)
        );
        // Cleared after logging so the same unfinished launch is reported only once.
        INSTANCE.clear(context);
    }

    private void clear(Context context) {
        // Removes every key in the file, including active.
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
