/*
 * Holds typed references to the views of the item_circle_select_person layout, so callers reach
 * them without repeated id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up eight children by id in a fixed order and hands them, with the root, to
 * the constructor. A binding is built only when every lookup succeeds; otherwise the first id not
 * found is reported through NullChecks.failNull. All fields are final, so an instance stays tied
 * to the tree it was bound to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCircleSelectPersonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bannedimg;
    @NonNull
    public final AvatarView ivAvatar;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView ivJoinTime;
    @NonNull
    public final ImageView ivOnLine;
    @NonNull
    public final TextView ivOnlineTime;
    @NonNull
    public final LinearLayout llSvgLayout;
    @NonNull
    public final TextView tvName;

    /**
     * Normally reached through bind; it stores the given references as they are and checks
     * nothing, so views from another tree would not match the root.
     */
    public ItemCircleSelectPersonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bannedimg,
                                         @NonNull AvatarView ivAvatar, @NonNull ImageView ivCheck, @NonNull TextView ivJoinTime,
                                         @NonNull ImageView ivOnLine, @NonNull TextView ivOnlineTime,
                                         @NonNull LinearLayout llSvgLayout, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.bannedimg = bannedimg;
        this.ivAvatar = ivAvatar;
        this.ivCheck = ivCheck;
        this.ivJoinTime = ivJoinTime;
        this.ivOnLine = ivOnLine;
        this.ivOnlineTime = ivOnlineTime;
        this.llSvgLayout = llSvgLayout;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleSelectPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given. The parent then only
        // supplies layout parameters for the root, and bind always receives the layout's own root
        // rather than the parent that inflate would otherwise return.
        View root = inflater.inflate(R.layout.item_circle_select_person, parent, false);
        // A non-null parent is required here, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCircleSelectPersonBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when the chain stops it still holds the id that
        // failed. For example, if bannedimg and ivAvatar are found but ivCheck is not, the message
        // names ivCheck's resource.
        int id = R.id.bannedimg;
        // ViewBindings.findChildViewById searches the descendants of rootView, not rootView
        // itself, and yields null when no view has the id.
        ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
        if (bannedimg != null) {
            id = R.id.ivAvatar;
            AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar != null) {
                id = R.id.ivCheck;
                ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
                if (ivCheck != null) {
                    id = R.id.ivJoinTime;
                    TextView ivJoinTime = ViewBindings.findChildViewById(rootView, id);
                    if (ivJoinTime != null) {
                        id = R.id.ivOnLine;
                        ImageView ivOnLine = ViewBindings.findChildViewById(rootView, id);
                        if (ivOnLine != null) {
                            id = R.id.ivOnlineTime;
                            TextView ivOnlineTime = ViewBindings.findChildViewById(rootView, id);
                            if (ivOnlineTime != null) {
                                id = R.id.llSvgLayout;
                                LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
                                if (llSvgLayout != null) {
                                    id = R.id.tvName;
                                    TextView tvName = ViewBindings.findChildViewById(rootView, id);
                                    if (tvName != null) {
                                        // Reached only after all eight lookups succeed; the cast
                                        // throws ClassCastException if the root is not a
                                        // ConstraintLayout.
                                        return new ItemCircleSelectPersonBinding((ConstraintLayout) rootView, bannedimg, ivAvatar, ivCheck, ivJoinTime, ivOnLine, ivOnlineTime, llSvgLayout, tvName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the stored numeric id into
        // its full resource name for the message.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemCircleSelectPersonBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout parameters from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }
}
