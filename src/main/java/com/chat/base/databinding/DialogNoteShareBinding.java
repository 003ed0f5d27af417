/*
 * Wraps the dialog_note_share layout in one object: a LinearLayout root, a btnSure TextView, and
 * three parallel groups named location, note and show, each made of a RelativeLayout, an ImageView
 * and a TextView. inflate builds the view tree and hands it to bind, which resolves all ten
 * children by id and builds the instance through the private constructor, so the object exists
 * only when every view was found. The fields are final and public, so callers read them directly
 * after construction and the references never change for the life of the binding.
 */
package com.chat.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.R;

import wkim.co.NullChecks;

public final class DialogNoteShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnSure;

    @NonNull
    public final ImageView imgPopBtnLocation;

    @NonNull
    public final ImageView imgPopBtnNote;

    @NonNull
    public final ImageView imgPopBtnShow;

    /**
     * The three RelativeLayout fields, like the ImageView and TextView fields, follow the same
     * location, note and show order in the constructor and in bind; a new group has to be added in
     * all three places in that same position.
     */
    @NonNull
    public final RelativeLayout rlpopBtnLocation;

    @NonNull
    public final RelativeLayout rlpopBtnNote;

    @NonNull
    public final RelativeLayout rlpopBtnShow;

    @NonNull
    public final TextView txtpopBtnLocation;

    @NonNull
    public final TextView txtpopBtnNote;

    @NonNull
    public final TextView txtpopBtnShow;

    private DialogNoteShareBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSure,
            @NonNull ImageView imgPopBtnLocation, @NonNull ImageView imgPopBtnNote,
            @NonNull ImageView imgPopBtnShow, @NonNull RelativeLayout rlpopBtnLocation,
            @NonNull RelativeLayout rlpopBtnNote, @NonNull RelativeLayout rlpopBtnShow,
            @NonNull TextView txtpopBtnLocation, @NonNull TextView txtpopBtnNote,
            @NonNull TextView txtpopBtnShow) {
        this.rootView = rootView;
        this.btnSure = btnSure;
        this.imgPopBtnLocation = imgPopBtnLocation;
        this.imgPopBtnNote = imgPopBtnNote;
        this.imgPopBtnShow = imgPopBtnShow;
        this.rlpopBtnLocation = rlpopBtnLocation;
        this.rlpopBtnNote = rlpopBtnNote;
        this.rlpopBtnShow = rlpopBtnShow;
        this.txtpopBtnLocation = txtpopBtnLocation;
        this.txtpopBtnNote = txtpopBtnNote;
        this.txtpopBtnShow = txtpopBtnShow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNoteShareBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the inflated root carries no layout params from a container until it is
        // placed somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNoteShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater; the parent only shapes the root's layout
        // params here, and addView below does the attaching so the root returned to bind is always
        // the inflated layout's own root.
        View root = inflater.inflate(R.layout.dialog_note_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoteShareBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so after a break id holds the first view that was not
        // found; for example, if only imgPopBtnNote is absent, the break happens at that step and
        // the two lookups before it have already succeeded.
        missingId: {
            id = R.id.btn_sure;
            TextView btnSure = ViewBindings.findChildViewById(rootView, id);
            if (btnSure == null) {
                break missingId;
            }

            id = R.id.img_pop_btn_location;
            ImageView imgPopBtnLocation = ViewBindings.findChildViewById(rootView, id);
            if (imgPopBtnLocation == null) {
                break missingId;
            }

            id = R.id.img_pop_btn_note;
            ImageView imgPopBtnNote = ViewBindings.findChildViewById(rootView, id);
            if (imgPopBtnNote == null) {
                break missingId;
            }

            id = R.id.img_pop_btn_show;
            ImageView imgPopBtnShow = ViewBindings.findChildViewById(rootView, id);
            if (imgPopBtnShow == null) {
                break missingId;
            }

            id = R.id.rlpop_btn_location;
            RelativeLayout rlpopBtnLocation = ViewBindings.findChildViewById(rootView, id);
            if (rlpopBtnLocation == null) {
                break missingId;
            }

            id = R.id.rlpop_btn_note;
            RelativeLayout rlpopBtnNote = ViewBindings.findChildViewById(rootView, id);
            if (rlpopBtnNote == null) {
                break missingId;
            }

            id = R.id.rlpop_btn_show;
            RelativeLayout rlpopBtnShow = ViewBindings.findChildViewById(rootView, id);
            if (rlpopBtnShow == null) {
                break missingId;
            }

            id = R.id.txtpop_btn_location;
            TextView txtpopBtnLocation = ViewBindings.findChildViewById(rootView, id);
            if (txtpopBtnLocation == null) {
                break missingId;
            }

            id = R.id.txtpop_btn_note;
            TextView txtpopBtnNote = ViewBindings.findChildViewById(rootView, id);
            if (txtpopBtnNote == null) {
                break missingId;
            }

            id = R.id.txtpop_btn_show;
            TextView txtpopBtnShow = ViewBindings.findChildViewById(rootView, id);
            if (txtpopBtnShow == null) {
                break missingId;
            }

            // All ten lookups succeeded by this point; the cast requires the layout's root to be a
            // LinearLayout.
            return new DialogNoteShareBinding((LinearLayout) rootView, btnSure, imgPopBtnLocation,
                    imgPopBtnNote, imgPopBtnShow, rlpopBtnLocation, rlpopBtnNote, rlpopBtnShow,
                    txtpopBtnLocation, txtpopBtnNote, txtpopBtnShow);
        }
        // The resource name of the stored id goes into the message passed to NullChecks.fail.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
