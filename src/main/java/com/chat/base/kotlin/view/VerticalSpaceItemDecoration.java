/*
 * RecyclerView decoration that puts a fixed gap of space pixels below every item, including the
 * last one, and adds nothing to the top or sides.
 */
package com.chat.base.kotlin.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view,
                               @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // Add spacing to the bottom of the item
        outRect.bottom = space;
    }
}
