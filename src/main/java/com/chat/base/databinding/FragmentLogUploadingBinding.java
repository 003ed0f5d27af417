/*
 * Wraps the fragment_log_uploading layout: a LinearLayout root with a cancel TextView, a state
 * ImageView and TextView, a ProgressBar and a progress TextView. inflate builds the tree and bind
 * resolves the five children by id in declaration order, constructing the object only when every
 * one is found. It uses the same btnCancel id as FragmentLogFailedBinding and the same state and
 * progress ids as both other log bindings, but each lookup is limited to this binding's own root,
 * so the views are distinct instances.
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

public final class FragmentLogUploadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvState;

    private FragmentLogUploadingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull ImageView ivState, @NonNull ProgressBar progressBar, @NonNull TextView tvProgress,
            @NonNull TextView tvState) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.ivState = ivState;
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLogUploadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root receives no container-specific layout params until it is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogUploadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params; the addView below attaches the root only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_log_uploading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogUploadingBinding bind(@NonNull View rootView) {
        int id;
        // Assigning id before each lookup leaves it naming the first view not found when the block
        // is exited by break; if btnCancel is absent, none of the other four lookups run.
        missingId: {
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.ivState;
            ImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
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

            // All five lookups succeeded; the root must be a LinearLayout or this cast throws
            // ClassCastException.
            return new FragmentLogUploadingBinding((LinearLayout) rootView, btnCancel, ivState, progressBar,
                    tvProgress, tvState);
        }
        // The resource name for the stored id makes the failure message point at the view that is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
