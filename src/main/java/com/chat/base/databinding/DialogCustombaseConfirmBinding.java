/*
 * Connects the dialog_custombase_confirm layout to typed fields: a MaxHeightNestedScrollView and
 * five text views under a CardView root. inflate builds the views from the layout resource, adds
 * them to a parent when asked, and passes the root to bind. bind finds each child by id in a fixed
 * order and builds the binding only if all six are present. Otherwise, the resource name of the
 * first missing id goes to NullChecks.failNull.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;
import com.chat.base.views.scroll.MaxHeightNestedScrollView;

import wkim.co.NullChecks;

/**
 * ViewBinding for dialog_custombase_confirm layout
 *
 */
public final class DialogCustombaseConfirmBinding implements ViewBinding {
    /**
     * Root of the inflated layout: the view bind searches under and the view getRoot returns.
     */
    @NonNull
    private final CardView rootView;
    @NonNull
    public final MaxHeightNestedScrollView nestscroll;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvSingleConfirm;
    @NonNull
    public final TextView tvTitle;
    /**
     * Private, so each instance comes from bind, with every field set to a view found under one
     * root.
     */
    private DialogCustombaseConfirmBinding(@NonNull CardView rootView,
                                           @NonNull MaxHeightNestedScrollView nestscroll,
                                           @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
                                           @NonNull TextView tvContent,
                                           @NonNull TextView tvSingleConfirm,
                                           @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.nestscroll = nestscroll;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvSingleConfirm = tvSingleConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustombaseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no parent-specific layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustombaseConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attach is false so that inflate returns the
        // layout's own root for bind; attaching is done by hand below.
        View root = inflater.inflate(R.layout.dialog_custombase_confirm, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustombaseConfirmBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the missing view. For
            // example, if nestscroll and tv_cancel are found but tv_confirm is not, the failure
            // path reports R.id.tv_confirm.
            id = R.id.nestscroll;
            // The cast assumes the view with this id is a MaxHeightNestedScrollView. A view of
            // another class fails with ClassCastException rather than reaching the missing-id
            // path.
            MaxHeightNestedScrollView nestscroll = (MaxHeightNestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (nestscroll == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_single_confirm;
            TextView tvSingleConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSingleConfirm == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The cast requires the root to be a
            // CardView.
            return new DialogCustombaseConfirmBinding((CardView) rootView, nestscroll, tvCancel,
                tvConfirm, tvContent, tvSingleConfirm, tvTitle);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
