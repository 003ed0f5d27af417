/*
 * Connects the dialog_fragment_seat_show_qr_code layout to typed fields: two nested
 * ConstraintLayouts, an image view and two text views under a ConstraintLayout root. inflate
 * builds the views, adds them to a parent when asked, and passes the root to bind. bind looks up
 * the five children by id in a fixed order. It builds the binding only when all five are found;
 * otherwise it passes the resource name of the first missing id to NullChecks.failNull.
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

/**
 * ViewBinding for dialog_fragment_seat_show_qr_code layout
 *
 */
public final class DialogFragmentSeatShowQrCodeBinding implements ViewBinding {
    /**
     * Root of the inflated layout: the view bind searches under and the view getRoot returns. It
     * is separate from the two ConstraintLayout children below.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clQrCode;
    @NonNull
    public final ConstraintLayout clQrCodeBg;
    @NonNull
    public final ImageView ivQrcode;
    @NonNull
    public final TextView tvLink;
    @NonNull
    public final TextView tvSavePic;
    /**
     * Private, so bind is the only way to create an instance.
     */
    private DialogFragmentSeatShowQrCodeBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ConstraintLayout clQrCode,
                                                @NonNull ConstraintLayout clQrCodeBg,
                                                @NonNull ImageView ivQrcode,
                                                @NonNull TextView tvLink,
                                                @NonNull TextView tvSavePic) {
        this.rootView = rootView;
        this.clQrCode = clQrCode;
        this.clQrCodeBg = clQrCodeBg;
        this.ivQrcode = ivQrcode;
        this.tvLink = tvLink;
        this.tvSavePic = tvSavePic;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentSeatShowQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no parent-specific layout params for the root,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentSeatShowQrCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that inflate returns the layout's root rather than the parent; the
        // parent is used only for layout params.
        View root = inflater.inflate(R.layout.dialog_fragment_seat_show_qr_code, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentSeatShowQrCodeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the missing view. For
            // example, if clQrCode and clQrCodeBg are found but ivQrcode is not, the failure path
            // reports R.id.ivQrcode.
            id = R.id.clQrCode;
            // The cast assumes the view with this id is a ConstraintLayout. A view of another
            // class fails with ClassCastException instead of reaching the missing-id path.
            ConstraintLayout clQrCode = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clQrCode == null) {
                break missingId;
            }

            id = R.id.clQrCodeBg;
            ConstraintLayout clQrCodeBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clQrCodeBg == null) {
                break missingId;
            }

            id = R.id.ivQrcode;
            ImageView ivQrcode = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivQrcode == null) {
                break missingId;
            }

            id = R.id.tvLink;
            TextView tvLink = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLink == null) {
                break missingId;
            }

            id = R.id.tvSavePic;
            TextView tvSavePic = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSavePic == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed. The cast requires the root to be a
            // ConstraintLayout.
            return new DialogFragmentSeatShowQrCodeBinding((ConstraintLayout) rootView, clQrCode,
                clQrCodeBg, ivQrcode, tvLink, tvSavePic);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.failNull("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
