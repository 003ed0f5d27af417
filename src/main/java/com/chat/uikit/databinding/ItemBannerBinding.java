/*
 * Wraps item_banner, whose root view is itself the banner image. No child lookups are needed; the
 * binding simply casts the inflated root.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemBannerBinding implements ViewBinding {
    @NonNull
    private final AppCompatImageView rootView;
    @NonNull
    public final AppCompatImageView bannerImage;

    public ItemBannerBinding(@NonNull AppCompatImageView rootView, @NonNull AppCompatImageView bannerImage) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
    }

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBannerBinding bind(@NonNull View rootView) {
        // Unlike the other bindings, this one checks rootView for null before using it and passes
        // the parameter name to NullChecks.failNull.
        if (rootView == null) {
            NullChecks.failNull("rootView");
            return null;
        } else {
            AppCompatImageView root = (AppCompatImageView) rootView;
            // bannerImage and rootView are the same AppCompatImageView object; a root of any other
            // type makes the cast above throw ClassCastException.
            AppCompatImageView bannerImage = root;
            return new ItemBannerBinding(root, bannerImage);
        }
    }

    @NonNull
    public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from any container.
        return inflate(inflater, null, false);
    }
}
