/*
 * View binding for act_add_friends_layout that resolves five required child views into final
 * fields, with getRoot returning the root LinearLayout. Both inflate overloads end in bind. bind
 * looks up each child by ID in a fixed order and builds the binding only when all five are found;
 * otherwise it reports the ID of the first missing view.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActAddFriendsLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView identityTv;

    @NonNull
    public final AppCompatImageView qrIv;

    @NonNull
    public final LinearLayout scanLayout;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final TextView searchTitleTv;

    public ActAddFriendsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView identityTv, @NonNull AppCompatImageView qrIv, @NonNull LinearLayout scanLayout, @NonNull LinearLayout searchLayout, @NonNull TextView searchTitleTv) {
        this.rootView = rootView;
        this.identityTv = identityTv;
        this.qrIv = qrIv;
        this.scanLayout = scanLayout;
        this.searchLayout = searchLayout;
        this.searchTitleTv = searchTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActAddFriendsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActAddFriendsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater compute layout params, while false leaves attaching to
        // the explicit addView below; this is why attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.act_add_friends_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActAddFriendsLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so on failure it holds the ID that was not found.
        // For example, if identityTv resolves but qrIv does not, the error names qrIv and the
        // later views are never searched.
        int id = R.id.identityTv;
        TextView identityTv = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (identityTv != null) {
            id = R.id.qrIv;
            AppCompatImageView qrIv = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrIv != null) {
                id = R.id.scanLayout;
                LinearLayout scanLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (scanLayout != null) {
                    id = R.id.searchLayout;
                    LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (searchLayout != null) {
                        id = R.id.searchTitleTv;
                        TextView searchTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (searchTitleTv != null) {
                            // The root is cast to LinearLayout, so bind throws ClassCastException
                            // for a root of another type even when all of its children match.
                            return new ActAddFriendsLayoutBinding((LinearLayout) rootView, identityTv, qrIv, scanLayout, searchLayout, searchTitleTv);
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the message appends the resource name of the
        // current id.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
