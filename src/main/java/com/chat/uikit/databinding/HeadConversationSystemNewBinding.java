/*
 * Binds head_conversation_system_new with the same three ids as HeadConversationSystemBinding, but
 * marqueeView is bound as cpf.marqueeview.MarqueeView rather than MarqueeAnimalView. Both inflate
 * overloads pass the inflated root to bind, which checks ivClose, ivIcon and marqueeView in order
 * and constructs the binding only when all three are present.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import cpf.marqueeview.MarqueeView;

import wkim.co.NullChecks;

public final class HeadConversationSystemNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final MarqueeView marqueeView;

    public HeadConversationSystemNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivIcon,
            @NonNull MarqueeView marqueeView) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivIcon = ivIcon;
        this.marqueeView = marqueeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeadConversationSystemNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent; the inflater is told not to attach so the
     * root, not parent, is returned and then bound.
     */
    @NonNull
    public static HeadConversationSystemNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.head_conversation_system_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadConversationSystemNewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so a break leaves id on the first missing view; a
        // marqueeView that is not a MarqueeView throws ClassCastException at its assignment.
        missingId: {
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.marqueeView;
            MarqueeView marqueeView = ViewBindings.findChildViewById(rootView, id);
            if (marqueeView == null) {
                break missingId;
            }

            // Reached only with all three views found; the passed root must be a ConstraintLayout.
            return new HeadConversationSystemNewBinding((ConstraintLayout) rootView, ivClose, ivIcon,
                    marqueeView);
        }
        // Builds the message from the full resource name, one ending in id/marqueeView for
        // example, not from the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
