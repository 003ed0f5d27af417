/*
 * Gives typed access to the twenty named views of the activity_circle_square layout. inflate
 * creates the tree from the layout resource and hands its root to bind. bind performs nineteen
 * child lookups in a fixed order and takes main from the root itself. Any missing child stops the
 * lookups; the name of the first absent id is passed to NullChecks.fail. Otherwise one instance is
 * built, and every reference is fixed for its lifetime.
 */
package com.chat.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.circle.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import wkim.co.NullChecks;

public final class ActivityCircleSquareBinding implements ViewBinding {
    /**
     * Returned by getRoot and also exposed as main, so both refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCircleNotify;

    @NonNull
    public final FloatingActionButton fabPublish;

    @NonNull
    public final FrameLayout flCloseUp;

    @NonNull
    public final ImageView imgCircleNotify;

    @NonNull
    public final ImageView imgCircleNotifyMulti;

    @NonNull
    public final ImageView imgCircleTips;

    @NonNull
    public final ImageView imgMask;

    /**
     * Declared as ConstraintLayout, like clCircleNotify; the two are separate views under separate
     * ids.
     */
    @NonNull
    public final ConstraintLayout llCircleNotify;

    @NonNull
    public final LinearLayout llCloseNotify;

    @NonNull
    public final LinearLayout llFavoriteTips;

    @NonNull
    public final LinearLayout llMyCircle;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RecyclerView rlCircleNotify;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CustomTitleBar titleBar;

    @NonNull
    public final TextView tvCircleName;

    @NonNull
    public final TextView tvNoPublish;

    @NonNull
    public final TextView tvNoView;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityCircleSquareBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clCircleNotify, @NonNull FloatingActionButton fabPublish,
            @NonNull FrameLayout flCloseUp, @NonNull ImageView imgCircleNotify,
            @NonNull ImageView imgCircleNotifyMulti, @NonNull ImageView imgCircleTips,
            @NonNull ImageView imgMask, @NonNull ConstraintLayout llCircleNotify,
            @NonNull LinearLayout llCloseNotify, @NonNull LinearLayout llFavoriteTips,
            @NonNull LinearLayout llMyCircle, @NonNull LinearLayout llTitle,
            @NonNull ConstraintLayout main, @NonNull RecyclerView rlCircleNotify,
            @NonNull TabLayout tabLayout, @NonNull CustomTitleBar titleBar,
            @NonNull TextView tvCircleName, @NonNull TextView tvNoPublish,
            @NonNull TextView tvNoView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.clCircleNotify = clCircleNotify;
        this.fabPublish = fabPublish;
        this.flCloseUp = flCloseUp;
        this.imgCircleNotify = imgCircleNotify;
        this.imgCircleNotifyMulti = imgCircleNotifyMulti;
        this.imgCircleTips = imgCircleTips;
        this.imgMask = imgMask;
        this.llCircleNotify = llCircleNotify;
        this.llCloseNotify = llCloseNotify;
        this.llFavoriteTips = llFavoriteTips;
        this.llMyCircle = llMyCircle;
        this.llTitle = llTitle;
        this.main = main;
        this.rlCircleNotify = rlCircleNotify;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.tvCircleName = tvCircleName;
        this.tvNoPublish = tvNoPublish;
        this.tvNoView = tvNoView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCircleSquareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the root is neither attached nor given parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCircleSquareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's root instead of parent, which bind relies on.
        // Attachment happens by hand below, so attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_circle_square, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failed lookup leaves the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityCircleSquareBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the failure path below knows which lookup broke out.
        int id;
        missingId: {
            id = R.id.cl_circle_notify;
            // The result is cast to the declared type on assignment. A view of another type under
            // this id throws ClassCastException instead of taking the missing-view path.
            ConstraintLayout clCircleNotify = ViewBindings.findChildViewById(rootView, id);
            if (clCircleNotify == null) {
                break missingId;
            }

            id = R.id.fab_publish;
            FloatingActionButton fabPublish = ViewBindings.findChildViewById(rootView, id);
            if (fabPublish == null) {
                break missingId;
            }

            id = R.id.fl_close_up;
            FrameLayout flCloseUp = ViewBindings.findChildViewById(rootView, id);
            if (flCloseUp == null) {
                break missingId;
            }

            id = R.id.img_circle_notify;
            ImageView imgCircleNotify = ViewBindings.findChildViewById(rootView, id);
            if (imgCircleNotify == null) {
                break missingId;
            }

            id = R.id.img_circle_notify_multi;
            ImageView imgCircleNotifyMulti = ViewBindings.findChildViewById(rootView, id);
            if (imgCircleNotifyMulti == null) {
                break missingId;
            }

            id = R.id.img_circle_tips;
            ImageView imgCircleTips = ViewBindings.findChildViewById(rootView, id);
            if (imgCircleTips == null) {
                break missingId;
            }

            id = R.id.img_mask;
            ImageView imgMask = ViewBindings.findChildViewById(rootView, id);
            if (imgMask == null) {
                break missingId;
            }

            id = R.id.ll_circle_notify;
            ConstraintLayout llCircleNotify = ViewBindings.findChildViewById(rootView, id);
            if (llCircleNotify == null) {
                break missingId;
            }

            id = R.id.ll_close_notify;
            LinearLayout llCloseNotify = ViewBindings.findChildViewById(rootView, id);
            if (llCloseNotify == null) {
                break missingId;
            }

            id = R.id.ll_favorite_tips;
            LinearLayout llFavoriteTips = ViewBindings.findChildViewById(rootView, id);
            if (llFavoriteTips == null) {
                break missingId;
            }

            id = R.id.ll_my_circle;
            LinearLayout llMyCircle = ViewBindings.findChildViewById(rootView, id);
            if (llMyCircle == null) {
                break missingId;
            }

            id = R.id.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            // main is the root, not a child; this cast fails if the layout's root is not a
            // ConstraintLayout.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.rl_circle_notify;
            RecyclerView rlCircleNotify = ViewBindings.findChildViewById(rootView, id);
            if (rlCircleNotify == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.titleBar;
            CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_circle_name;
            TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
            if (tvCircleName == null) {
                break missingId;
            }

            id = R.id.tv_no_publish;
            TextView tvNoPublish = ViewBindings.findChildViewById(rootView, id);
            if (tvNoPublish == null) {
                break missingId;
            }

            id = R.id.tv_no_view;
            TextView tvNoView = ViewBindings.findChildViewById(rootView, id);
            if (tvNoView == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // When several views are missing, only the first in this order is reported. For
            // example, if both img_mask and tabLayout are absent, the message names img_mask.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Four ImageView, four
            // LinearLayout and three TextView fields sit side by side, so swapping two of the same
            // type would still compile but bind the wrong view.
            return new ActivityCircleSquareBinding((ConstraintLayout) rootView, clCircleNotify,
                    fabPublish, flCloseUp, imgCircleNotify, imgCircleNotifyMulti, imgCircleTips,
                    imgMask, llCircleNotify, llCloseNotify, llFavoriteTips, llMyCircle, llTitle,
                    main, rlCircleNotify, tabLayout, titleBar, tvCircleName, tvNoPublish, tvNoView,
                    viewPager);
        }
        // Reached only by a break; id still holds the failed lookup, and getResourceName gives its
        // full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        // A return is required after the call; callers see null only if NullChecks.fail returns
        // normally.
        return null;
    }
}
