// Stand-in for XPopup's ImageViewerPopupView (com.github.li-xiaojun:XPopup, which no registry
// serves): a full-screen pager over a list of images. Each page is built by the image loader; the
// source image's snapshot grows from the source view's place to the full page on show and shrinks
// back on dismiss; pages can be dragged up or down to close; the indicator shows "n/total" and the
// save button stores the current image in the gallery.
package com.lxj.xpopup.core;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnDragChangeListener;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.widget.BlankView;
import com.lxj.xpopup.widget.HackyViewPager;
import com.lxj.xpopup.widget.PhotoViewContainer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView implements OnDragChangeListener, View.OnClickListener {
    protected PhotoViewContainer photoViewContainer;
    protected BlankView placeholderView;
    protected TextView tv_pager_indicator;
    protected TextView tv_save;
    protected HackyViewPager pager;
    public List<Object> mediaEntity = new ArrayList<>();
    public XPopupImageLoader imageLoader;
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected OnImageViewerLongPressListener longPressListener;
    public int position;
    protected ImageView srcView;
    protected List<View> srcViews = new ArrayList<>();
    protected PhotoView snapshotView;
    protected boolean isShowPlaceholder = true;
    protected boolean isShowSaveBtn = true;
    protected boolean isShowIndicator = true;
    protected boolean isShowMoreButton;
    protected boolean isInfinite;
    private final Rect srcRect = new Rect();
    private int backgroundColor = 0xFF131313;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected PopupAnimation defaultAnimation() {
        return PopupAnimation.NoAnimation;
    }

    @Override
    protected void addInnerContent() {
        Context c = getContext();
        float density = getResources().getDisplayMetrics().density;
        photoViewContainer = new PhotoViewContainer(c);
        photoViewContainer.setId(idOf("photoViewContainer"));
        addView(photoViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager = new HackyViewPager(c);
        pager.setId(idOf("pager"));
        photoViewContainer.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeholderView = new BlankView(c);
        placeholderView.setId(idOf("placeholderView"));
        placeholderView.setVisibility(INVISIBLE);
        photoViewContainer.addView(placeholderView, new LayoutParams(0, 0));
        tv_pager_indicator = new TextView(c);
        tv_pager_indicator.setId(idOf("tv_pager_indicator"));
        tv_pager_indicator.setTextColor(Color.WHITE);
        addView(tv_pager_indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        tv_save = new TextView(c);
        tv_save.setId(idOf("tv_save"));
        tv_save.setTextColor(Color.WHITE);
        tv_save.setText("Save");
        int pad = (int) (16 * density);
        tv_pager_indicator.setPadding(pad, pad, pad, pad);
        tv_save.setPadding(pad, pad, pad, pad);
        addView(tv_save, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        // A subclass's own layout (its buttons) lies over the pager, as XPopup adds it.
        if (getImplLayoutId() != 0) LayoutInflater.from(c).inflate(getImplLayoutId(), this, true);
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    @Override
    protected void initPopupContent() {
        if (tv_pager_indicator == null) tv_pager_indicator = findByName("tv_pager_indicator");
        if (tv_save == null) tv_save = findByName("tv_save");
        if (placeholderView == null) placeholderView = findByName("placeholderView");
        if (photoViewContainer == null) photoViewContainer = findByName("photoViewContainer");
        if (pager == null) pager = findByName("pager");
        photoViewContainer.setOnDragChangeListener(this);
        PhotoViewAdapter adapter = new PhotoViewAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        pager.setVisibility(INVISIBLE);
        addOrUpdateSnapshot();
        pager.addOnPageChangeListener(adapter);
        if (!isShowIndicator) tv_pager_indicator.setVisibility(GONE);
        if (!isShowSaveBtn) {
            tv_save.setVisibility(GONE);
        } else {
            tv_save.setOnClickListener(this);
        }
    }

    /** The pager position shown now. */
    public int getCurrentPosition() {
        return position;
    }

    /** The real index of the page at position (pages repeat when infinite). */
    protected int getRealPosition() {
        return isInfinite && !mediaEntity.isEmpty() ? position % mediaEntity.size() : position;
    }

    /** Shows the source image (a snapshot) where the source view is, ready to grow to full page. */
    protected void addOrUpdateSnapshot() {
        if (srcView == null) return;
        if (snapshotView == null) {
            snapshotView = new PhotoView(getContext());
            snapshotView.setEnabled(false);
            photoViewContainer.addView(snapshotView);
            snapshotView.setScaleType(srcView.getScaleType());
        }
        snapshotView.setScaleType(srcView.getScaleType());
        updateSrcRect();
        snapshotView.setTranslationX(srcRect.left);
        snapshotView.setTranslationY(srcRect.top);
        ViewGroup.LayoutParams lp = snapshotView.getLayoutParams();
        lp.width = srcRect.width();
        lp.height = srcRect.height();
        snapshotView.setLayoutParams(lp);
        setupPlaceholder();
        if (imageLoader != null) {
            int real = getRealPosition();
            if (real >= 0 && real < mediaEntity.size()) {
                imageLoader.loadSnapshot(mediaEntity.get(real), snapshotView, srcView);
            }
        } else if (srcView.getDrawable() != null) {
            snapshotView.setImageDrawable(srcView.getDrawable().getConstantState() != null
                    ? srcView.getDrawable().getConstantState().newDrawable() : srcView.getDrawable());
        }
    }

    private void updateSrcRect() {
        if (srcView == null) return;
        int[] src = new int[2];
        srcView.getLocationOnScreen(src);
        int[] self = new int[2];
        getLocationOnScreen(self);
        srcRect.set(src[0] - self[0], src[1] - self[1],
                src[0] - self[0] + srcView.getWidth(), src[1] - self[1] + srcView.getHeight());
    }

    private void setupPlaceholder() {
        if (placeholderView == null) return;
        placeholderView.setVisibility(isShowPlaceholder && srcView != null ? VISIBLE : INVISIBLE);
        if (srcView == null) return;
        placeholderView.setTranslationX(srcRect.left);
        placeholderView.setTranslationY(srcRect.top);
        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        lp.width = srcRect.width();
        lp.height = srcRect.height();
        placeholderView.setLayoutParams(lp);
    }

    /** Where the snapshot ends up on show: the source image fitted into the whole view. */
    protected Rect getSnapshotEndRect() {
        int w = getWidth(), h = getHeight();
        Drawable d = snapshotView != null ? snapshotView.getDrawable() : null;
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return new Rect(0, 0, w, h);
        float scale = Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight());
        int dw = (int) (d.getIntrinsicWidth() * scale), dh = (int) (d.getIntrinsicHeight() * scale);
        int l = (w - dw) / 2, t = (h - dh) / 2;
        return new Rect(l, t, l + dw, t + dh);
    }

    protected ImageView.ScaleType getSnapshotEndScaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }

    /** Told of the show transition: "start", then "end" (or why it ended) with its duration. */
    protected void onShowTransitionEvent(String reason, long costMs) {
    }

    public void showPagerIndicator() {
        if (tv_pager_indicator == null) return;
        if (mediaEntity.size() > 1) {
            tv_pager_indicator.setText((getRealPosition() + 1) + "/" + mediaEntity.size());
        }
        if (isShowIndicator) tv_pager_indicator.setVisibility(VISIBLE);
    }

    @Override
    protected void doShowAnimation() {
        long start = SystemClock.uptimeMillis();
        onShowTransitionEvent("start", 0);
        setBackgroundColor(Color.TRANSPARENT);
        ValueAnimator bg = ValueAnimator.ofFloat(0f, 1f);
        bg.setDuration(getAnimationDuration());
        bg.addUpdateListener(a -> setBackgroundColor(blend((float) a.getAnimatedValue())));
        bg.start();
        if (srcView == null || snapshotView == null) {
            pager.setVisibility(VISIBLE);
            pager.setAlpha(0f);
            pager.animate().alpha(1f).setDuration(getAnimationDuration()).withEndAction(() ->
                    onShowTransitionEvent("end", SystemClock.uptimeMillis() - start)).start();
            showPagerIndicator();
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            pager.setVisibility(VISIBLE);
            snapshotView.setVisibility(INVISIBLE);
            onShowTransitionEvent("layout_unavailable", SystemClock.uptimeMillis() - start);
            showPagerIndicator();
            return;
        }
        Rect end = getSnapshotEndRect();
        snapshotView.setVisibility(VISIBLE);
        animateSnapshot(new Rect(srcRect), end, () -> {
            snapshotView.setScaleType(getSnapshotEndScaleType());
            pager.setVisibility(VISIBLE);
            snapshotView.setVisibility(INVISIBLE);
            showPagerIndicator();
            onShowTransitionEvent("end", SystemClock.uptimeMillis() - start);
        });
    }

    @Override
    protected void doDismissAnimation() {
        ValueAnimator bg = ValueAnimator.ofFloat(1f, 0f);
        bg.setDuration(getAnimationDuration());
        bg.addUpdateListener(a -> setBackgroundColor(blend((float) a.getAnimatedValue())));
        bg.start();
        if (tv_pager_indicator != null) tv_pager_indicator.setVisibility(INVISIBLE);
        if (tv_save != null) tv_save.setVisibility(INVISIBLE);
        if (srcView == null || snapshotView == null || (photoViewContainer != null && photoViewContainer.isReleasing)) {
            pager.animate().alpha(0f).setDuration(getAnimationDuration()).start();
            return;
        }
        updateSrcRect();
        View page = pager.findViewWithTag(pager.getCurrentItem());
        if (page instanceof ImageView && ((ImageView) page).getDrawable() != null) {
            snapshotView.setImageDrawable(((ImageView) page).getDrawable());
        }
        snapshotView.setVisibility(VISIBLE);
        pager.setVisibility(INVISIBLE);
        snapshotView.setScaleType(srcView.getScaleType());
        animateSnapshot(getSnapshotEndRect(), new Rect(srcRect), null);
    }

    private void animateSnapshot(Rect from, Rect to, Runnable end) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(getAnimationDuration());
        a.addUpdateListener(anim -> {
            float f = (float) anim.getAnimatedValue();
            RectF r = new RectF(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                    from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
            snapshotView.setTranslationX(r.left);
            snapshotView.setTranslationY(r.top);
            ViewGroup.LayoutParams lp = snapshotView.getLayoutParams();
            lp.width = Math.max(1, (int) r.width());
            lp.height = Math.max(1, (int) r.height());
            snapshotView.setLayoutParams(lp);
        });
        if (end != null) {
            a.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    end.run();
                }
            });
        }
        a.start();
    }

    private int blend(float fraction) {
        int alpha = (int) (Color.alpha(backgroundColor) * fraction);
        return Color.argb(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
    }

    @Override
    public void onRelease() {
        dismiss();
    }

    @Override
    public void onDragChange(int dy, float scale, float fraction) {
        setBackgroundColor(blend(1f - fraction));
        if (isShowIndicator && tv_pager_indicator != null) tv_pager_indicator.setAlpha(1f - fraction);
        if (isShowSaveBtn && tv_save != null) tv_save.setAlpha(1f - fraction);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_save) save();
    }

    /** Copies the current image (from the loader's file) into the gallery. */
    protected void save() {
        // This stub copies the loader's file straight into the gallery through MediaStore on a
        // plain thread and never asks for storage permission, unlike XPopup, which requests that
        // permission first and only saves once it is granted.
        if (imageLoader == null || mediaEntity.isEmpty()) return;
        Object uri = mediaEntity.get(getRealPosition());
        Context context = getContext();
        new Thread(() -> {
            boolean ok = false;
            File file = imageLoader.getImageFile(context, uri);
            if (file != null && file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri target = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (target != null) {
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = context.getContentResolver().openOutputStream(target)) {
                        if (out != null) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                            ok = true;
                        }
                    } catch (Exception ignored) {
                        ok = false;
                    }
                }
            }
            boolean saved = ok;
            post(() -> Toast.makeText(context, saved ? "Saved" : "Save failed", Toast.LENGTH_SHORT).show());
        }).start();
    }

    /** What the current page shows on screen, as a bitmap; null while it has no size. */
    public android.graphics.Bitmap getActualVisibleBitmap() {
        if (pager == null) return null;
        View page = pager.findViewWithTag(pager.getCurrentItem());
        if (page == null || page.getWidth() <= 0 || page.getHeight() <= 0) return null;
        return com.lxj.xpopup.util.XPopupUtils.view2Bitmap(page);
    }

    /** Whether the save button shows; savePopup() applies it. */
    public void setShowSaveButton(boolean show) {
        isShowSaveBtn = show;
    }

    /** Shows or hides the save button as setShowSaveButton last asked. */
    public void savePopup() {
        if (tv_save == null) return;
        tv_save.setVisibility(isShowSaveBtn ? VISIBLE : GONE);
        if (isShowSaveBtn) tv_save.setOnClickListener(this);
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        mediaEntity = urls;
        return this;
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setSrcViews(List<? extends View> views) {
        srcViews = views == null ? new ArrayList<>() : new ArrayList<>(views);
        return this;
    }

    /** The source view changed (the page now shown has another): the close animation goes there. */
    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
        if (srcView != null && getWidth() > 0) {
            updateSrcRect();
            setupPlaceholder();
        }
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setLongPressListener(OnImageViewerLongPressListener listener) {
        longPressListener = listener;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean show) {
        isShowIndicator = show;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean show) {
        isShowPlaceholder = show;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean show) {
        isShowSaveBtn = show;
        return this;
    }

    public ImageViewerPopupView isShowMoreButton(boolean show) {
        isShowMoreButton = show;
        return this;
    }

    public ImageViewerPopupView isInfinite(boolean infinite) {
        isInfinite = infinite;
        return this;
    }

    @Override
    public void destroy() {
        super.destroy();
        imageLoader = null;
        srcView = null;
        srcViews.clear();
        srcViewUpdateListener = null;
        longPressListener = null;
    }

    /** The default pages: one loader-built view each. */
    public class PhotoViewAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public int getCount() {
            // When infinite, this stub offers a fixed 100000 pages, fewer than XPopup, whose
            // adapter offers Integer.MAX_VALUE / 2.
            return isInfinite ? 100000 : mediaEntity.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int real = isInfinite ? position % mediaEntity.size() : position;
            FrameLayout page = new FrameLayout(container.getContext());
            ProgressBar progressBar = new ProgressBar(container.getContext());
            page.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (imageLoader != null) {
                ImageView small = real < srcViews.size() && srcViews.get(real) instanceof ImageView
                        ? (ImageView) srcViews.get(real) : null;
                View content = imageLoader.loadImage(real, mediaEntity.get(real), small, ImageViewerPopupView.this,
                        snapshotView, progressBar, true, false, false, () -> { });
                if (content != null) {
                    content.setTag(position);
                    page.addView(content, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    content.setOnClickListener(v -> dismiss());
                    content.setOnLongClickListener(v -> {
                        if (longPressListener != null) longPressListener.onLongPressed(ImageViewerPopupView.this, real);
                        return longPressListener != null;
                    });
                }
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            position = i;
            showPagerIndicator();
            if (srcViewUpdateListener != null) srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, getRealPosition());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
