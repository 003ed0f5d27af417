/*
 * Wraps the root of the item_circle_square_footer layout and exposes no child views. inflate
 * creates the tree, optionally attaches it and passes the root to bind, which only checks it for
 * null before wrapping it.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCircleSquareFooterBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    public ItemCircleSquareFooterBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleSquareFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind wraps the layout's root, not the parent.
        View root = inflater.inflate(R.layout.item_circle_square_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCircleSquareFooterBinding bind(@NonNull View rootView) {
        // This is the only check, as no children are looked up. A null root is reported under the
        // name rootView, and null is returned.
        if (rootView == null) {
            NullChecks.failNull("rootView");
            return null;
        }
        return new ItemCircleSquareFooterBinding(rootView);
    }

    @NonNull
    public static ItemCircleSquareFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
