// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: a centred
// spinner with an optional title under it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Unlike XPopup's version, which inflates its own layout with its own spinner view, this stub
 * builds the dark rounded box and a platform ProgressBar in code; a title set before
 * addInnerContent runs is kept and applied then.
 */
public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    @Override
    protected void addInnerContent() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);
        box.setClickable(true);
        box.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        titleView = new TextView(getContext());
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(14);
        titleView.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(titleView);
        addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setTitle(title);
    }
}
