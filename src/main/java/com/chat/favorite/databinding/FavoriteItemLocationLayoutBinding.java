/*
 * Binds favorite_item_location_layout to eight public view fields under a LinearLayout root: four
 * text views, an avatar, a check box and two nested LinearLayouts. inflate creates the tree and
 * hands it to bind, which finds each child by id in a fixed order. bind constructs the binding
 * only when all eight are found; otherwise it fails naming the first id it missed.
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

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.CheckBox;
import com.chat.favorite.R;

import wkim.co.NullChecks;

public final class FavoriteItemLocationLayoutBinding
        implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView addressTv;
    @NonNull
    public final TextView authTv;
    /**
     * AvatarView and CheckBox are the app's own components from com.chat.base.ui.components, not
     * Android widget classes, so the layout must declare those exact types for the lookups to
     * yield them.
     */
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final CheckBox checkBox;
    /**
     * container and contentLayout are both LinearLayouts found among the root's descendants by
     * their own ids.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView timeTv;
    @NonNull
    public final TextView titleTv;

    public FavoriteItemLocationLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView addressTv,
            @NonNull TextView authTv,
            @NonNull AvatarView avatarView,
            @NonNull CheckBox checkBox,
            @NonNull LinearLayout container,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView timeTv,
            @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.addressTv = addressTv;
        this.authTv = authTv;
        this.avatarView = avatarView;
        this.checkBox = checkBox;
        this.container = container;
        this.contentLayout = contentLayout;
        this.timeTv = timeTv;
        this.titleTv = titleTv;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoriteItemLocationLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false. With attachToParent true the root is added to parent
        // afterwards, so parent must then be non-null.
        View root =
                inflater.inflate(R.layout.favorite_item_location_layout, parent,
                        false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoriteItemLocationLayoutBinding bind(
            @NonNull View root) {
        int id;
        TextView addressTv;
        TextView authTv;
        AvatarView avatarView;
        CheckBox checkBox;
        LinearLayout container;
        LinearLayout contentLayout;
        TextView timeTv;
        TextView titleTv;
        // Lookups run addressTv, authTv, avatarView, checkBox, container, contentLayout, timeTv,
        // titleTv. Because id is set before each search, if checkBox and titleTv are both absent
        // the block exits at checkBox and only that id is reported.
        missingId: {
        id = R.id.addressTv;
        addressTv = ViewBindings.findChildViewById(root, id);
        if (addressTv == null) {
            break missingId;
        }
        id = R.id.authTv;
        authTv = ViewBindings.findChildViewById(root, id);
        if (authTv == null) {
            break missingId;
        }
        id = R.id.avatarView;
        avatarView = ViewBindings.findChildViewById(root, id);
        if (avatarView == null) {
            break missingId;
        }
        id = R.id.checkBox;
        checkBox = ViewBindings.findChildViewById(root, id);
        if (checkBox == null) {
            break missingId;
        }
        id = R.id.container;
        container = ViewBindings.findChildViewById(root, id);
        if (container == null) {
            break missingId;
        }
        id = R.id.contentLayout;
        contentLayout = ViewBindings.findChildViewById(root, id);
        if (contentLayout == null) {
            break missingId;
        }
        id = R.id.timeTv;
        timeTv = ViewBindings.findChildViewById(root, id);
        if (timeTv == null) {
            break missingId;
        }
        id = R.id.titleTv;
        titleTv = ViewBindings.findChildViewById(root, id);
        if (titleTv == null) {
            break missingId;
        }
        // The root must itself be a LinearLayout for this cast to succeed.
        return new FavoriteItemLocationLayoutBinding((LinearLayout) root,
                addressTv, authTv, avatarView, checkBox, container,
                contentLayout, timeTv, titleTv);
        }
        NullChecks.failNull(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static FavoriteItemLocationLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without a container's layout parameters and is left
        // unattached.
        return inflate(inflater, null, false);
    }
}
