/*
 * Binds the views of the item_all_members_layout row to typed fields, so callers reach the avatar,
 * banned icon, name, role and time views without repeated lookups. Callers get an instance either
 * from inflate, which inflates the layout and hands the result to bind, or by calling bind
 * directly on an already inflated view. bind checks each required child in a fixed order and stops
 * at the first absent one. The object only holds view references and keeps no other state.
 */
package com.chat.uikit.databinding;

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

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.RoundTextView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ItemAllMembersLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final ImageView bannedimg;
    /**
     * Refers to the same LinearLayout object as rootView; bind fills it by casting the root rather
     * than by a child lookup.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout llSvgLayout;
    @NonNull
    public final TextView nameTv;
    @NonNull
    public final RoundTextView roleTv;
    @NonNull
    public final TextView timeTv;

    /**
     * Stores the references as given without checking them, so bind is the path that verifies
     * every view exists.
     */
    public ItemAllMembersLayoutBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
            @NonNull ImageView bannedimg, @NonNull LinearLayout contentLayout, @NonNull LinearLayout llSvgLayout,
            @NonNull TextView nameTv, @NonNull RoundTextView roleTv, @NonNull TextView timeTv) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.bannedimg = bannedimg;
        this.contentLayout = contentLayout;
        this.llSvgLayout = llSvgLayout;
        this.nameTv = nameTv;
        this.roleTv = roleTv;
        this.timeTv = timeTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemAllMembersLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters and
        // attaching is done separately below. With attachToParent true, parent must be non-null,
        // or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_all_members_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAllMembersLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup under way, so after an early exit it names the first missing
        // view. For example, if avatarView, bannedimg and llSvgLayout are found but nameTv is not,
        // the message names nameTv.
        int id;
        missingId: {
            id = R.id.avatarView;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView != null) {
                id = R.id.bannedimg;
                ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
                if (bannedimg != null) {
                    // This cast runs before the remaining lookups and does not change id; a root
                    // that is not a LinearLayout throws ClassCastException here.
                    LinearLayout contentLayout = (LinearLayout) rootView;
                    id = R.id.llSvgLayout;
                    LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
                    if (llSvgLayout != null) {
                        id = R.id.nameTv;
                        TextView nameTv = ViewBindings.findChildViewById(rootView, id);
                        if (nameTv != null) {
                            id = R.id.roleTv;
                            RoundTextView roleTv = ViewBindings.findChildViewById(rootView, id);
                            if (roleTv != null) {
                                id = R.id.timeTv;
                                TextView timeTv = ViewBindings.findChildViewById(rootView, id);
                                if (timeTv != null) {
                                    return new ItemAllMembersLayoutBinding((LinearLayout) rootView, avatarView, bannedimg,
                                            contentLayout, llSvgLayout, nameTv, roleTv, timeTv);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null and control left the labelled block;
        // getResourceName turns the stored id into the name shown in the message.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemAllMembersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
