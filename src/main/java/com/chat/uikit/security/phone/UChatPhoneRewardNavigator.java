/*
 * Opens the phone reward flow by choosing a target activity from the stored user's zone and phone.
 */
package com.chat.uikit.security.phone;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.entiry.UserInfoEntity;
import com.chat.base.util.UserSpUtils;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UChatPhoneRewardNavigator {
    @NotNull
    private static final String ACCOUNT_BINDING_ACTIVITY = "com.chat.security.ui.AccountBindingActivity";
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final UChatPhoneRewardNavigator INSTANCE = new UChatPhoneRewardNavigator();

    private UChatPhoneRewardNavigator() {
    }

    public final void openPhoneRewardScreen(@NotNull Context context) {
        UserInfoEntity userInfo = UserSpUtils.INSTANCE.getUserInfo();
        // When isMainlandZone accepts the stored zone and phone, UChatPhoneRewardVerifyActivity
        // opens. Otherwise the intent names ACCOUNT_BINDING_ACTIVITY by string, so that class is
        // looked up only when the activity starts.
        context.startActivity(UChatPhoneRewardPolicyKt.isMainlandZone(userInfo.zone, userInfo.phone) ? new Intent(context, UChatPhoneRewardVerifyActivity.class) : new Intent().setClassName(context, ACCOUNT_BINDING_ACTIVITY));
    }
}
