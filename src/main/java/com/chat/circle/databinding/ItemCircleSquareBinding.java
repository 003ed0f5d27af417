/*
 * Binds the item_circle_square layout to sixteen typed views, including the shared AvatarView and
 * ShapeBlurView components and nested ConstraintLayouts. inflate builds the tree, optionally
 * attaches it and passes the root to bind. bind looks up each child id in a fixed chain, where
 * each step runs only if the one before found its view. All sixteen views must be present for a
 * binding to be built. Otherwise the first absent id is reported through NullChecks.failNull, and
 * the binding then keeps the references for later use without further searches.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ItemCircleSquareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ShapeBlurView from the base views package, found by id like any other child.
     */
    @NonNull
    public final ShapeBlurView blurHiddenMask;
    /**
     * Typed as plain View, as is itemTopGap, so any view class carrying this id satisfies the
     * lookup.
     */
    @NonNull
    public final View bottomDivider;
    /**
     * A ConstraintLayout inside the root; views placed within it are still reachable from the
     * root, because the lookup searches every descendant.
     */
    @NonNull
    public final ConstraintLayout constraintLayout3;
    /**
     * An android.widget.Space, which takes layout room but draws nothing.
     */
    @NonNull
    public final Space consultSpacer;
    @NonNull
    public final AppCompatImageButton ibMore;
    @NonNull
    public final View itemTopGap;
    @NonNull
    public final AvatarView ivAvatar;
    @NonNull
    public final LinearLayout llSvgLayout;
    /**
     * Typed as FrameLayout, so code holding the binding can add or remove children in it directly.
     */
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final ConstraintLayout momentMetaLayout;
    @NonNull
    public final TextView tvCircleName;
    @NonNull
    public final TextView tvConsult;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTime;

    /**
     * Takes the root plus sixteen children in the same order bind passes them. Because every
     * parameter is an ordinary typed reference, a swap between two same-typed arguments, such as
     * two TextViews, would still compile.
     */
    public ItemCircleSquareBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeBlurView blurHiddenMask,
                                   @NonNull View bottomDivider, @NonNull ConstraintLayout constraintLayout3,
                                   @NonNull Space consultSpacer, @NonNull AppCompatImageButton ibMore,
                                   @NonNull View itemTopGap, @NonNull AvatarView ivAvatar,
                                   @NonNull LinearLayout llSvgLayout, @NonNull FrameLayout mediaContainer,
                                   @NonNull ConstraintLayout momentMetaLayout, @NonNull TextView tvCircleName,
                                   @NonNull TextView tvConsult, @NonNull TextView tvContent,
                                   @NonNull TextView tvLocation, @NonNull TextView tvName, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.blurHiddenMask = blurHiddenMask;
        this.bottomDivider = bottomDivider;
        this.constraintLayout3 = constraintLayout3;
        this.consultSpacer = consultSpacer;
        this.ibMore = ibMore;
        this.itemTopGap = itemTopGap;
        this.ivAvatar = ivAvatar;
        this.llSvgLayout = llSvgLayout;
        this.mediaContainer = mediaContainer;
        this.momentMetaLayout = momentMetaLayout;
        this.tvCircleName = tvCircleName;
        this.tvConsult = tvConsult;
        this.tvContent = tvContent;
        this.tvLocation = tvLocation;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCircleSquareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, root is the layout's own root even when a parent is given,
        // which the ConstraintLayout cast in bind depends on.
        View root = inflater.inflate(R.layout.item_circle_square, parent, false);
        // Attachment is done here instead, and parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCircleSquareBinding bind(@NonNull View rootView) {
        // id is updated before each of the sixteen lookups. For example, if the first fifteen
        // succeed and tvTime does not, id still equals R.id.tvTime when the chain exits, and the
        // message names that resource.
        int id = R.id.blurHiddenMask;
        // Yields null when no descendant of rootView has this id; rootView itself is not checked.
        ShapeBlurView blurHiddenMask = ViewBindings.findChildViewById(rootView, id);
        if (blurHiddenMask != null) {
            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider != null) {
                id = R.id.constraintLayout3;
                // Found from the outer root rather than from a parent field, so the search does
                // not depend on where this layout sits in the hierarchy.
                ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
                if (constraintLayout3 != null) {
                    id = R.id.consultSpacer;
                    Space consultSpacer = ViewBindings.findChildViewById(rootView, id);
                    if (consultSpacer != null) {
                        id = R.id.ibMore;
                        AppCompatImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
                        if (ibMore != null) {
                            id = R.id.itemTopGap;
                            View itemTopGap = ViewBindings.findChildViewById(rootView, id);
                            if (itemTopGap != null) {
                                id = R.id.ivAvatar;
                                AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
                                if (ivAvatar != null) {
                                    id = R.id.llSvgLayout;
                                    LinearLayout llSvgLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (llSvgLayout != null) {
                                        id = R.id.mediaContainer;
                                        FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
                                        if (mediaContainer != null) {
                                            id = R.id.momentMetaLayout;
                                            // Like constraintLayout3, this nested layout is bound
                                            // as a whole view; its own children are reached
                                            // through the separate fields.
                                            ConstraintLayout momentMetaLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (momentMetaLayout != null) {
                                                id = R.id.tvCircleName;
                                                TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
                                                if (tvCircleName != null) {
                                                    id = R.id.tvConsult;
                                                    TextView tvConsult = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvConsult != null) {
                                                        id = R.id.tvContent;
                                                        TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvContent != null) {
                                                            id = R.id.tvLocation;
                                                            TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvLocation != null) {
                                                                id = R.id.tvName;
                                                                TextView tvName = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvName != null) {
                                                                    id = R.id.tvTime;
                                                                    TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvTime != null) {
                                                                        // Reached only when all sixteen lookups succeeded;
                                                                        // the cast throws ClassCastException if the layout's
                                                                        // root is not a ConstraintLayout.
                                                                        return new ItemCircleSquareBinding((ConstraintLayout) rootView, blurHiddenMask,
                                                                                bottomDivider, constraintLayout3, consultSpacer, ibMore, itemTopGap,
                                                                                ivAvatar, llSvgLayout, mediaContainer, momentMetaLayout, tvCircleName,
                                                                                tvConsult, tvContent, tvLocation, tvName, tvTime);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first failed lookup; the resource name of the stored id forms the
        // message, and null is returned afterwards.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static ItemCircleSquareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout parameters and attaching is up
        // to the caller.
        return inflate(inflater, null, false);
    }
}
