// Stand-in for BannerViewPager (io.github.zhpan-bannerview:bannerview), which no registry serves:
// a ViewPager2 banner that loops its pages, turns them every interval while its lifecycle is
// resumed, draws page dots under them and can clip itself to rounded corners.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {
    /** Called with the real (not looped) index of the page tapped. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private int interval = 3000;
    private boolean running;
    private boolean resumed = true;
    private float roundCorner;
    private Lifecycle lifecycle;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, interval);
            } else {
                running = false;
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(16));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(6);
        addView(indicatorView, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) indicatorView.setCurrent(adapter.getRealPosition(position));
            }
        });
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        if (this.lifecycle != null) this.lifecycle.removeObserver(this);
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            resumed = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            lifecycle.addObserver(this);
        }
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.mPageClickListener = pageClickListener;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    /** Shows list (requires setAdapter first) and starts turning the pages. */
    public void create(List<? extends T> list) {
        if (adapter == null) throw new NullPointerException("You must set adapter for BannerViewPager");
        adapter.setData(list);
        viewPager.setAdapter(adapter);
        resetCurrent();
        startLoop();
    }

    /** Replaces the pages shown. */
    @SuppressWarnings("NotifyDataSetChanged")
    public void refreshData(List<? extends T> list) {
        if (adapter == null) return;
        stopLoop();
        adapter.setData(list);
        if (viewPager.getAdapter() == null) viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        resetCurrent();
        startLoop();
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorView.setVisibility(visibility);
        return this;
    }

    /** Space between two page dots, in pixels. */
    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        indicatorView.gap = gap;
        indicatorView.invalidate();
        return this;
    }

    /** Space between two pages, in pixels. */
    public BannerViewPager<T> setPageMargin(int margin) {
        viewPager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    /** Clips the banner to corners of radius (pixels). */
    public BannerViewPager<T> setRoundCorner(int radius) {
        roundCorner = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundCorner);
            }
        });
        setClipToOutline(radius > 0);
        invalidateOutline();
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.mPageClickListener = listener;
        return this;
    }

    /** Moves to the page at the real index item. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getListSize() == 0) return;
        int current = viewPager.getCurrentItem();
        int real = adapter.getRealPosition(current);
        viewPager.setCurrentItem(current + (item - real), smoothScroll);
    }

    /**
     * startLoop and stopLoop are private in this stub, so callers cannot start or stop the turning
     * themselves. BannerViewPager makes both public.
     */
    private void startLoop() {
        if (running || !resumed || adapter == null || adapter.getListSize() <= 1) return;
        running = true;
        handler.postDelayed(turnPage, interval);
    }

    private void stopLoop() {
        running = false;
        handler.removeCallbacks(turnPage);
    }

    private void resetCurrent() {
        int size = adapter.getListSize();
        indicatorView.setCount(size);
        if (adapter.isCanLoop()) {
            int middle = BaseBannerAdapter.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % size, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
        indicatorView.setCurrent(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        resumed = true;
        startLoop();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        resumed = false;
        stopLoop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopLoop();
        owner.getLifecycle().removeObserver(this);
        if (lifecycle == owner.getLifecycle()) lifecycle = null;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The page dots: the current one wide and opaque, the others round and faded. */
    private static final class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int count;
        private int current;
        int gap;

        IndicatorView(Context context) {
            super(context);
            gap = (int) (6 * context.getResources().getDisplayMetrics().density);
        }

        void setCount(int count) {
            this.count = count;
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (count <= 1) return;
            float d = getResources().getDisplayMetrics().density;
            float dot = 6 * d, wide = 14 * d;
            float total = (count - 1) * (dot + gap) + wide;
            float x = (getWidth() - total) / 2f;
            float cy = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                float w = i == current ? wide : dot;
                // The dot colours are fixed here: white for the current page and faded white for
                // the others. BannerViewPager lets callers set both with setIndicatorSliderColor.
                paint.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
                canvas.drawRoundRect(x, cy - dot / 2f, x + w, cy + dot / 2f, dot / 2f, dot / 2f, paint);
                x += w + gap;
            }
        }
    }
}
