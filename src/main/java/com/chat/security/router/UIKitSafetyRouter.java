/*
 * Implements SafetyRouter with this module's screens: the disconnect screen saver, the chat
 * password page and the secondary-verification prompt fragment. openDisconnectScreen starts its
 * activity only when the user's offline_protection setting is 1 and that activity is not already
 * on top. openSetChatPwd always starts its activity from the application context.
 */
package com.chat.security.router;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.FragmentActivity;

import com.chat.base.base.BaseApp;
import com.chat.base.router.SafetyRouter;
import com.chat.base.util.UserSpUtils;
import com.chat.base.utils.ActManagerUtils;
import com.chat.security.center.SecuritySetupPromptFragment;
import com.chat.security.ui.ChatPwdActivity;
import com.chat.security.ui.DisconnectScreenSaverActivity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitSafetyRouter implements SafetyRouter {
    @JvmField
    public static final int $stable = 0;

    @Override
    public void openDisconnectScreen(@NotNull Context context) {
        String disconnectClassName = DisconnectScreenSaverActivity.class.getName();
        // 检查用户是否开启了断线保护功能
        boolean isEnabled = UserSpUtils.INSTANCE.getUserInfo().setting.offline_protection == 1;
        // 如果没开启保护就不打开保护页面，直接返回。
        if (!isEnabled) return;
        // 如果当前显示的是保护页面，就不打开保护页面，直接返回。
        if (ActManagerUtils.Companion.getInstance().isActivityTop(disconnectClassName, context)) return;
        // 打开保护页面
        Intent intent = new Intent(context, DisconnectScreenSaverActivity.class);
        // Started from the caller's own context with no extra flags, unlike openSetChatPwd.
        context.startActivity(intent);
    }

    @Override
    public void openSetChatPwd() {
        Context context = BaseApp.Companion.getContext();
        Intent intent = new Intent(context, ChatPwdActivity.class);
        // Needed because the application context is not an Activity and has no task to start the
        // new activity into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showSecondaryVerificationPrompt(@NotNull FragmentActivity activity) {
        SecuritySetupPromptFragment.Companion.show(activity);
    }
}
