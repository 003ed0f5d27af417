/*
 * Inflates head_conversation_system, or takes a tree already inflated, and binds ivClose, ivIcon
 * and a MarqueeAnimalView under marqueeView below a ConstraintLayout root. The ids and view types
 * match HeadConversationAdBinding; only the layout differs. Both inflate overloads end in bind,
 * which builds the binding only when all three views are found.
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

import com.chat.base.ui.view.marqueen.MarqueeAnimalView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class HeadConversationSystemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final MarqueeAnimalView marqueeView;

    public HeadConversationSystemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivIcon,
            @NonNull MarqueeAnimalView marqueeView) {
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
    public static HeadConversationSystemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; adding the root by hand keeps it as the return
     * value while parent still supplies its layout params.
     */
    @NonNull
    public static HeadConversationSystemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.head_conversation_system, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadConversationSystemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run ivClose, ivIcon, marqueeView and stop at the first miss, with id left naming
        // it; a marqueeView of another class throws ClassCastException at its assignment.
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
            MarqueeAnimalView marqueeView = ViewBindings.findChildViewById(rootView, id);
            if (marqueeView == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new HeadConversationSystemBinding((ConstraintLayout) rootView, ivClose, ivIcon,
                    marqueeView);
        }
        // Reports the missing view by its package:id/entry name, such as one ending in id/ivClose,
        // rather than the integer id.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
