package com.chat.base.kotlin.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.chat.base.util.ScreenCaptureSetting;
import com.chat.base.utils.ActManagerUtils;
import com.chat.base.utils.language.WKMultiLanguageUtil;
import com.chat.base.views.swipeback.SwipeBackActivity;

import org.jetbrains.annotations.Nullable;

public abstract class WKComposeActivity extends SwipeBackActivity {

    /**
     * 锁定竖屏方向。
     */
    private final boolean lockPortraitOrientation = true;

    /**
     * 禁用截屏。
     */
    private boolean disableScreenshot = false;

    public boolean getDisableScreenshot() {
        return disableScreenshot;
    }

    public boolean getLockPortraitOrientation() {
        return lockPortraitOrientation;
    }

    public boolean supportSlideBack() {
        // The slide-back gesture is enabled only below API 29.
        return Build.VERSION.SDK_INT < 29;
    }

    /**
     * 仅在 Android 8.0 上隐藏 ActionBar 并设置布局标志。
     */
    private void applyAndroidOOrientationWorkaround() {
        // Only API 26 gets this; on other levels the action bar and UI flags are left untouched.
        if (Build.VERSION.SDK_INT != 26) { // Build.VERSION_CODES.O
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyAndroidOOrientationWorkaround();

        if (getLockPortraitOrientation()) {
            // 固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        WKMultiLanguageUtil.getInstance().setConfiguration();

        // 启用左边缘滑动返回
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
        getSwipeBackLayout().setEnableGesture(supportSlideBack());

        ScreenCaptureSetting.applyToActivity(this, getDisableScreenshot());

        // Paired with the removal in onDestroy, so the manager drops the activity when it is
        // destroyed.
        ActManagerUtils.Companion.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        ActManagerUtils.Companion.getInstance().removeActivity(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted to the decor view so the screenshot setting is reapplied on a later main-thread
        // pass; the guard skips activities that finished or were destroyed before it ran.
        getWindow().getDecorView().post(() -> {
            applyScreenCaptureSetting(this);
        });
    }

    public static void applyScreenCaptureSetting(WKComposeActivity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ScreenCaptureSetting.applyToActivity(activity, activity.getDisableScreenshot());
        }
    }
}
