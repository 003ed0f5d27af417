/*
 * Binds the activity_selectcity layout, whose ConstraintLayout root holds a search row with a
 * TextView, a RecyclerView and a title bar. inflate builds the tree and bind resolves each child
 * by id, creating the holder only when all four children are found. If one is absent, bind passes
 * a message naming the first missing id to NullChecks.fail. The field main is the root itself, not
 * a looked-up child.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivitySelectcityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView etSearch;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CustomTitleBar titleBar;

    public ActivitySelectcityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView etSearch,
            @NonNull LinearLayout llSearch, @NonNull ConstraintLayout main, @NonNull RecyclerView recyclerView,
            @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.llSearch = llSearch;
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
     * The parent is used only for layout params during inflation; the root is added by hand when
     * attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static ActivitySelectcityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_selectcity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectcityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectcityBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order and stop at the first null, with id still holding the failing
        // entry: if llSearch and recyclerView are both missing, llSearch is the one reported.
        missingId: {
            id = R.id.etSearch;
            // etSearch is typed as a plain TextView here, so only TextView methods are reachable
            // through this field.
            TextView etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }
            id = R.id.llSearch;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }
            // main needs no lookup because it is the root cast to ConstraintLayout, so main and
            // getRoot() return the same object. id is not updated because this step cannot produce
            // a null.
            ConstraintLayout main = (ConstraintLayout) rootView;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // rootView is cast a second time for the root field; both casts fail the same way if
            // the layout root is not a ConstraintLayout.
            return new ActivitySelectcityBinding((ConstraintLayout) rootView, etSearch, llSearch, main, recyclerView,
                    titleBar);
        }
        // Reached only through a break, so id is always the lookup that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
