/*
 * Binds the item_circle_square_image layout to typed fields. bind uses the root itself as the
 * clCircleSquareImage view, then looks up the FilterImageView and the GIF tag TextView among its
 * descendants. inflate builds the tree and feeds its root to bind. A binding is created only if
 * both lookups succeed.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.FilterImageView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCircleSquareImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout clCircleSquareImage;
    @NonNull
    public final FilterImageView ivCircleSquareImage;
    @NonNull
    public final TextView tvGifTag;

    public ItemCircleSquareImageBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout clCircleSquareImage,
                                        @NonNull FilterImageView ivCircleSquareImage,
                                        @NonNull TextView tvGifTag) {
        this.rootView = rootView;
        this.clCircleSquareImage = clCircleSquareImage;
        this.ivCircleSquareImage = ivCircleSquareImage;
        this.tvGifTag = tvGifTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleSquareImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps root as the layout's own root, which bind casts and reuses as
        // clCircleSquareImage.
        View root = inflater.inflate(R.layout.item_circle_square_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCircleSquareImageBinding bind(@NonNull View rootView) {
        // The root is used directly rather than searched for, since findChildViewById does not
        // match rootView itself. The cast throws ClassCastException if the root is not a
        // ConstraintLayout.
        ConstraintLayout clCircleSquareImage = (ConstraintLayout) rootView;
        // If this lookup fails, id still holds R.id.ivCircleSquareImage and the tvGifTag lookup is
        // skipped.
        int id = R.id.ivCircleSquareImage;
        FilterImageView ivCircleSquareImage = ViewBindings.findChildViewById(rootView, id);
        if (ivCircleSquareImage != null) {
            id = R.id.tvGifTag;
            TextView tvGifTag = ViewBindings.findChildViewById(rootView, id);
            if (tvGifTag != null) {
                // The root appears twice: once as the value getRoot returns and once as the
                // clCircleSquareImage field.
                return new ItemCircleSquareImageBinding(clCircleSquareImage, clCircleSquareImage, ivCircleSquareImage, tvGifTag);
            }
        }
        // Only the two child lookups can lead here, so the message names either
        // ivCircleSquareImage or tvGifTag.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemCircleSquareImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
