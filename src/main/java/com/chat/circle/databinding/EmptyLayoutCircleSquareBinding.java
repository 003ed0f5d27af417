/*
 * Binds the empty_layout_circle_square layout, whose ConstraintLayout root doubles as the empty
 * view, together with the ivEmptyBg image inside it. bind looks up only the image; a missing image
 * is reported by its resource name. FragmentCircleMomnetNewsBinding calls bind on an included copy
 * of this layout.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class EmptyLayoutCircleSquareBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView; both fields refer to the layout's root.
     */
    @NonNull
    public final ConstraintLayout emptyView;

    @NonNull
    public final ImageView ivEmptyBg;

    public EmptyLayoutCircleSquareBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout emptyView,
            @NonNull ImageView ivEmptyBg) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.ivEmptyBg = ivEmptyBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyLayoutCircleSquareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyLayoutCircleSquareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.empty_layout_circle_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyLayoutCircleSquareBinding bind(@NonNull View rootView) {
        // The root view itself serves as the empty view.
        ConstraintLayout emptyView = (ConstraintLayout) rootView;
        // ViewBindings.findChildViewById searches the root's children, not the root, so emptyView
        // is taken from rootView directly rather than looked up. ivEmptyBg is the only id checked,
        // so any failure message names it.
        int id;
        missingId: {
            id = R.id.ivEmptyBg;
            ImageView ivEmptyBg = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyBg == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as emptyView; the cast requires
            // it to be a ConstraintLayout.
            return new EmptyLayoutCircleSquareBinding((ConstraintLayout) rootView, emptyView,
                    ivEmptyBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
