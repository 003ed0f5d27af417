/*
 * Tints each compound drawable of a TextView, in all four relative positions, with a color
 * resolved from a resource id.
 */
package com.chat.base.kotlin.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import org.jetbrains.annotations.NotNull;

/**
 * 视图工具类。
 */
public final class TextViewUtil {

    @NotNull
    public static final TextViewUtil INSTANCE = new TextViewUtil();

    private TextViewUtil() {
    }

    public final void setDrawableTint(@NotNull TextView view, int colorRes) {
        for (Drawable drawable : view.getCompoundDrawablesRelative()) {
            // Empty drawable slots come back as null and are skipped.
            if (drawable != null) {
                DrawableCompat.setTint(
                        drawable,
                        ContextCompat.getColor(view.getContext(), colorRes)
                );
            }
        }
    }
}
