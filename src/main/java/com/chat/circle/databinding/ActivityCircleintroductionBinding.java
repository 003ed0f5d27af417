/*
 * Binds the activity_circleintroduction layout, whose root is a LinearLayout, to a text view and
 * an image view. inflate creates the tree and bind looks up both children in order. A missing
 * child sends its resource name to NullChecks.fail; otherwise a binding holding both references is
 * returned.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.circle.R;

import wkim.co.NullChecks;

public final class ActivityCircleintroductionBinding implements ViewBinding {
    /**
     * Returned by getRoot. Unlike the ConstraintLayout-rooted bindings, no main field duplicates
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView circleIntroductionTxt;

    @NonNull
    public final ImageView iconFinash;

    public ActivityCircleintroductionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView circleIntroductionTxt, @NonNull ImageView iconFinash) {
        this.rootView = rootView;
        this.circleIntroductionTxt = circleIntroductionTxt;
        this.iconFinash = iconFinash;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCircleintroductionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleintroductionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than parent. attachToParent set to
        // true therefore needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_circleintroduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCircleintroductionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.circle_introduction_txt;
            TextView circleIntroductionTxt = ViewBindings.findChildViewById(rootView, id);
            if (circleIntroductionTxt == null) {
                break missingId;
            }

            id = R.id.icon_finash;
            // Reached only when circle_introduction_txt was found, so at most one id is ever
            // reported.
            ImageView iconFinash = ViewBindings.findChildViewById(rootView, id);
            if (iconFinash == null) {
                break missingId;
            }

            // The cast fails if the layout's root is not a LinearLayout.
            return new ActivityCircleintroductionBinding((LinearLayout) rootView,
                    circleIntroductionTxt, iconFinash);
        }
        // id still names the lookup that broke out; getResourceName gives its full name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
