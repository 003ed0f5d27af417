/*
 * Implements CircleRouter by opening the circle detail, circle square and my-circle screens. Each
 * method first asks UChatFeatureRestrictionInterceptor whether the OPEN_CIRCLE feature is
 * restricted for the context and, if so, returns without opening anything. Detail navigation goes
 * through the activity's own start helper, while the other two build explicit intents.
 */
package com.chat.wkcircle.router;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.CircleRouter;
import com.chat.uikit.security.UChatFeatureRestrictionInterceptor;
import com.chat.wkcircle.ui.CircleCircleMyActivity;
import com.chat.wkcircle.ui.CircleDetailActivity;
import com.chat.wkcircle.ui.CircleSquareActivity;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UIKitCircleRouter implements CircleRouter {

    @JvmField
    public static final int $stable = 0;

    @Override
    public void openCircleDetail(@NotNull Context context, @NotNull String circleNo, int tabIndex) {
        if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                context,
                UChatFeatureRestrictionInterceptor.Feature.OPEN_CIRCLE
        )) {
            return;
        }
        // circleNo and tabIndex are passed through unchanged; the detail activity's start helper
        // decides how to use them.
        CircleDetailActivity.Companion.start(context, circleNo, tabIndex);
    }

    @Override
    public void openCircleSquare(@NotNull Context context) {
        if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                context,
                UChatFeatureRestrictionInterceptor.Feature.OPEN_CIRCLE
        )) {
            return;
        }
        Intent intent = new Intent(context, CircleSquareActivity.class);
        // Only the square launch carries the set_result extra, set to true; the my-circle launch
        // adds no extras.
        intent.putExtra("set_result", true);
        // NEW_TASK is needed when the context is not an activity, such as an application context,
        // since startActivity from such a context fails without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openMyCircle(@NotNull Context context) {
        if (UChatFeatureRestrictionInterceptor.isFeatureRestricted(
                context,
                UChatFeatureRestrictionInterceptor.Feature.OPEN_CIRCLE
        )) {
            return;
        }
        Intent intent = new Intent(context, CircleCircleMyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
