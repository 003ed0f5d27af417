/*
 * Wraps the cropper view so that layout parameters set while its own onLayout runs are dropped. A
 * flag is raised around the parent's layout pass, and setLayoutParams ignores any call made while
 * it is up.
 */
package com.chat.base.act;

import android.content.Context;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ComposeCropImageView extends CropImageView {
    private boolean isCropperLayoutInProgress;

    public ComposeCropImageView(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.isCropperLayoutInProgress = true;
        try {
            super.onLayout(changed, left, top, right, bottom);
        } finally {
            this.isCropperLayoutInProgress = false;
        }
    }

    @Override
    public void setLayoutParams(@Nullable ViewGroup.LayoutParams params) {
        // Calls made outside a layout pass go through unchanged.
        if (!this.isCropperLayoutInProgress) {
            super.setLayoutParams(params);
        }
    }
}
