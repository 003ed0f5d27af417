/*
 * Binds the head_item_add_manager layout, which references no child views by id, so the binding
 * holds only its ConstraintLayout root. inflate builds the tree and bind wraps it.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class HeadItemAddManagerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    public HeadItemAddManagerBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeadItemAddManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeadItemAddManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.head_item_add_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadItemAddManagerBinding bind(@NonNull View rootView) {
        // With no child lookups there is no id to report, so a null root is reported under the
        // name rootView before the cast.
        if (rootView == null) {
            NullChecks.failNull("rootView");
            return null;
        }

        // The cast requires the layout's root to be a ConstraintLayout.
        return new HeadItemAddManagerBinding((ConstraintLayout) rootView);
    }
}
