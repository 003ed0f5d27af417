/*
 * View binding for act_backup_message_layout: a LinearLayout root holding a loading FrameLayout, a
 * RadialProgressView and a start MaterialButton. bind resolves the three views in that order and
 * builds the binding only if all of them exist. Otherwise it reports the resource name of the
 * first one not found.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.R;
import com.google.android.material.button.MaterialButton;

import wkim.co.NullChecks;

public final class ActBackupMessageLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout loading;

    @NonNull
    public final RadialProgressView progress;

    @NonNull
    public final MaterialButton startBtn;

    public ActBackupMessageLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout loading, @NonNull RadialProgressView progress, @NonNull MaterialButton startBtn) {
        this.rootView = rootView;
        this.loading = loading;
        this.progress = progress;
        this.startBtn = startBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActBackupMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching the result.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActBackupMessageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that addView happens only when requested; attachToParent true
        // with a null parent fails at addView.
        View view = inflater.inflate(R.layout.act_backup_message_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActBackupMessageLayoutBinding bind(@NonNull View rootView) {
        // Each required lookup first sets id. For example, a layout that lacks the progress view
        // reports R.id.progress, and startBtn is not searched.
        int id = R.id.loading;
        FrameLayout loading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (loading != null) {
            id = R.id.progress;
            RadialProgressView progress = (RadialProgressView) ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                id = R.id.startBtn;
                MaterialButton startBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (startBtn != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new ActBackupMessageLayoutBinding((LinearLayout) rootView, loading, progress, startBtn);
                }
            }
        }
        // Reached when any of the three lookups returned null; the message uses the resource name
        // of the ID that failed.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
