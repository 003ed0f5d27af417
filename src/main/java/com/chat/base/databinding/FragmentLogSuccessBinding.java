/*
 * Wraps the fragment_log_success layout: a LinearLayout root with a copy TextView, a state
 * ImageView and TextView, a ProgressBar, and id and progress TextViews. inflate produces the view
 * tree and bind resolves all six children by id, in declaration order, before calling the private
 * constructor, so a built instance always has every field set. It shares the ivState, progressBar,
 * tvProgress and tvState ids with the other two log bindings, but each lookup is confined to this
 * binding's own root.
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

public final class FragmentLogSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCopy;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvState;

    private FragmentLogSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopy,
            @NonNull ImageView ivState, @NonNull ProgressBar progressBar, @NonNull TextView tvId,
            @NonNull TextView tvProgress, @NonNull TextView tvState) {
        this.rootView = rootView;
        this.btnCopy = btnCopy;
        this.ivState = ivState;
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
    public static FragmentLogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no layout params from a container yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the inflater a basis for layout params; attaching is left to the
        // addView below and only when asked.
        View root = inflater.inflate(R.layout.fragment_log_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogSuccessBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its id before the lookup, so a break exits with id naming the view
        // that returned null; later lookups are skipped.
        missingId: {
            id = R.id.btnCopy;
            TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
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

            // Reached only when all six views exist; the root must be a LinearLayout for this
            // cast.
            return new FragmentLogSuccessBinding((LinearLayout) rootView, btnCopy, ivState, progressBar, tvId,
                    tvProgress, tvState);
        }
        // Resolves the stored id to its resource name so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
