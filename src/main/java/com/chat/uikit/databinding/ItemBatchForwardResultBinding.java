/*
 * Holds the avatar, divider, name and reason views of one item_batch_forward_result row under a
 * ConstraintLayout root. inflate produces the view tree and defers to bind. bind confirms that the
 * four children exist, in a fixed order, before building the object, and it can also be called on
 * its own with an already inflated view.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemBatchForwardResultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AvatarView avatarView;
    /**
     * Typed as plain View, so the lookup accepts any view class for this id.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final TextView reasonTv;

    public ItemBatchForwardResultBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
            @NonNull View dividerView, @NonNull TextView nameTv, @NonNull TextView reasonTv) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.dividerView = dividerView;
        this.nameTv = nameTv;
        this.reasonTv = reasonTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemBatchForwardResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the view is attached afterwards by
        // addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_batch_forward_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBatchForwardResultBinding bind(@NonNull View rootView) {
        // Tracks the last id tried. If only reasonTv is absent, the message reports reasonTv,
        // because the three earlier lookups already succeeded.
        int id;
        missingId: {
            id = R.id.avatarView;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView != null) {
                id = R.id.dividerView;
                View dividerView = ViewBindings.findChildViewById(rootView, id);
                if (dividerView != null) {
                    id = R.id.nameTv;
                    TextView nameTv = ViewBindings.findChildViewById(rootView, id);
                    if (nameTv != null) {
                        id = R.id.reasonTv;
                        TextView reasonTv = ViewBindings.findChildViewById(rootView, id);
                        if (reasonTv != null) {
                            // The root is cast to ConstraintLayout here, so a different root type
                            // throws ClassCastException instead of reaching the missing-id report.
                            return new ItemBatchForwardResultBinding((ConstraintLayout) rootView, avatarView,
                                    dividerView, nameTv, reasonTv);
                        }
                    }
                }
            }
        }
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemBatchForwardResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attachment, so the returned root carries no
        // container layout parameters.
        return inflate(inflater, null, false);
    }
}
