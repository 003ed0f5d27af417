/*
 * Wraps the fragment_log_failed layout: a LinearLayout root holding cancel and reload TextViews, a
 * state ImageView and TextView, a nested llFail LinearLayout, a ProgressBar, and id and progress
 * TextViews. inflate builds the tree and hands it to bind, which resolves the eight children by id
 * in declaration order and builds the instance through the private constructor. The ids ivState,
 * progressBar, tvProgress and tvState are also looked up by FragmentLogSuccessBinding and
 * FragmentLogUploadingBinding, but each binding resolves them inside its own inflated root, so the
 * same ids yield different view instances per binding.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class FragmentLogFailedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnReload;

    @NonNull
    public final ImageView ivState;

    /**
     * A LinearLayout found by id inside the root, separate from the root LinearLayout that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout llFail;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvState;

    private FragmentLogFailedBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnReload, @NonNull ImageView ivState, @NonNull LinearLayout llFail,
            @NonNull ProgressBar progressBar, @NonNull TextView tvId, @NonNull TextView tvProgress,
            @NonNull TextView tvState) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnReload = btnReload;
        this.ivState = ivState;
        this.llFail = llFail;
        this.progressBar = progressBar;
        this.tvId = tvId;
        this.tvProgress = tvProgress;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLogFailedBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container-specific layout params on the root until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogFailedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes the root's layout params without attaching it; the addView below attaches
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_log_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogFailedBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each of the eight lookups, so a break leaves it naming the first
        // missing view; for example, if progressBar and tvId are both absent, only progressBar is
        // reported.
        missingId: {
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnReload;
            TextView btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) {
                break missingId;
            }

            id = R.id.ivState;
            ImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.llFail;
            LinearLayout llFail = ViewBindings.findChildViewById(rootView, id);
            if (llFail == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvId;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tvState;
            TextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            // Every lookup succeeded; the cast requires the layout's root to be a LinearLayout, or
            // it throws ClassCastException.
            return new FragmentLogFailedBinding((LinearLayout) rootView, btnCancel, btnReload, ivState, llFail,
                    progressBar, tvId, tvProgress, tvState);
        }
        // The resource name for the stored id is added to the failure message so it points at the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
