/*
 * Binds the item_circle_sign_expired layout, whose root is a LinearLayout, to four typed children,
 * one of them the shared IdentityBadgeView component. inflate creates the tree and hands its root
 * to bind. bind searches for coverIv, nameTv, remainingTv and signBadge in that order and stops at
 * the first one not found. Only a complete set produces a binding.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.IdentityBadgeView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCircleSignExpiredBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView coverIv;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView remainingTv;
    @NonNull
    public final IdentityBadgeView signBadge;

    public ItemCircleSignExpiredBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverIv,
                                        @NonNull TextView nameTv, @NonNull TextView remainingTv,
                                        @NonNull IdentityBadgeView signBadge) {
        this.rootView = rootView;
        this.coverIv = coverIv;
        this.nameTv = nameTv;
        this.remainingTv = remainingTv;
        this.signBadge = signBadge;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleSignExpiredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is the layout's own root, which bind then casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.item_circle_sign_expired, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCircleSignExpiredBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; if nameTv is absent, for example, the later failure
        // message names nameTv and the last two lookups are skipped.
        int id = R.id.coverIv;
        ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
        if (coverIv != null) {
            id = R.id.nameTv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv != null) {
                id = R.id.remainingTv;
                TextView remainingTv = ViewBindings.findChildViewById(rootView, id);
                if (remainingTv != null) {
                    id = R.id.signBadge;
                    IdentityBadgeView signBadge = ViewBindings.findChildViewById(rootView, id);
                    if (signBadge != null) {
                        // The cast throws ClassCastException if the layout's root is not a
                        // LinearLayout.
                        return new ItemCircleSignExpiredBinding((LinearLayout) rootView, coverIv, nameTv, remainingTv, signBadge);
                    }
                }
            }
        }
        // getResourceName converts the stored id into the resource name used in the message.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemCircleSignExpiredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
