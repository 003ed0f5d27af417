/*
 * Binds the item_circle_select_person_other layout to typed fields. It shares the bannedimg,
 * ivAvatar, ivCheck, llSvgLayout and tvName ids with ItemCircleSelectPersonBinding, but has ivId
 * and memberIdentityRow in place of the join-time and online views. inflate creates the tree and
 * passes its root to bind. bind finds the seven children in turn and builds the binding only if
 * none is absent. When one is absent, the resource name of that first missing id goes to
 * NullChecks.failNull.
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

public final class ItemCircleSelectPersonOtherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bannedimg;
    @NonNull
    public final AvatarView ivAvatar;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView ivId;
    @NonNull
    public final LinearLayout llSvgLayout;
    @NonNull
    public final LinearLayout memberIdentityRow;
    @NonNull
    public final TextView tvName;

    /**
     * Assigns the references without checks; bind is the path that guarantees they come from one
     * tree.
     */
    public ItemCircleSelectPersonOtherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bannedimg,
                                              @NonNull AvatarView ivAvatar, @NonNull ImageView ivCheck, @NonNull TextView ivId,
                                              @NonNull LinearLayout llSvgLayout, @NonNull LinearLayout memberIdentityRow,
                                              @NonNull TextView tvName) {
        this.rootView = rootView;
        this.bannedimg = bannedimg;
        this.ivAvatar = ivAvatar;
        this.ivCheck = ivCheck;
        this.ivId = ivId;
        this.llSvgLayout = llSvgLayout;
        this.memberIdentityRow = memberIdentityRow;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleSelectPersonOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets its layout parameters apply to the root
        // without inflate returning the parent in place of the root.
        View root = inflater.inflate(R.layout.item_circle_select_person_other, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true fails on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCircleSelectPersonOtherBinding bind(@NonNull View rootView) {
        // Each later id assignment happens only after the previous view was found, so the final
        // value of id marks the first gap. If ivId is absent, for example, llSvgLayout,
        // memberIdentityRow and tvName are never searched.
        int id = R.id.bannedimg;
        ImageView bannedimg = ViewBindings.findChildViewById(rootView, id);
        if (bannedimg != null) {
            id = R.id.ivAvatar;
            AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar != null) {
                id = R.id.ivCheck;
                ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
                if (ivCheck != null) {
                    id = R.id.ivId;
                    TextView ivId = ViewBindings.findChildViewById(rootView, id);
                    if (ivId != null) {
                        id = R.id.llSvgLayout;
                        LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
                        if (llSvgLayout != null) {
                            id = R.id.memberIdentityRow;
                            LinearLayout memberIdentityRow = ViewBindings.findChildViewById(rootView, id);
                            if (memberIdentityRow != null) {
                                id = R.id.tvName;
                                TextView tvName = ViewBindings.findChildViewById(rootView, id);
                                if (tvName != null) {
                                    // Only reached when all seven children were found; a root that
                                    // is not a ConstraintLayout throws ClassCastException at the
                                    // cast.
                                    return new ItemCircleSelectPersonOtherBinding((ConstraintLayout) rootView, bannedimg, ivAvatar,
                                            ivCheck, ivId, llSvgLayout, memberIdentityRow, tvName);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the id left by the last lookup attempt, then falls through to
        // return null.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemCircleSelectPersonOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attachment; the caller is left to place the returned root.
        return inflate(inflater, null, false);
    }
}
