/*
 * Sets up the UI kit runtime from an Application. Each call binds the given GlobalViewModel, and
 * an atomic flag lets the first call alone start the routers, notification and refresh tasks, the
 * multi-forward content type, the word filters and the expired flame-message cleanup. Any cached
 * sensitive words are restored into SensitiveWordsStore before the sync of those words is
 * launched.
 */
package com.chat.uikit.runtime;

import android.app.Application;
import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.MessageContentHelp;
import com.chat.api.entity.message.SensitiveWords;
import com.chat.base.global.GlobalViewModel;
import com.chat.base.task.FlameMessageCleanupManager;
import com.chat.base.util.SPUtils;
import com.chat.base.util.WKGsonUtils;
import com.chat.uikit.chat.msgmodel.WKMultiForwardContent;
import com.chat.uikit.initializer.UIKitRouterInitializer;
import com.chat.uikit.message.GroupSystemInfoChannelRefreshTaskManager;
import com.chat.uikit.message.MessageNotificationTaskManager;
import com.chat.uikit.message.ProhibitWordModel;
import com.chat.uikit.message.SensitiveWordsStore;
import com.chat.uikit.message.SensitiveWordsSyncTaskManager;
import com.chat.uikit.notification.CallNotificationRegistrar;
import com.chat.uikit.state.UIKitGlobalViewModelStore;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitRuntimeInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final UIKitRuntimeInitializer INSTANCE = new UIKitRuntimeInitializer();
    /**
     * compareAndSet(false, true) succeeds for exactly one caller, even when calls run at the same
     * time, so the setup block cannot run twice. The flag is never reset.
     */
    @NotNull
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private UIKitRuntimeInitializer() {
    }

    @JvmStatic
    public static final void initialize(@NotNull Application application, @NotNull GlobalViewModel globalViewModel) {
        // This runs outside the guard, so a later call with a different GlobalViewModel rebinds it
        // without restarting any of the services.
        UIKitGlobalViewModelStore.bindGlobalViewModel(globalViewModel);
        // the one-time setup below runs only on the first call
        if (initialized.compareAndSet(false, true)) {
            CallNotificationRegistrar.getInstance().observeCallNotifications();
            UIKitRouterInitializer.registerRouters();
            MessageNotificationTaskManager.start();
            GroupSystemInfoChannelRefreshTaskManager.start();
            MessageContentHelp.registerContentClassSafely(WKMultiForwardContent.class);
            // The empty-string default means a missing entry is skipped by the isEmpty check, and
            // no JSON parse is attempted.
            String cachedWords = SPUtils.INSTANCE.get("wk_sensitive_words", "");
            if (!TextUtils.isEmpty(cachedWords)) {
                SensitiveWordsStore.setSensitiveWords(WKGsonUtils.Companion.getInstance().fromJson(cachedWords, SensitiveWords.class));
            }
            // This comes after the cached restore above, so the stored words are already set when
            // the sync is launched.
            SensitiveWordsSyncTaskManager.launchSync();
            ProhibitWordModel.Companion.getInstance().syncProhibitWords();
            FlameMessageCleanupManager.launchCleanupExpiredFlameMessages();
        }
    }
}
