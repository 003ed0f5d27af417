/*
 * Wraps the empty_layout layout, whose ConstraintLayout root also serves as emptyView, holding a
 * background ImageView and a message TextView. inflate builds the tree and bind looks up the two
 * children by id, then constructs the object with the root passed twice, once as rootView and once
 * as emptyView. Callers show or hide the whole placeholder through emptyView or getRoot and set
 * its image and text through the other two fields.
 */
package com.chat.base.databinding;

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

import com.chat.base.R;

import wkim.co.NullChecks;

public final class EmptyLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, since bind assigns the cast root to both.
     */
    @NonNull
    public final ConstraintLayout emptyView;

    @NonNull
    public final ImageView ivEmptyBg;

    @NonNull
    public final TextView msgTv;

    private EmptyLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout emptyView,
            @NonNull ImageView ivEmptyBg, @NonNull TextView msgTv) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.ivEmptyBg = ivEmptyBg;
        this.msgTv = msgTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done by the addView below and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // emptyView is the root itself rather than a child, so it needs no lookup and cannot
            // be reported missing; the cast requires the layout's root to be a ConstraintLayout.
            ConstraintLayout emptyView = (ConstraintLayout) rootView;

            // id is set before each lookup so that, after a break, it names the first child not
            // found, either ivEmptyBg or msgTv.
            id = R.id.ivEmptyBg;
            ImageView ivEmptyBg = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyBg == null) {
                break missingId;
            }

            id = R.id.msgTv;
            TextView msgTv = ViewBindings.findChildViewById(rootView, id);
            if (msgTv == null) {
                break missingId;
            }

            return new EmptyLayoutBinding((ConstraintLayout) rootView, emptyView, ivEmptyBg, msgTv);
        }
        // Converts the id of the absent child into its resource name for the failure message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
