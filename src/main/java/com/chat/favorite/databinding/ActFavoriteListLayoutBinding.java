/*
 * Binds act_favorite_list_layout into six public view fields plus the LinearLayout root. inflate
 * turns the resource into a view tree and passes it to bind. bind resolves each child by id in a
 * fixed sequence and constructs the binding only when all six are present. A missing child makes
 * bind fail with that id's resource name, so a returned binding has every field set.
 */
package com.chat.favorite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.favorite.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import wkim.co.NullChecks;

public final class ActFavoriteListLayoutBinding
        implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * favoriteDelete, favoriteShare and llShareanddelete come from the favorite_delete,
     * favorite_share and ll_shareanddelete ids.
     */
    @NonNull
    public final ImageButton favoriteDelete;
    @NonNull
    public final ImageButton favoriteShare;
    @NonNull
    public final LinearLayout llShareanddelete;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * SpinKitView is the loading indicator view from the SpinKit library.
     */
    @NonNull
    public final SpinKitView spinKit;

    public ActFavoriteListLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageButton favoriteDelete,
            @NonNull ImageButton favoriteShare,
            @NonNull LinearLayout llShareanddelete,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull SpinKitView spinKit) {
        this.rootView = rootView;
        this.favoriteDelete = favoriteDelete;
        this.favoriteShare = favoriteShare;
        this.llShareanddelete = llShareanddelete;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.spinKit = spinKit;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActFavoriteListLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout parameters. Adding the root to parent happens next,
        // and only when attachToParent is true, which then requires a non-null parent.
        View root =
                inflater.inflate(R.layout.act_favorite_list_layout, parent,
                        false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActFavoriteListLayoutBinding bind(
            @NonNull View root) {
        int id;
        ImageButton favoriteDelete;
        ImageButton favoriteShare;
        LinearLayout llShareanddelete;
        RecyclerView recyclerView;
        SmartRefreshLayout refreshLayout;
        SpinKitView spinKit;
        // Lookups run favorite_delete, favorite_share, ll_shareanddelete, recyclerView,
        // refreshLayout, spin_kit, and id is updated before each one. If recyclerView and spin_kit
        // are both absent, the break happens at recyclerView and the message names only that id.
        missingId: {
        id = R.id.favorite_delete;
        favoriteDelete = ViewBindings.findChildViewById(root, id);
        if (favoriteDelete == null) {
            break missingId;
        }
        id = R.id.favorite_share;
        favoriteShare = ViewBindings.findChildViewById(root, id);
        if (favoriteShare == null) {
            break missingId;
        }
        id = R.id.ll_shareanddelete;
        llShareanddelete = ViewBindings.findChildViewById(root, id);
        if (llShareanddelete == null) {
            break missingId;
        }
        id = R.id.recyclerView;
        recyclerView = ViewBindings.findChildViewById(root, id);
        if (recyclerView == null) {
            break missingId;
        }
        id = R.id.refreshLayout;
        refreshLayout = ViewBindings.findChildViewById(root, id);
        if (refreshLayout == null) {
            break missingId;
        }
        id = R.id.spin_kit;
        spinKit = ViewBindings.findChildViewById(root, id);
        if (spinKit == null) {
            break missingId;
        }
        // The root is cast to LinearLayout, so the layout's top element must be a LinearLayout or
        // a ClassCastException follows.
        return new ActFavoriteListLayoutBinding((LinearLayout) root,
                favoriteDelete, favoriteShare, llShareanddelete, recyclerView,
                refreshLayout, spinKit);
        }
        // Only a break reaches here. The message joins the fixed prefix with getResourceName of
        // the last id tried.
        NullChecks.failNull(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ActFavoriteListLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
