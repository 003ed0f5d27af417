/*
 * Binds the activity_circle_share layout, whose only named child is an included title bar, to
 * typed fields. inflate creates the tree and bind looks up layout_title, wrapping it in
 * WkTitleBarLayoutBinding; if it is absent, the resource name of that id goes to NullChecks.fail.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.databinding.WkTitleBarLayoutBinding;
import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCircleShareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Binding of the included title bar, through which its inner views are reached.
     */
    @NonNull
    public final WkTitleBarLayoutBinding layoutTitle;

    @NonNull
    public final ConstraintLayout main;

    public ActivityCircleShareBinding(@NonNull ConstraintLayout rootView,
            @NonNull WkTitleBarLayoutBinding layoutTitle, @NonNull ConstraintLayout main) {
        this.rootView = rootView;
        this.layoutTitle = layoutTitle;
        this.main = main;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCircleShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root. Attaching is done by hand below, so
        // attachToParent set to true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_circle_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCircleShareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_title;
            // This is the only lookup that can fail, so a failure message here always names
            // layout_title.
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            WkTitleBarLayoutBinding binding_layoutTitle = WkTitleBarLayoutBinding.bind(layoutTitle);

            // main and the rootView passed to the constructor are the same object, both cast from
            // the view given to bind.
            ConstraintLayout main = (ConstraintLayout) rootView;

            return new ActivityCircleShareBinding((ConstraintLayout) rootView, binding_layoutTitle,
                    main);
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
