/*
 * Connects the act_detail_img_layout layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind, which looks up the image view and the refresh layout
 * by id and wraps them with the root. If either child is absent, bind fails with the resource name
 * of the missing id instead of returning a partial binding.
 */
package com.chat.favorite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.favorite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActDetailImgLayoutBinding
        implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    public ActDetailImgLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActDetailImgLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent only lends layout parameters. When
        // attachToParent is true, the root is added to parent afterwards, which needs a non-null
        // parent.
        View root =
                inflater.inflate(R.layout.act_detail_img_layout, parent,
                        false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActDetailImgLayoutBinding bind(
            @NonNull View root) {
        int id;
        AppCompatImageView imageView;
        SmartRefreshLayout refreshLayout;
        // Each lookup first stores its id, so breaking out of this block leaves id holding the
        // first missing view's id for the error message.
        missingId: {
        id = R.id.imageView;
        imageView = ViewBindings.findChildViewById(root, id);
        if (imageView == null) {
            break missingId;
        }
        id = R.id.refreshLayout;
        refreshLayout = ViewBindings.findChildViewById(root, id);
        if (refreshLayout == null) {
            break missingId;
        }
        // The root is cast to LinearLayout, so the layout's top element must be one.
        return new ActDetailImgLayoutBinding((LinearLayout) root, imageView,
                refreshLayout);
        }
        NullChecks.failNull(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ActDetailImgLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
