// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: holds the image
// viewer's pager and lets the user drag the page up or down to close the viewer (the page shrinks
// as it moves; far enough and the listener's onRelease closes it, else it springs back).
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.lxj.xpopup.interfaces.OnDragChangeListener;
import com.lxj.xpopup.photoview.PhotoView;

public class PhotoViewContainer extends FrameLayout {
    private final int touchSlop;
    private OnDragChangeListener dragChangeListener;
    private float downX, downY;
    private boolean dragging;
    public boolean isReleasing;

    public PhotoViewContainer(Context context) {
        this(context, null);
    }

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        dragChangeListener = listener;
    }

    private View pager() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean currentPageZoomed() {
        View pager = pager();
        if (!(pager instanceof androidx.viewpager.widget.ViewPager)) return false;
        View focused = ((androidx.viewpager.widget.ViewPager) pager).findFocus();
        return focused instanceof PhotoView && ((PhotoView) focused).getScale() > 1.01f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 1.5f
                        && !currentPageZoomed()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View pager = pager();
        if (pager == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return true;
                int dy = (int) (ev.getY() - downY);
                float fraction = Math.min(1f, Math.abs(dy) / (float) Math.max(1, getHeight()));
                float scale = 1f - fraction * 0.2f;
                pager.setTranslationY(dy);
                pager.setScaleX(scale);
                pager.setScaleY(scale);
                if (dragChangeListener != null) dragChangeListener.onDragChange(dy, scale, fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(pager.getTranslationY()) > getHeight() / 6f) {
                        isReleasing = true;
                        if (dragChangeListener != null) dragChangeListener.onRelease();
                    } else {
                        pager.animate().translationY(0).scaleX(1f).scaleY(1f).setDuration(200)
                                .setUpdateListener(a -> {
                                    if (dragChangeListener != null) {
                                        float f = Math.min(1f, Math.abs(pager.getTranslationY()) / (float) Math.max(1, getHeight()));
                                        dragChangeListener.onDragChange((int) pager.getTranslationY(), pager.getScaleX(), f);
                                    }
                                }).start();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
