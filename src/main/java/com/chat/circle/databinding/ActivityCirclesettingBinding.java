/*
 * Holds typed references to the views of the activity_circlesetting layout, whose LinearLayout
 * root contains two SwitchViews, a title bar, a LinearLayout row and a TextView. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each required child by
 * resource id and either builds the holder or reports the first id it could not find. Once built,
 * the holder keeps no other state, and every field points into that one inflated tree.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.ui.components.SwitchView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCirclesettingBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind fills it by casting the view it was
     * given to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchView auditswitch;

    @NonNull
    public final SwitchView circleInvitation;

    @NonNull
    public final LinearLayout llNumberofpeople;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvNumberofpeople;

    public ActivityCirclesettingBinding(@NonNull LinearLayout rootView, @NonNull SwitchView auditswitch,
            @NonNull SwitchView circleInvitation, @NonNull LinearLayout llNumberofpeople,
            @NonNull CustomTitleBar titleBar, @NonNull TextView tvNumberofpeople) {
        this.rootView = rootView;
        this.auditswitch = auditswitch;
        this.circleInvitation = circleInvitation;
        this.llNumberofpeople = llNumberofpeople;
        this.titleBar = titleBar;
        this.tvNumberofpeople = tvNumberofpeople;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params, then adds the
     * root itself when attachToParent is set. That path calls parent.addView directly, so it needs
     * a non-null parent.
     */
    @NonNull
    public static ActivityCirclesettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_circlesetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Standalone inflation: with no parent the root gets no container layout params and is not
     * attached anywhere.
     */
    @NonNull
    public static ActivityCirclesettingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCirclesettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // absent.
        int id;
        // The first null lookup breaks out of this labeled block and skips the rest; if both
        // circle_invitation and titleBar are missing, only circle_invitation is reported.
        missingId: {
            id = R.id.auditswitch;
            // findChildViewById searches below the children of rootView, not rootView itself, and
            // returns null when rootView is not a ViewGroup.
            SwitchView auditswitch = ViewBindings.findChildViewById(rootView, id);
            if (auditswitch == null) {
                break missingId;
            }
            id = R.id.circle_invitation;
            SwitchView circleInvitation = ViewBindings.findChildViewById(rootView, id);
            if (circleInvitation == null) {
                break missingId;
            }
            id = R.id.ll_numberofpeople;
            LinearLayout llNumberofpeople = ViewBindings.findChildViewById(rootView, id);
            if (llNumberofpeople == null) {
                break missingId;
            }
            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.tv_numberofpeople;
            TextView tvNumberofpeople = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberofpeople == null) {
                break missingId;
            }
            // The cast requires the layout root to be a LinearLayout; any other root type fails
            // here with ClassCastException.
            return new ActivityCirclesettingBinding((LinearLayout) rootView, auditswitch, circleInvitation,
                    llNumberofpeople, titleBar, tvNumberofpeople);
        }
        // Turns the numeric id into its full resource name, such as package:id/entry, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
