/*
 * Wraps the dialog_fragment_select_list layout, a LinearLayout root holding a toolbar
 * ConstraintLayout, a RecyclerView and cancel and confirm TextViews, in one object whose public
 * final fields point straight at those views. Both inflate overloads end in bind, which looks each
 * view up once and passes them all to the private constructor. Callers then reach the views
 * through the fields and the root through getRoot.
 */
package com.chat.base.databinding;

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

import com.chat.base.R;

import wkim.co.NullChecks;

public final class DialogFragmentSelectListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayoutToolbar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private DialogFragmentSelectListBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout constraintLayoutToolbar, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.constraintLayoutToolbar = constraintLayoutToolbar;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentSelectListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container-specific layout params until a
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentSelectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to that parent
        // without adding the view; the addView below attaches it only when asked.
        View root = inflater.inflate(R.layout.dialog_fragment_select_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentSelectListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a null result breaks out with id still naming that
        // view; lookups run in field order and only the first absent view is reported.
        missingId: {
            id = R.id.constraintLayoutToolbar;
            ConstraintLayout constraintLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutToolbar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // Reached only when all four views were found; the root itself must be a LinearLayout
            // or this cast throws ClassCastException.
            return new DialogFragmentSelectListBinding((LinearLayout) rootView, constraintLayoutToolbar, recyclerView,
                    tvCancel, tvConfirm);
        }
        // getResourceName turns the numeric id left from the failed lookup into its resource name,
        // so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
