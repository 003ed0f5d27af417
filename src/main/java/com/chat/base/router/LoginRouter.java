package com.chat.base.router;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Login-related navigation; PC login needs an Activity, password reset needs no context, others
 * take a Context.
 */
public interface LoginRouter {
    void openPcLogin(@NotNull Activity activity);

    void openResetLoginPwd();

    void openChooseAreaCode(@NotNull Context context);

    void openWebLoginDesc(@NotNull Context context);
}
