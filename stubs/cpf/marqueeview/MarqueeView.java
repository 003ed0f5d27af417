// Stand-in for cpf's MarqueeView (cpf.marqueeview), which no registry serves: a single-line view
// that scrolls its text from right to left, without end, while its lifecycle is at least resumed.
package cpf.marqueeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class MarqueeView extends View implements DefaultLifecycleObserver {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float speed = 1f;
    private float offset;
    private boolean fadingEdge = true;
    private boolean running = true;
    private Lifecycle lifecycle;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setColor(0xFF333333);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        offset = 0f;
        requestLayout();
        invalidate();
    }

    /** Pixels moved per frame. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setFadingEdge(boolean fadingEdge) {
        this.fadingEdge = fadingEdge;
        setHorizontalFadingEdgeEnabled(fadingEdge);
        invalidate();
    }

    /** Scrolls only while the lifecycle is resumed; stops following it once it is destroyed. */
    public void bindLifecycle(Lifecycle lifecycle) {
        if (this.lifecycle == lifecycle) return;
        if (this.lifecycle != null) this.lifecycle.removeObserver(this);
        this.lifecycle = lifecycle;
        running = lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (lifecycle != null) lifecycle.addObserver(this);
        invalidate();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        running = true;
        invalidate();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        running = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        if (lifecycle == owner.getLifecycle()) lifecycle = null;
        running = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int wantH = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        int wantW = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return fadingEdge ? 1f : 0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return fadingEdge ? 1f : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) return;
        int avail = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        // The text enters at the right edge and leaves at the left, then starts again.
        float cycle = avail + textWidth;
        float x = getPaddingLeft() + avail - (offset % cycle);
        canvas.drawText(text, x, baseline, paint);
        canvas.restore();
        if (running && isShown() && cycle > 0) {
            offset += speed;
            postInvalidateOnAnimation();
        }
    }
}
