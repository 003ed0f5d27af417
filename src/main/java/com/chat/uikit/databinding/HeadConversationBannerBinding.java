/*
 * Binds head_conversation_banner: a BannerViewPager found under the id banner_view and a close
 * image under ivClose, both below a ConstraintLayout root. Both inflate overloads lead to bind,
 * which looks the two up in that order and constructs the binding only when both exist.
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
import com.zhpan.bannerview.BannerViewPager;

import wkim.co.NullChecks;

public final class HeadConversationBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BannerViewPager bannerView;

    @NonNull
    public final AppCompatImageView ivClose;

    public HeadConversationBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull BannerViewPager bannerView, @NonNull AppCompatImageView ivClose) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeadConversationBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; the root is inflated against parent for its
     * layout params, then added by hand so the return is the root itself.
     */
    @NonNull
    public static HeadConversationBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.head_conversation_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadConversationBannerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so if banner_view is missing the search stops there and
        // ivClose is never looked up; a banner_view that is not a BannerViewPager throws
        // ClassCastException at its assignment.
        missingId: {
            id = R.id.banner_view;
            BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // Reached only when both views were found; the root must be a ConstraintLayout.
            return new HeadConversationBannerBinding((ConstraintLayout) rootView, bannerView,
                    ivClose);
        }
        // Names the missing view by its full resource name, such as one ending in id/banner_view.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
