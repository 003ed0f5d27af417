/*
 * Implements LoginRouter by starting login-module Activities. Three methods launch from the
 * Context or Activity the caller supplies. openResetLoginPwd has no parameter and uses the
 * appContext kept since construction. Every Intent carries FLAG_ACTIVITY_NEW_TASK, so a launch
 * from a non-Activity Context still works.
 */
package com.chat.login.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.LoginRouter;
import com.chat.base.util.UserSpUtils;
import com.chat.login.ui.ChooseAreaCodeActivity;
import com.chat.login.ui.PCLoginViewActivity;
import com.chat.login.ui.WKResetLoginPwdActivity;
import com.chat.login.ui.WKWebLoginActivity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/** 通过启动 Activity 实现的 {@link LoginRouter}。 */
@StabilityInferred(parameters = 0)
public final class UIKitLoginRouter implements LoginRouter {
    @JvmField
    public static final int $stable = 8;
    /**
     * Kept only for openResetLoginPwd; LoginRouterInitializer documents it as an Application-level
     * Context.
     */
    private final Context appContext;

    public UIKitLoginRouter(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void openChooseAreaCode(@NotNull Context context) {
        Intent intent = new Intent(context, ChooseAreaCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openPcLogin(@NotNull Activity activity) {
        Intent intent = new Intent(activity, PCLoginViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void openResetLoginPwd() {
        // Uses the stored appContext because this method receives none, which is why NEW_TASK is
        // required here.
        Intent intent = new Intent(appContext, WKResetLoginPwdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras carry the stored user's login_type as type, canEditPhone false, and a fixed
        // logintype of 1. login_type is read straight from getUserInfo(), so user info is expected
        // to exist when this runs.
        intent.putExtra("type", UserSpUtils.INSTANCE.getUserInfo().login_type);
        intent.putExtra("canEditPhone", false);
        intent.putExtra("logintype", 1);
        appContext.startActivity(intent);
    }

    @Override
    public void openWebLoginDesc(@NotNull Context context) {
        Intent intent = new Intent(context, WKWebLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
