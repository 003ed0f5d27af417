/*
 * Holds typed references to the views of the activity_circle_search layout so callers can reach
 * them without repeated id lookups. inflate builds the view tree from that layout and passes its
 * root to bind. bind resolves each required child by id in a fixed order inside a labeled block.
 * The first id that is not found breaks out, and its resource name is passed to NullChecks.fail.
 * When every view is present, a single instance is built, and its fields are set once in the
 * constructor.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.EmptyLayoutBinding;
import com.chat.base.kotlin.view.CustomSearchView;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCircleSearchBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the value returned by getRoot; main refers to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView circleAvatar;

    @NonNull
    public final TextView circleDesc;

    @NonNull
    public final TextView circleName;

    @NonNull
    public final ConstraintLayout clSearchResult;

    @NonNull
    public final CustomSearchView customSearchView;

    /**
     * Holds the included empty layout as its own binding rather than a plain View, so the
     * include's inner views are reached through this field.
     */
    @NonNull
    public final EmptyLayoutBinding emptyLayout;

    @NonNull
    public final TextView exitButton;

    @NonNull
    public final TextView joinButton;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView statusTextView;

    public ActivityCircleSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView circleAvatar, @NonNull TextView circleDesc,
            @NonNull TextView circleName, @NonNull ConstraintLayout clSearchResult,
            @NonNull CustomSearchView customSearchView, @NonNull EmptyLayoutBinding emptyLayout,
            @NonNull TextView exitButton, @NonNull TextView joinButton,
            @NonNull ConstraintLayout main, @NonNull TextView statusTextView) {
        this.rootView = rootView;
        this.circleAvatar = circleAvatar;
        this.circleDesc = circleDesc;
        this.circleName = circleName;
        this.clSearchResult = clSearchResult;
        this.customSearchView = customSearchView;
        this.emptyLayout = emptyLayout;
        this.exitButton = exitButton;
        this.joinButton = joinButton;
        this.main = main;
        this.statusTextView = statusTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is inflated without a container and is never attached.
     */
    @NonNull
    public static ActivityCircleSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so inflate returns the layout's own root rather than
        // parent. The parent, when given, still supplies the layout params. attachToParent set to
        // true therefore needs a non-null parent, or addView fails.
        View root = inflater.inflate(R.layout.activity_circle_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing view is only reported once the root already
        // sits in parent.
        return bind(root);
    }

    @NonNull
    public static ActivityCircleSearchBinding bind(@NonNull View rootView) {
        // Declared outside the block so that, after a break, it still holds the id of the view
        // that was not found.
        int id;
        missingId: {
            id = R.id.circleAvatar;
            // findChildViewById searches the descendants of rootView and yields null when the id
            // is absent. The lookup order decides which missing id is reported: if both circleDesc
            // and joinButton are absent, only circleDesc is named.
            ImageView circleAvatar = ViewBindings.findChildViewById(rootView, id);
            if (circleAvatar == null) {
                break missingId;
            }

            id = R.id.circleDesc;
            TextView circleDesc = ViewBindings.findChildViewById(rootView, id);
            if (circleDesc == null) {
                break missingId;
            }

            id = R.id.circleName;
            TextView circleName = ViewBindings.findChildViewById(rootView, id);
            if (circleName == null) {
                break missingId;
            }

            id = R.id.clSearchResult;
            ConstraintLayout clSearchResult = ViewBindings.findChildViewById(rootView, id);
            if (clSearchResult == null) {
                break missingId;
            }

            id = R.id.customSearchView;
            CustomSearchView customSearchView = ViewBindings.findChildViewById(rootView, id);
            if (customSearchView == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            // Looked up as a plain View, then handed to EmptyLayoutBinding.bind, which resolves
            // the included layout's own children.
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            EmptyLayoutBinding binding_emptyLayout = EmptyLayoutBinding.bind(emptyLayout);

            id = R.id.exitButton;
            TextView exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.joinButton;
            TextView joinButton = ViewBindings.findChildViewById(rootView, id);
            if (joinButton == null) {
                break missingId;
            }

            // main needs no lookup because it is the root itself. The cast fails if the layout's
            // root is not a ConstraintLayout.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.statusTextView;
            TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
            if (statusTextView == null) {
                break missingId;
            }

            return new ActivityCircleSearchBinding((ConstraintLayout) rootView, circleAvatar,
                    circleDesc, circleName, clSearchResult, customSearchView,
                    binding_emptyLayout, exitButton, joinButton, main, statusTextView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        // A return is still required after the call; null reaches callers only if NullChecks.fail
        // returns normally.
        return null;
    }
}
