// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: the base of every
// popup. It is shown full screen in a transparent dialog over its activity, with a shadow behind
// its content; the content enters and leaves with the animation set; a tap outside or back closes
// it when allowed. It is a LifecycleOwner (created on first show, resumed while shown, destroyed
// on destroy() or with its activity).
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public Dialog dialog;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final LifecycleRegistry lifecycleRegistry;
    private boolean isCreated;
    private ValueAnimator shadowAnimator;
    private final DefaultLifecycleObserver activityObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        lifecycleRegistry = new LifecycleRegistry(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The layout of the popup's own content (0: none). */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Width of the content in pixels (0: its own). */
    protected int getPopupWidth() {
        return popupInfo == null ? 0 : popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo == null ? 0 : popupInfo.popupHeight;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    /** Builds the content: by default the impl layout, inflated into this view. */
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
    }

    /** The content (the child that is not the shadow): taps outside it count as outside. */
    public View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public View getPopupImplView() {
        View content = getPopupContentView();
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return content;
    }

    protected PopupAnimation defaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    protected int getAnimationDuration() {
        return popupInfo == null || popupInfo.animationDuration < 0 ? 300 : popupInfo.animationDuration;
    }

    public Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        popupStatus = PopupStatus.Showing;
        if (!isCreated) {
            isCreated = true;
            addInnerContent();
            initPopupContent();
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(activityObserver);
            }
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    if (BasePopupView.this.onBackPressed()) return;
                    if (popupInfo.isDismissOnBackPressed
                            && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(BasePopupView.this))) {
                        BasePopupView.this.dismiss();
                    }
                }
            };
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this);
            dialog.setCancelable(false);
            // isLightStatusBar is never read when the window is set up, so the status bar keeps
            // its look, while XPopup sets light status bar icons on the popup's window when asked.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        beforeShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        dialog.show();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        post(() -> {
            doShowAnimation();
            handler.postDelayed(this::doAfterShow, getAnimationDuration());
        });
        return this;
    }

    private void doAfterShow() {
        if (popupStatus != PopupStatus.Showing) return;
        popupStatus = PopupStatus.Show;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        popupStatus = PopupStatus.Dismissing;
        beforeDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        doDismissAnimation();
        handler.postDelayed(this::doAfterDismiss, getAnimationDuration());
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(this::dismiss, Math.max(0, delay));
    }

    private void doAfterDismiss() {
        if (popupStatus != PopupStatus.Dismissing) return;
        popupStatus = PopupStatus.Dismiss;
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window may already be gone with its activity
            }
        }
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) destroy();
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    /** Frees the popup for good: its lifecycle ends and its views are removed. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Activity activity = getActivity();
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(activityObserver);
        }
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        if (shadowAnimator != null) shadowAnimator.cancel();
        removeAllViews();
        dialog = null;
        isCreated = false;
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    /** True: the back press is handled by the popup itself. */
    protected boolean onBackPressed() {
        return false;
    }

    protected void doShowAnimation() {
        animateShadow(true);
        View content = getPopupContentView();
        if (content == null) return;
        PopupAnimation anim = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : defaultAnimation();
        int duration = getAnimationDuration();
        switch (anim) {
            case ScaleAlphaFromCenter:
                content.setScaleX(0.85f);
                content.setScaleY(0.85f);
                content.setAlpha(0f);
                content.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start();
                break;
            case TranslateAlphaFromBottom:
            case TranslateFromBottom:
                content.setTranslationY(content.getHeight() > 0 ? content.getHeight() : getHeight());
                if (anim == PopupAnimation.TranslateAlphaFromBottom) content.setAlpha(0f);
                content.animate().translationY(0f).alpha(1f).setDuration(duration).start();
                break;
            case TranslateFromTop:
                content.setTranslationY(-(content.getHeight() > 0 ? content.getHeight() : getHeight()));
                content.animate().translationY(0f).setDuration(duration).start();
                break;
            default:
                break;
        }
    }

    protected void doDismissAnimation() {
        animateShadow(false);
        View content = getPopupContentView();
        if (content == null) return;
        PopupAnimation anim = popupInfo.popupAnimation != null ? popupInfo.popupAnimation : defaultAnimation();
        int duration = getAnimationDuration();
        switch (anim) {
            case ScaleAlphaFromCenter:
                content.animate().scaleX(0.85f).scaleY(0.85f).alpha(0f).setDuration(duration).start();
                break;
            case TranslateAlphaFromBottom:
            case TranslateFromBottom:
                content.animate().translationY(content.getHeight()).alpha(
                        anim == PopupAnimation.TranslateAlphaFromBottom ? 0f : 1f).setDuration(duration).start();
                break;
            case TranslateFromTop:
                content.animate().translationY(-content.getHeight()).setDuration(duration).start();
                break;
            default:
                break;
        }
    }

    private void animateShadow(boolean show) {
        if (popupInfo == null || !popupInfo.hasShadowBg) return;
        if (shadowAnimator != null) shadowAnimator.cancel();
        int shadow = popupInfo.shadowBgColor;
        shadowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                show ? Color.TRANSPARENT : shadow, show ? shadow : Color.TRANSPARENT);
        shadowAnimator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        shadowAnimator.setDuration(getAnimationDuration());
        shadowAnimator.start();
    }

    /**
     * Only ACTION_UP is looked at, so no drag is tracked: enableDrag is never read and
     * XPopupCallback.onDrag is never called, while XPopup lets a bottom popup be dragged down to
     * close it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            if (content != null) content.getGlobalVisibleRect(rect);
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            if (content == null || !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (popupInfo != null && popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (popupInfo != null && popupInfo.isDismissOnTouchOutside) dismiss();
            }
        }
        // Every touch is consumed and isClickThrough is never read, so nothing behind the popup
        // gets the touch, while XPopup, with isClickThrough set, passes touches outside the
        // content on to the activity.
        return true;
    }

    /** Wraps the impl layout in a container placed by gravity, for the center/bottom/attach kinds. */
    protected FrameLayout addContainer(int gravity, int width) {
        FrameLayout container = new FrameLayout(getContext());
        container.setClickable(true);
        // Height is always WRAP_CONTENT: popupHeight and maxHeight are never applied here, while
        // XPopup sizes the content to popupHeight and caps it at maxHeight.
        LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT, gravity);
        addView(container, lp);
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
        }
        return container;
    }

    protected static int defaultGravity() {
        return Gravity.CENTER;
    }
}
