/*
 * Connects the dialog_cancel_confirm layout to typed fields. inflate builds the view tree from the
 * layout resource, adds it to a parent when asked, and passes the root to bind. bind looks up
 * eight child views by id in a fixed order. Only when every one is found does it build the binding
 * around the CardView root; otherwise the resource name of the first id not found is passed to
 * NullChecks.failNull.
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

import wkim.co.NullChecks;

/**
 * ViewBinding for dialog_cancel_confirm layout
 *
 */
public final class DialogCancelConfirmBinding implements ViewBinding {
    /**
     * Root of the inflated layout: the view that every lookup in bind searches under, and the view
     * getRoot returns.
     */
    @NonNull
    private final CardView rootView;
    /**
     * Each public view field is set once, in the constructor, to a view that bind found under the
     * same root, so all of them belong to one layout instance.
     */
    @NonNull
    public final TextView buttonCancel;
    @NonNull
    public final TextView buttonOK;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider5;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvVersionInfo;
    @NonNull
    public final View view7;
    /**
     * Private, so bind is the only way to create an instance.
     */
    private DialogCancelConfirmBinding(@NonNull CardView rootView,
                                       @NonNull TextView buttonCancel, @NonNull TextView buttonOK,
                                       @NonNull View divider2, @NonNull View divider5,
                                       @NonNull TextView tvContent, @NonNull TextView tvTitle,
                                       @NonNull TextView tvVersionInfo, @NonNull View view7) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonOK = buttonOK;
        this.divider2 = divider2;
        this.divider5 = divider5;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.tvVersionInfo = tvVersionInfo;
        this.view7 = view7;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCancelConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no parent-specific layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCancelConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching layout params. Attach is false so
        // that inflate returns the layout's own root rather than the parent; attaching is done by
        // hand below.
        View root = inflater.inflate(R.layout.dialog_cancel_confirm, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCancelConfirmBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it still holds the id of the view
            // that was missing. For example, if buttonCancel is found but buttonOK is not, the
            // failure path reports R.id.buttonOK.
            id = R.id.buttonCancel;
            TextView buttonCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.buttonOK;
            TextView buttonOK = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (buttonOK == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.divider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvVersionInfo;
            TextView tvVersionInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVersionInfo == null) {
                break missingId;
            }

            id = R.id.view7;
            View view7 = ViewBindings.findChildViewById(rootView, id);
            if (view7 == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The cast requires the inflated root to
            // be a CardView.
            return new DialogCancelConfirmBinding((CardView) rootView, buttonCancel,
                buttonOK, divider2, divider5, tvContent, tvTitle,
                tvVersionInfo, view7);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
