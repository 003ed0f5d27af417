/*
 * Gives typed access to the act_detail_text_layout views: a text view for the content and a
 * SmartRefreshLayout. inflate creates the tree, optionally adds it to a parent, and delegates to
 * bind. bind resolves both children by id in order and either returns a binding or fails naming
 * the first id it could not find.
 */
package com.chat.favorite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.favorite.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActDetailTextLayoutBinding
        implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    public ActDetailTextLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView contentTv,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.contentTv = contentTv;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActDetailTextLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view by itself. A true attachToParent triggers addView
        // on parent, so parent must then be non-null.
        View root =
                inflater.inflate(R.layout.act_detail_text_layout, parent,
                        false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActDetailTextLayoutBinding bind(
            @NonNull View root) {
        int id;
        TextView contentTv;
        SmartRefreshLayout refreshLayout;
        // Lookups run contentTv and then refreshLayout. If both are absent the failure names
        // contentTv, since the block is left at the first miss.
        missingId: {
        id = R.id.contentTv;
        contentTv = ViewBindings.findChildViewById(root, id);
        if (contentTv == null) {
            break missingId;
        }
        id = R.id.refreshLayout;
        refreshLayout = ViewBindings.findChildViewById(root, id);
        if (refreshLayout == null) {
            break missingId;
        }
        return new ActDetailTextLayoutBinding((LinearLayout) root, contentTv,
                refreshLayout);
        }
        NullChecks.failNull(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ActDetailTextLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflating with no parent gives the root no layout parameters from a container.
        return inflate(inflater, null, false);
    }
}
