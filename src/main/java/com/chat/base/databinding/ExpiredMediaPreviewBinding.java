/*
 * Wraps the expired_media_preview layout: a FrameLayout root containing an ImageView, a
 * LinearLayout and a nested FrameLayout, all exposed as public final fields. Both inflate
 * overloads route into bind, which finds each child by id, in field order, and builds the object
 * only once all three are present. When one is absent, bind reports its resource name through
 * NullChecks.fail instead of building the object.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class ExpiredMediaPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView expiredImage;

    @NonNull
    public final LinearLayout expiredLayout;

    @NonNull
    public final FrameLayout expiredWarnLayout;

    private ExpiredMediaPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView expiredImage,
            @NonNull LinearLayout expiredLayout, @NonNull FrameLayout expiredWarnLayout) {
        this.rootView = rootView;
        this.expiredImage = expiredImage;
        this.expiredLayout = expiredLayout;
        this.expiredWarnLayout = expiredWarnLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpiredMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container until a caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpiredMediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build fitting layout params; addView below is the only place the
        // root is attached, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.expired_media_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpiredMediaPreviewBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before each lookup means a break leaves it naming the child that was not
        // found; if expiredLayout is absent, expiredWarnLayout is never looked up.
        missingId: {
            id = R.id.expiredImage;
            ImageView expiredImage = ViewBindings.findChildViewById(rootView, id);
            if (expiredImage == null) {
                break missingId;
            }

            id = R.id.expiredLayout;
            LinearLayout expiredLayout = ViewBindings.findChildViewById(rootView, id);
            if (expiredLayout == null) {
                break missingId;
            }

            id = R.id.expiredWarnLayout;
            FrameLayout expiredWarnLayout = ViewBindings.findChildViewById(rootView, id);
            if (expiredWarnLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed; the child FrameLayout
            // expiredWarnLayout is a separate view found by id.
            return new ExpiredMediaPreviewBinding((FrameLayout) rootView, expiredImage, expiredLayout,
                    expiredWarnLayout);
        }
        // Turns the id left from the failed lookup into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
