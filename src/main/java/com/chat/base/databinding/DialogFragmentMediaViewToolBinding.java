/*
 * Connects the dialog_fragment_media_view_tool layout to typed fields: two RecyclerViews, a plain
 * view and a text view under a ConstraintLayout root. inflate builds the views, adds them to a
 * parent when asked, and passes the root to bind. bind looks up the four children by id in a fixed
 * order. It builds the binding only when all four are found; otherwise it passes the resource name
 * of the first missing id to NullChecks.failNull.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

/**
 * ViewBinding for dialog_fragment_media_view_tool layout
 *
 */
public final class DialogFragmentMediaViewToolBinding implements ViewBinding {
    /**
     * Root of the inflated layout: the view bind searches under and the view getRoot returns.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView gridView;
    @NonNull
    public final View line;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvCancel;
    /**
     * Private, so bind is the only way to create an instance.
     */
    private DialogFragmentMediaViewToolBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull RecyclerView gridView, @NonNull View line,
                                               @NonNull RecyclerView recyclerView,
                                               @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.gridView = gridView;
        this.line = line;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentMediaViewToolBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no parent-specific layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentMediaViewToolBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the layout's root rather than the parent; the
        // parent is used only for layout params.
        View root = inflater.inflate(R.layout.dialog_fragment_media_view_tool, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentMediaViewToolBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the missing view. For
            // example, if gridView is found but line is not, the failure path reports R.id.line.
            id = R.id.gridView;
            RecyclerView gridView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.line;
            // Taken as a plain View with no cast, so a view of any class with this id is accepted.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast requires the root to be a
            // ConstraintLayout.
            return new DialogFragmentMediaViewToolBinding((ConstraintLayout) rootView, gridView,
                line, recyclerView, tvCancel);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
