/*
 * Binds the activity_selectcity_search layout, whose ConstraintLayout root holds an EditText in a
 * search row, a RecyclerView and a title bar. inflate builds the tree, and bind looks up the four
 * required children by id in field order. bind builds the holder only if every child is found;
 * otherwise it reports the first missing id. main is the root cast to ConstraintLayout rather than
 * a looked-up child.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivitySelectcitySearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as EditText, unlike the etSearch field in the city-selection binding, so editing
     * methods are reachable without a cast.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CustomTitleBar titleBar;

    public ActivitySelectcitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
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
     * Inflates with attachToRoot false and attaches manually; when attachToParent is true, parent
     * must not be null because addView is called on it.
     */
    @NonNull
    public static ActivitySelectcitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_selectcity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectcitySearchBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectcitySearchBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id naming that entry. With etSearch missing, the
        // message names etSearch even if every later view is also absent.
        missingId: {
            id = R.id.etSearch;
            // findChildViewById casts to the declared type at assignment, so a view with this id
            // that is not an EditText fails with ClassCastException rather than a null.
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }
            id = R.id.llSearch;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }
            // Taken directly from the root with no search and no id update, because this step
            // cannot leave a null.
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
            // The root field and main hold the same object, so getRoot() and main are
            // interchangeable.
            return new ActivitySelectcitySearchBinding((ConstraintLayout) rootView, etSearch, llSearch, main,
                    recyclerView, titleBar);
        }
        // Converts the failing numeric id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
