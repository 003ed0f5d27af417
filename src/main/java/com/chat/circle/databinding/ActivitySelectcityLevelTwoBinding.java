/*
 * Binds the activity_selectcity_level_two layout: a ConstraintLayout root holding a RecyclerView
 * and a title bar. bind resolves these two children by id and returns the holder, or reports the
 * first missing id through NullChecks.fail. The main field is the root itself, so main and
 * getRoot() return the same object.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivitySelectcityLevelTwoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CustomTitleBar titleBar;

    public ActivitySelectcityLevelTwoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerView,
            @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.main = main;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates against the parent for layout params only, then attaches the root by hand when
     * attachToParent is set; that case needs a non-null parent.
     */
    @NonNull
    public static ActivitySelectcityLevelTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_selectcity_level_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectcityLevelTwoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectcityLevelTwoBinding bind(@NonNull View rootView) {
        // Assigned before every break below, which satisfies definite assignment for the message
        // after the block.
        int id;
        missingId: {
            // main is cast before any id is set, so a wrong root type fails with
            // ClassCastException before any lookup runs.
            ConstraintLayout main = (ConstraintLayout) rootView;
            id = R.id.recyclerView;
            // If recyclerView is missing, titleBar is never searched and only recyclerView is
            // reported.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Both root and main receive the same cast root view.
            return new ActivitySelectcityLevelTwoBinding((ConstraintLayout) rootView, main, recyclerView, titleBar);
        }
        // Turns the failing numeric id into its resource name for the message passed on below.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
