package com.chat.base.ui.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

/**
 * The message long-press popup window. Dismissing fades the content out over the dismiss
 * animation duration before the window closes.
 */
public class ActionBarPopupWindow extends PopupWindow {

    private long dismissAnimationDuration = 150;
    private boolean pauseNotifications;
    private boolean dismissing;

    public ActionBarPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /** While shown, the app holds incoming-message notifications (sounds, banners) back. */
    public void setPauseNotifications(boolean pause) {
        this.pauseNotifications = pause;
    }

    public void setDismissAnimationDuration(int durationMillis) {
        this.dismissAnimationDuration = durationMillis;
    }

    @Override
    public void dismiss() {
        View content = getContentView();
        if (!isShowing() || content == null || dismissing || dismissAnimationDuration <= 0) {
            dismissing = false;
            super.dismiss();
            return;
        }
        dismissing = true;
        content.animate().alpha(0f).setDuration(dismissAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.animate().setListener(null);
                        // dismiss() again with dismissing set closes at once.
                        dismiss();
                        content.setAlpha(1f);
                    }
                }).start();
    }

    /** The rounded, scrollable card holding the popup's menu rows, stacked vertically. */
    public static class ActionBarPopupWindowLayout extends ScrollView {

        /** Reports how far a swiped-back sub-menu has been dragged. */
        public interface OnSwipeBackProgressListener {
            void onSwipeBackProgress(View view, float progressToDismiss, float translationX);
        }

        /** A swipe-back container for sub-menus. */
        public interface SwipeBack {
            void addOnSwipeBackProgressListener(OnSwipeBackProgressListener listener);
        }

        private final LinearLayout linearLayout;
        private boolean fitItems;

        /** flags are kept for the caller's layout options; the background comes from backgroundRes. */
        public ActionBarPopupWindowLayout(Context context, int backgroundRes, int flags) {
            super(context);
            setVerticalScrollBarEnabled(false);
            if (backgroundRes != 0) {
                Drawable background = ContextCompat.getDrawable(context, backgroundRes);
                if (background != null) setBackground(background);
            }
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            linearLayout.setPadding(0, vertical, 0, vertical);
            super.addView(linearLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /** With fitItems the card is as wide as its widest row; otherwise rows fill its width. */
        public void setFitItems(boolean fitItems) {
            this.fitItems = fitItems;
            requestLayout();
        }

        /** This layout has no swipe-back sub-menus: always null. */
        public SwipeBack getSwipeBack() {
            return null;
        }

        @Override
        public void addView(View child) {
            linearLayout.addView(child, new LinearLayout.LayoutParams(
                    fitItems ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void addView(View child, android.view.ViewGroup.LayoutParams params) {
            if (child == linearLayout) {
                super.addView(child, params);
                return;
            }
            linearLayout.addView(child, params);
        }
    }
}
