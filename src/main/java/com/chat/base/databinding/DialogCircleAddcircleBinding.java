/*
 * Connects the dialog_circle_addcircle layout to typed fields. inflate builds the views from the
 * layout resource, adds the result to a parent when asked, and passes its root to bind. bind looks
 * up twelve child views by id in a fixed order and stops at the first one not found, passing that
 * id's resource name to NullChecks.failNull. When all twelve are found, it builds the binding
 * around the RelativeLayout root, which it also exposes as constraintLayout.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

/**
 * ViewBinding for dialog_circle_addcircle layout
 *
 */
public final class DialogCircleAddcircleBinding implements ViewBinding {
    /**
     * Root of the inflated layout: the view bind searches under and the view getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Each public view field is set once, in the constructor, from bind's lookups on a single
     * root.
     */
    @NonNull
    public final ImageView addCircleIv;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final TextView circleAdds;
    @NonNull
    public final ImageView circleAvatarIv;
    @NonNull
    public final ImageView circleBallIv;
    @NonNull
    public final TextView circleCancel;
    @NonNull
    public final TextView circleDescBottm;
    @NonNull
    public final TextView circleDescTv;
    @NonNull
    public final TextView circleNameTv;
    @NonNull
    public final TextView circlePeopleTv;
    /**
     * Holds the root view itself rather than a child found by id, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout constraintLayout;
    @NonNull
    public final LinearLayout llInvitation;
    @NonNull
    public final LinearLayout llOther;
    /**
     * Private. bind is its only caller, and it passes the root twice: once as rootView and once as
     * constraintLayout.
     */
    private DialogCircleAddcircleBinding(@NonNull RelativeLayout rootView,
                                         @NonNull ImageView addCircleIv, @NonNull ImageView bg,
                                         @NonNull TextView circleAdds, @NonNull ImageView circleAvatarIv,
                                         @NonNull ImageView circleBallIv, @NonNull TextView circleCancel,
                                         @NonNull TextView circleDescBottm, @NonNull TextView circleDescTv,
                                         @NonNull TextView circleNameTv, @NonNull TextView circlePeopleTv,
                                         @NonNull RelativeLayout constraintLayout,
                                         @NonNull LinearLayout llInvitation, @NonNull LinearLayout llOther) {
        this.rootView = rootView;
        this.addCircleIv = addCircleIv;
        this.bg = bg;
        this.circleAdds = circleAdds;
        this.circleAvatarIv = circleAvatarIv;
        this.circleBallIv = circleBallIv;
        this.circleCancel = circleCancel;
        this.circleDescBottm = circleDescBottm;
        this.circleDescTv = circleDescTv;
        this.circleNameTv = circleNameTv;
        this.circlePeopleTv = circlePeopleTv;
        this.constraintLayout = constraintLayout;
        this.llInvitation = llInvitation;
        this.llOther = llOther;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCircleAddcircleBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no parent-specific layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCircleAddcircleBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attach is false so that inflate returns the
        // layout's root rather than the parent, which bind needs; attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_circle_addcircle, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCircleAddcircleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the view that was missing.
            // For example, if ll_invitation is absent, the ten lookups before it have succeeded
            // and the failure path reports R.id.ll_invitation.
            id = R.id.add_circle_iv;
            // Each cast assumes the view with this id has the expected class. A view of another
            // class fails with ClassCastException instead of reaching the missing-id path.
            ImageView addCircleIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addCircleIv == null) {
                break missingId;
            }

            id = R.id.bg;
            ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.circle_adds;
            TextView circleAdds = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (circleAdds == null) {
                break missingId;
            }

            id = R.id.circle_avatar_iv;
            ImageView circleAvatarIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (circleAvatarIv == null) {
                break missingId;
            }

            id = R.id.circle_ball_iv;
            ImageView circleBallIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (circleBallIv == null) {
                break missingId;
            }

            id = R.id.circle_cancel;
            TextView circleCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (circleCancel == null) {
                break missingId;
            }

            id = R.id.circle_desc_bottm;
            TextView circleDescBottm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (circleDescBottm == null) {
                break missingId;
            }

            id = R.id.circle_desc_tv;
            TextView circleDescTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (circleDescTv == null) {
                break missingId;
            }

            id = R.id.circle_name_tv;
            TextView circleNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (circleNameTv == null) {
                break missingId;
            }

            id = R.id.circle_people_tv;
            TextView circlePeopleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (circlePeopleTv == null) {
                break missingId;
            }

            // There is no lookup and no null check here, because the root itself fills this field.
            // The later lookups still update id as before.
            RelativeLayout constraintLayout = (RelativeLayout) rootView;

            id = R.id.ll_invitation;
            LinearLayout llInvitation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llInvitation == null) {
                break missingId;
            }

            id = R.id.ll_other;
            LinearLayout llOther = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llOther == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed. The root must be a RelativeLayout for
            // both casts of it to hold.
            return new DialogCircleAddcircleBinding((RelativeLayout) rootView, addCircleIv, bg,
                circleAdds, circleAvatarIv, circleBallIv, circleCancel, circleDescBottm,
                circleDescTv, circleNameTv, circlePeopleTv, constraintLayout, llInvitation, llOther
            );
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
