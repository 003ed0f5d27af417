/*
 * Holds the scrim and popup setup for a message's long-press menu without keeping the popup
 * itself. createContainer returns a container that calls onDismissRequested on a back key, on a
 * down event no child takes, and on taps outside the popup content. It reads the current popup
 * through popupWindowProvider each time. createPopupWindow wraps that container in an
 * ActionBarPopupWindow whose dismiss reports back through onWindowDismissed.
 * measureAndConfigurePopupWindow sets the window flags and measures the container, and
 * showPopupWindow places the window at a computed position and then calls onShown.
 */
package com.chat.base.msgitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.ui.components.ActionBarPopupWindow;
import com.chat.base.ui.components.ChatScrimPopupContainerLayout;
import com.chat.base.utils.AndroidUtilities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "弹窗 scrim 语义" 的集中地：包括
 *   1) ChatScrimPopupContainerLayout 的构造（keyEvent / touchEvent 点外关闭）；
 *   2) PopupWindow 的默认配置（dismissAnimationDuration / focusable / inputMode 等）；
 *   3) 弹窗展示与坐标设置。
 * <p>
 * 它不持有 popup 实例。
 */
@StabilityInferred(parameters = 0)
public final class ChatPopupScrimHelper {

    private final Context context;

    public ChatPopupScrimHelper(@NotNull Context context) {
        this.context = context;
    }

    /**
     * 构造一个 scrim popup 容器。它的行为是：
     *   - hitRect 之外的点击会触发 dismiss（由回调 onDismissRequested 决定是否真正关闭）；
     *   - 监听 back 键并在 popup 存在时触发 dismiss。
     */
    public @NotNull ChatScrimPopupContainerLayout createContainer(
            @NotNull Function0<? extends ActionBarPopupWindow> popupWindowProvider,
            @NotNull Function1<? super Boolean, Unit> onDismissRequested,
            @NotNull RectF hitRect) {
        ChatScrimPopupContainerLayout container = new ChatScrimPopupContainerLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Events with a repeat count above 0, from a held key, are skipped. The event
                // still reaches super in every case.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    ActionBarPopupWindow w = popupWindowProvider.invoke();
                    // Dismissal is asked for only while the provider returns a popup, and true is
                    // always passed.
                    if (w != null) onDismissRequested.invoke(true);
                }
                return super.dispatchKeyEvent(event);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Children get the event first. A down event that no child consumes counts as a
                // touch outside the content and asks for dismissal, and the unconsumed result is
                // still returned.
                boolean isInternal = super.dispatchTouchEvent(ev);
                if (ev.getAction() == MotionEvent.ACTION_DOWN && !isInternal) {
                    ActionBarPopupWindow w = popupWindowProvider.invoke();
                    if (w != null) onDismissRequested.invoke(true);
                }
                return isInternal;
            }

            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };

        // Handles touches that reach the container itself. It always returns false, so it never
        // consumes an event.
        container.setOnTouchListener(new View.OnTouchListener() {
            // Buffer reused by getLocationInWindow, so a down event does not allocate.
            private final int[] loc = new int[2];

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent ev) {
                ActionBarPopupWindow w = popupWindowProvider.invoke();
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (w != null && w.isShowing()) {
                        View cv = w.getContentView();
                        cv.getLocationInWindow(loc);
                        // hitRect is rebuilt on every down event from the content view's window
                        // position and measured size, and written into the caller's RectF. For
                        // example, content at (40, 300) sized 200x150 gives (40, 300, 240, 450).
                        hitRect.set(loc[0], loc[1], loc[0] + cv.getMeasuredWidth(), loc[1] + cv.getMeasuredHeight());
                        if (!hitRect.contains(ev.getX(), ev.getY())) {
                            onDismissRequested.invoke(true);
                        }
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Reports the release as a click through performClick, since the listener
                    // itself consumes nothing.
                    v.performClick();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                    // ACTION_OUTSIDE asks for dismissal whenever the popup is showing, without any
                    // bounds check.
                    if (w != null && w.isShowing()) onDismissRequested.invoke(true);
                }
                return false;
            }
        });

        return container;
    }

    /**
     * 构造 ActionBarPopupWindow。dismiss 后的清理由调用方在 onWindowDismissed 回调里处理。
     */
    public @NotNull ActionBarPopupWindow createPopupWindow(
            @NotNull ChatScrimPopupContainerLayout containerLayout,
            @NotNull Function1<? super ActionBarPopupWindow, Unit> onWindowDismissed) {
        return new ActionBarPopupWindow(containerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
                // Runs after super.dismiss and passes this window, so the caller's cleanup follows
                // the window's own dismiss and can tell which popup closed.
                onWindowDismissed.invoke(this);
            }
        };
    }

    public void measureAndConfigurePopupWindow(
            @NotNull ActionBarPopupWindow window,
            @NotNull ChatScrimPopupContainerLayout container,
            int animationStyle) {
        window.setPauseNotifications(true);
        window.setDismissAnimationDuration(220);
        window.setOutsideTouchable(true);
        window.setClippingEnabled(true);
        window.setAnimationStyle(animationStyle);
        window.setFocusable(true);
        // Measures the container with at most dp(1000) each way, so it has a measured size before
        // it is shown; these are upper limits, not exact sizes.
        container.measure(
                View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(1000), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(1000), View.MeasureSpec.AT_MOST));
        // Keeps the popup from asking for the soft keyboard even though the window was made
        // focusable above.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Lets the content view take focus in touch mode, so the focusable window's content can
        // receive key events such as back.
        window.getContentView().setFocusableInTouchMode(true);
    }

    public void showPopupWindow(
            @Nullable ActionBarPopupWindow window,
            @NotNull View anchor,
            @NotNull ChatPopupPositionHelper.PopupPosition position,
            @NotNull Function0<Unit> onShown) {
        // Does not show anything over a finishing or destroyed Activity, and onShown is not called
        // then. A context that is not an Activity skips this check.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // A null window also returns without calling onShown.
        if (window == null) return;
        // The position is taken in the anchor's window, measured from the top-start corner.
        window.showAtLocation(anchor, Gravity.TOP | Gravity.START, position.getX(), position.getY());
        onShown.invoke();
    }
}
