/*
 * Lays out a popup menu row as a FrameLayout with three children: a 24dp icon at the start, a
 * vertical text column with a title and an optional subtitle, and a 24dp icon at the end. Both
 * icons start hidden. The setters that show or hide an icon call updateTextMargin, so the text
 * column stays clear of whichever icons are visible. onMeasure gives each row at least itemHeight,
 * plus 4dp for a first or last row, and lets the row grow for longer content.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chat.base.R;

/**
 * One row of a popup menu: an optional icon, the text (optionally with a second, smaller line)
 * and an optional icon at the end. top / bottom mark the first and last rows of the menu, which
 * get a little more room at the outer edge.
 */
public class ActionBarMenuSubItem extends FrameLayout {

    private final TextView textView;
    private final TextView subtextView;
    private final ImageView imageView;
    private final ImageView rightIcon;
    private final LinearLayout textLayout;
    private final boolean top;
    private final boolean bottom;
    /**
     * Minimum row height in dp; it is converted to pixels only in onMeasure.
     */
    private int itemHeight = 48;

    public ActionBarMenuSubItem(Context context, boolean needCheck, boolean top, boolean bottom) {
        super(context);
        this.top = top;
        this.bottom = bottom;
        // Both icons are tinted with the text colour, so single-colour icon resources match the
        // label.
        int textColor = ContextCompat.getColor(context, R.color.popupTextColor);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setColorFilter(textColor);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(dp(24), dp(24), Gravity.CENTER_VERTICAL | Gravity.START));

        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subtextView = new TextView(context);
        subtextView.setTextColor(ContextCompat.getColor(context, R.color.color999));
        subtextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subtextView.setVisibility(GONE);
        textLayout.addView(subtextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        rightIcon = new ImageView(context);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER);
        rightIcon.setColorFilter(textColor);
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(dp(24), dp(24), Gravity.CENTER_VERTICAL | Gravity.END));

        // The 18dp side padding is the edge from which the icons and the text margins are placed.
        setPadding(dp(18), 0, dp(18), 0);
        setClickable(true);
        updateTextMargin();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateTextMargin() {
        LayoutParams lp = (LayoutParams) textLayout.getLayoutParams();
        // With the start icon shown, the text starts 43dp in: the 24dp icon plus a 19dp gap. A
        // visible end icon reserves 32dp: 24dp plus an 8dp gap.
        lp.setMarginStart(imageView.getVisibility() == VISIBLE ? dp(43) : 0);
        lp.setMarginEnd(rightIcon.getVisibility() == VISIBLE ? dp(32) : 0);
        textLayout.setLayoutParams(lp);
    }

    public void setTextAndIcon(CharSequence text, int icon) {
        textView.setText(text);
        // An icon id of 0 hides the start icon, and the text moves back to the padding edge.
        if (icon != 0) {
            imageView.setImageResource(icon);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        updateTextMargin();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Lets the text wrap onto more lines instead of being cut. */
    public void setMultiline() {
        // setLines(2) sets both the minimum and the maximum to two lines. Lifting the maximum
        // afterwards keeps the row at least two lines tall while letting longer text grow.
        textView.setLines(2);
        textView.setSingleLine(false);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setSubtext(CharSequence subtext) {
        subtextView.setText(subtext);
        // Null or empty subtext hides the second line, so the row goes back to a single line of
        // text.
        subtextView.setVisibility(TextUtils.isEmpty(subtext) ? GONE : VISIBLE);
    }

    public void setRightIcon(int icon) {
        rightIcon.setImageResource(icon);
        rightIcon.setVisibility(VISIBLE);
        updateTextMargin();
    }

    /** Row height in dp. */
    public void setItemHeight(int height) {
        itemHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a first row that is not also the last, at 48dp, needs 52dp, which is 104px at
        // density 2.
        int extra = (top ? dp(4) : 0) + (bottom ? dp(4) : 0);
        int min = dp(itemHeight) + extra;
        // Children are first measured with no height limit to find the content's natural height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = Math.max(min, getMeasuredHeight());
        // resolveSize keeps that height when the parent places no limit, caps it under AT_MOST and
        // replaces it under EXACTLY.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        if (getMeasuredHeight() != height) {
            // When the parent changed the height, the children are measured again at exactly that
            // height, so the stored measurement matches the row's final size.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        } else if (height > min - 1) {
            // height is never below min, so this branch runs whenever the one above did not,
            // measuring once more at the final height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
