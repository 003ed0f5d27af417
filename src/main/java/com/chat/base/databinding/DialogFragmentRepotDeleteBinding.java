/*
 * Connects the dialog_fragment_repot_delete layout to typed fields: a plain view and three text
 * views under a LinearLayout root. inflate builds the views, adds them to a parent when asked, and
 * passes the root to bind. bind finds the four children by id in a fixed order. It builds the
 * binding only if all four exist; otherwise the resource name of the first missing id goes to
 * NullChecks.failNull.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

/**
 * ViewBinding for dialog_fragment_repot_delete layout
 *
 */
public final class DialogFragmentRepotDeleteBinding implements ViewBinding {
    /**
     * Root of the inflated layout: the view bind searches under and the view getRoot returns.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View line;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvReport;
    /**
     * Private, so bind is the only way to create an instance.
     */
    private DialogFragmentRepotDeleteBinding(@NonNull LinearLayout rootView, @NonNull View line,
                                             @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
                                             @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.line = line;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvReport = tvReport;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentRepotDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no parent-specific layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentRepotDeleteBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the layout's root for bind; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.dialog_fragment_repot_delete, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentRepotDeleteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the missing view. For
            // example, if line and tvCancel are found but tvConfirm is not, R.id.tvConfirm is
            // reported.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvReport;
            TextView tvReport = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvReport == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast requires the root to be a
            // LinearLayout.
            return new DialogFragmentRepotDeleteBinding((LinearLayout) rootView, line, tvCancel,
                tvConfirm, tvReport);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
