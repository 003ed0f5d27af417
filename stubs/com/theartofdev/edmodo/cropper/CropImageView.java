// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
// which no registry serves: shows a bitmap fitted to the view with a crop window over it that can be
// moved (drag inside) and resized (drag a corner); rotateImage turns the image, getCroppedImage
// returns the part of the (rotated) bitmap under the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {
    private static final int NONE = 0, MOVE = 1, TL = 2, TR = 3, BL = 4, BR = 5;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private int degrees;
    private int dragMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        degrees = 0;
        layoutImage(true);
        invalidate();
    }

    /** Rotates the image clockwise by degrees (a multiple of 90); the crop window is reset. */
    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        this.degrees = ((this.degrees + degrees) % 360 + 360) % 360;
        // Android-Image-Cropper carries the crop window round with the image when it rotates. Here
        // layoutImage(true) puts the window back at its default 10% inset on every turn.
        layoutImage(true);
        invalidate();
    }

    /** The part of the rotated bitmap under the crop window, or null without a bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) return null;
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        Bitmap rotated = degrees == 0 ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        float scale = rotated.getWidth() / imageRect.width();
        int left = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, rotated.getWidth() - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, rotated.getHeight() - 1);
        int right = clamp(Math.round((cropRect.right - imageRect.left) * scale), left + 1, rotated.getWidth());
        int bottom = clamp(Math.round((cropRect.bottom - imageRect.top) * scale), top + 1, rotated.getHeight());
        return Bitmap.createBitmap(rotated, left, top, right - left, bottom - top);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) layoutImage(true);
    }

    private void layoutImage(boolean resetCrop) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            imageRect.setEmpty();
            return;
        }
        boolean sideways = degrees % 180 != 0;
        float bw = sideways ? bitmap.getHeight() : bitmap.getWidth();
        float bh = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(w / bw, h / bh);
        float dw = bw * scale, dh = bh * scale;
        float l = getPaddingLeft() + (w - dw) / 2f, t = getPaddingTop() + (h - dh) / 2f;
        imageRect.set(l, t, l + dw, t + dh);
        imageMatrix.reset();
        imageMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        imageMatrix.postRotate(degrees);
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(imageRect.centerX(), imageRect.centerY());
        if (resetCrop || cropRect.isEmpty()) {
            float inset = 0.1f;
            cropRect.set(imageRect.left + dw * inset, imageRect.top + dh * inset,
                    imageRect.right - dw * inset, imageRect.bottom - dh * inset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) return;
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(imageRect, Path.Direction.CW);
        mask.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hit(x, y);
                lastX = x;
                lastY = y;
                if (dragMode != NONE) getParent().requestDisallowInterceptTouchEvent(true);
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) return false;
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return dragMode != NONE;
        }
    }

    /**
     * Only the four corners and the inside of the window are hit targets here, so pressing an edge
     * away from a corner starts a move or nothing. In Android-Image-Cropper, the crop window can
     * also be resized by dragging any of its four edges.
     */
    private int hit(float x, float y) {
        float r = 24 * getResources().getDisplayMetrics().density;
        if (near(x, y, cropRect.left, cropRect.top, r)) return TL;
        if (near(x, y, cropRect.right, cropRect.top, r)) return TR;
        if (near(x, y, cropRect.left, cropRect.bottom, r)) return BL;
        if (near(x, y, cropRect.right, cropRect.bottom, r)) return BR;
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        float min = 40 * getResources().getDisplayMetrics().density;
        switch (dragMode) {
            case MOVE:
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                break;
            case TL:
                cropRect.left = clampF(cropRect.left + dx, imageRect.left, cropRect.right - min);
                cropRect.top = clampF(cropRect.top + dy, imageRect.top, cropRect.bottom - min);
                break;
            case TR:
                cropRect.right = clampF(cropRect.right + dx, cropRect.left + min, imageRect.right);
                cropRect.top = clampF(cropRect.top + dy, imageRect.top, cropRect.bottom - min);
                break;
            case BL:
                cropRect.left = clampF(cropRect.left + dx, imageRect.left, cropRect.right - min);
                cropRect.bottom = clampF(cropRect.bottom + dy, cropRect.top + min, imageRect.bottom);
                break;
            case BR:
                cropRect.right = clampF(cropRect.right + dx, cropRect.left + min, imageRect.right);
                cropRect.bottom = clampF(cropRect.bottom + dy, cropRect.top + min, imageRect.bottom);
                break;
            default:
                break;
        }
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        return Math.abs(x - px) <= r && Math.abs(y - py) <= r;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static float clampF(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
