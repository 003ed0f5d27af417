/*
 * Crops a bitmap to the aspect ratio of a weakly held view, blurs it with RenderScript's intrinsic
 * blur, and darkens it with a half-transparent black scrim. Glide calls transform, which returns
 * the input unchanged if the view has been collected or the bitmap has no area. Otherwise the
 * result is drawn into a pooled ARGB_8888 bitmap that is cropped, blurred and tinted in place.
 * Equality depends only on the radius.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

import kotlin.jvm.JvmField;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class BlurTransformation extends BitmapTransformation {

    /**
     * Used only to create a fresh RenderScript context on each transform.
     */
    @NotNull
    private final Context context;
    /**
     * Blur radius in pixels; it is clamped to 0.1..25 when applied.
     */
    private final float radius;

    /**
     * Held weakly so this transformation does not keep the view alive; the view's size sets the
     * crop ratio.
     */
    @NotNull
    private final WeakReference<View> viewRef;

    public BlurTransformation(@NotNull Context context,
                              float radius,
                              @NotNull View view) {
        super();
        this.context = context;
        this.radius = radius;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Adds no bytes to the digest, so the disk cache key carries neither the radius nor the target
     * size.
     */
    @Override
    public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
    }

    @Override
    @NotNull
    public Bitmap transform(@NotNull BitmapPool pool,
                            @NotNull Bitmap toTransform,
                            int outWidth,
                            int outHeight) {

        View view = this.viewRef.get();
        if (view == null) {
            return toTransform;
        } else if (toTransform.getWidth() <= 0.0F || toTransform.getHeight() <= 0.0F) {
            return toTransform;
        } else {
            // Fallback order: measured width, then a positive layout-params width, then outWidth,
            // then the bitmap's width; negative layout constants are skipped.
            int targetWidth = view.getWidth() > 0 ? view.getWidth() :
                    view.getLayoutParams().width > 0 ? view.getLayoutParams().width :
                            outWidth > 0 ? outWidth :
                                    toTransform.getWidth();
            int targetHeight = view.getHeight() > 0 ? view.getHeight() :
                    view.getLayoutParams().height > 0 ? view.getLayoutParams().height :
                            outHeight > 0 ? outHeight :
                                    toTransform.getHeight();

            if (targetWidth > 0 && targetHeight > 0) {
                float targetRatio = (float) targetWidth / (float) targetHeight;
                float bitmapRatio = (float) toTransform.getWidth() / (float) toTransform.getHeight();

                int cropX = 0;
                int cropY = 0;
                int cropWidth;
                int cropHeight;

                // Crop to the target aspect ratio: centered horizontally, biased towards the top vertically
                if (bitmapRatio > targetRatio) {
                    cropHeight = toTransform.getHeight();
                    // The clamp keeps at least one pixel and never exceeds the bitmap width after
                    // rounding.
                    cropWidth = RangesKt.coerceIn((int) ((float) toTransform.getHeight() * targetRatio), 1, toTransform.getWidth());
                    cropX = (int) ((float) (toTransform.getWidth() - cropWidth) / 2.0F);
                } else {
                    cropWidth = toTransform.getWidth();
                    cropHeight = RangesKt.coerceIn((int) ((float) toTransform.getWidth() / targetRatio), 1, toTransform.getHeight());
                    cropY = RangesKt.coerceIn((int) ((float) (toTransform.getHeight() - cropHeight) * 0.25F), 0, toTransform.getHeight() - cropHeight);
                }

                // ARGB_8888 matches the U8_4 element the blur script is created with.
                Bitmap cropped = pool.get(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                cropped.setHasAlpha(true);

                Canvas canvas = new Canvas(cropped);
                // The negative offset moves the crop origin to the canvas origin, so only the crop
                // region lands in the bitmap.
                canvas.drawBitmap(toTransform, (float) (-cropX), (float) (-cropY), null);

                // Every RenderScript object made here is destroyed in the finally block, even if
                // the blur throws.
                RenderScript rs = RenderScript.create(this.context);
                Allocation input = Allocation.createFromBitmap(rs, cropped);
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                try {
                    // ScriptIntrinsicBlur accepts radii only up to 25; for example, 40 becomes 25.
                    script.setRadius(RangesKt.coerceIn(this.radius, 0.1F, 25.0F));
                    script.setInput(input);
                    script.forEach(output);
                    // The blur reads input and writes output, then copyTo writes the result back
                    // into cropped.
                    output.copyTo(cropped);
                } finally {
                    input.destroy();
                    output.destroy();
                    script.destroy();
                    rs.destroy();
                }

                // Alpha 128 out of 255 is about 50% black, blended over the blurred pixels by
                // SRC_OVER.
                int scrimColor = Color.argb(128, 0, 0, 0);
                Canvas canvasWithOverlay = new Canvas(cropped);
                Paint paint = new Paint();
                paint.setColor(scrimColor);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                canvasWithOverlay.drawRect(0.0F, 0.0F, (float) cropped.getWidth(), (float) cropped.getHeight(), paint);

                return cropped;
            } else {
                return toTransform;
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Context and view are not compared, so two instances with the same radius are equal.
        return other instanceof BlurTransformation && this.radius == ((BlurTransformation) other).radius;
    }

    @Override
    public int hashCode() {
        // Every instance shares one hash, which keeps it consistent with equals.
        return BlurTransformation.class.hashCode();
    }

    @JvmField
    public static final int $stable = 8;
}
