/*
 * View binding for act_chat_layout, the chat screen's layout under a RelativeLayout root. Besides
 * plain views, three included layouts (chatUnreadLayout, messagePinLayout, topLayout) are found as
 * views and wrapped in their own bindings. Two children, layoutTempChatBanner and skeletonLayout,
 * are optional and may stay null. bind walks the children in a fixed order and updates id before
 * each required lookup, so a failure reports the first missing required view. The binding is built
 * only when every required view and include resolves.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.RecyclerListView;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.uikit.R;
import com.chat.uikit.view.ChatInputPanel;
import com.chat.uikit.view.ChatMorePanel;
import com.faltenreich.skeletonlayout.SkeletonLayout;

import wkim.co.NullChecks;

public final class ActChatLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ShapeBlurView blurView;

    @NonNull
    public final ChatInputPanel chatInputPanel;

    /**
     * The binding of an included layout rather than a view; its root is the view whose ID is
     * chatUnreadLayout.
     */
    @NonNull
    public final ChatUnreadLayoutBinding chatUnreadLayout;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Null when the layout has no layoutTempChatBanner include, so callers must check before use.
     */
    @Nullable
    public final TempChatBannerBinding layoutTempChatBanner;

    @NonNull
    public final MessagePinLayoutBinding messagePinLayout;

    @NonNull
    public final ChatMorePanel morePanel;

    @NonNull
    public final RecyclerListView recyclerView;

    @NonNull
    public final FrameLayout recyclerViewContentLayout;

    @NonNull
    public final RelativeLayout recyclerViewLayout;

    /**
     * Found among the root's descendants, so it is a different view from the root that getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Null when the layout has no skeletonLayout view.
     */
    @Nullable
    public final SkeletonLayout skeletonLayout;

    @NonNull
    public final TextView timeTv;

    /**
     * The included title layout's binding, not a view.
     */
    @NonNull
    public final ChatTitleLayoutBinding topLayout;

    @NonNull
    public final LinearLayout topView;

    @NonNull
    public final LinearLayout viewGroupLayout;

    /**
     * Takes every resolved view and include binding; only layoutTempChatBanner and skeletonLayout
     * may be null.
     */
    public ActChatLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ShapeBlurView blurView, @NonNull ChatInputPanel chatInputPanel, @NonNull ChatUnreadLayoutBinding chatUnreadLayout, @NonNull AppCompatImageView imageView, @Nullable TempChatBannerBinding layoutTempChatBanner, @NonNull MessagePinLayoutBinding messagePinLayout, @NonNull ChatMorePanel morePanel, @NonNull RecyclerListView recyclerView, @NonNull FrameLayout recyclerViewContentLayout, @NonNull RelativeLayout recyclerViewLayout, @NonNull RelativeLayout rootLayout, @Nullable SkeletonLayout skeletonLayout, @NonNull TextView timeTv, @NonNull ChatTitleLayoutBinding topLayout, @NonNull LinearLayout topView, @NonNull LinearLayout viewGroupLayout) {
        this.rootView = rootView;
        this.blurView = blurView;
        this.chatInputPanel = chatInputPanel;
        this.chatUnreadLayout = chatUnreadLayout;
        this.imageView = imageView;
        this.layoutTempChatBanner = layoutTempChatBanner;
        this.messagePinLayout = messagePinLayout;
        this.morePanel = morePanel;
        this.recyclerView = recyclerView;
        this.recyclerViewContentLayout = recyclerViewContentLayout;
        this.recyclerViewLayout = recyclerViewLayout;
        this.rootLayout = rootLayout;
        this.skeletonLayout = skeletonLayout;
        this.timeTv = timeTv;
        this.topLayout = topLayout;
        this.topView = topView;
        this.viewGroupLayout = viewGroupLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the outer RelativeLayout passed to the constructor, not the rootLayout child.
        return this.rootView;
    }

    @NonNull
    public static ActChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActChatLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, because addView is called on it.
        View view = inflater.inflate(R.layout.act_chat_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActChatLayoutBinding bind(@NonNull View rootView) {
        // Each required lookup first sets id. So if bind stops at recyclerView, the reported name
        // is that of recyclerView, and the views after it in this chain are not searched.
        int id = R.id.blurView;
        ShapeBlurView blurView = (ShapeBlurView) ViewBindings.findChildViewById(rootView, id);
        if (blurView != null) {
            id = R.id.chat_input_panel;
            ChatInputPanel chatInputPanel = (ChatInputPanel) ViewBindings.findChildViewById(rootView, id);
            if (chatInputPanel != null) {
                id = R.id.chatUnreadLayout;
                View chatUnreadLayout = ViewBindings.findChildViewById(rootView, id);
                if (chatUnreadLayout != null) {
                    // The include's own bind runs at once and may fail on the include's children
                    // before the remaining views here are looked up.
                    ChatUnreadLayoutBinding chatUnreadLayoutBinding = ChatUnreadLayoutBinding.bind(chatUnreadLayout);
                    id = R.id.imageView;
                    AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        // Optional include: missing view leaves the binding null
                        View layoutTempChatBanner = ViewBindings.findChildViewById(rootView, R.id.layoutTempChatBanner);
                        // The lookup uses the ID directly and leaves id unchanged, so a missing
                        // banner never sends bind to the failure path.
                        TempChatBannerBinding tempChatBannerBinding = layoutTempChatBanner != null ? TempChatBannerBinding.bind(layoutTempChatBanner) : null;
                        id = R.id.messagePinLayout;
                        View messagePinLayout = ViewBindings.findChildViewById(rootView, id);
                        if (messagePinLayout != null) {
                            // Like chatUnreadLayout, the pin include is bound immediately, so an
                            // error inside it surfaces at this point.
                            MessagePinLayoutBinding messagePinLayoutBinding = MessagePinLayoutBinding.bind(messagePinLayout);
                            id = R.id.more_panel;
                            ChatMorePanel morePanel = (ChatMorePanel) ViewBindings.findChildViewById(rootView, id);
                            if (morePanel != null) {
                                id = R.id.recyclerView;
                                RecyclerListView recyclerView = (RecyclerListView) ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = R.id.recyclerViewContentLayout;
                                    FrameLayout recyclerViewContentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (recyclerViewContentLayout != null) {
                                        id = R.id.recyclerViewLayout;
                                        RelativeLayout recyclerViewLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerViewLayout != null) {
                                            id = R.id.rootLayout;
                                            RelativeLayout rootLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (rootLayout != null) {
                                                // Optional like the banner: it is looked up without
                                                // updating id, and a null result passes straight
                                                // into the constructor.
                                                SkeletonLayout skeletonLayout = (SkeletonLayout) ViewBindings.findChildViewById(rootView, R.id.skeletonLayout);
                                                id = R.id.timeTv;
                                                TextView timeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (timeTv != null) {
                                                    id = R.id.topLayout;
                                                    View topLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (topLayout != null) {
                                                        // The title include is bound here, after timeTv
                                                        // resolves and before topView is searched.
                                                        ChatTitleLayoutBinding chatTitleLayoutBinding = ChatTitleLayoutBinding.bind(topLayout);
                                                        id = R.id.topView;
                                                        LinearLayout topView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (topView != null) {
                                                            id = R.id.viewGroupLayout;
                                                            LinearLayout viewGroupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (viewGroupLayout != null) {
                                                                // The root is cast to RelativeLayout, and each
                                                                // include is passed as its binding, not as the raw
                                                                // view.
                                                                return new ActChatLayoutBinding((RelativeLayout) rootView, blurView, chatInputPanel, chatUnreadLayoutBinding, imageView, tempChatBannerBinding, messagePinLayoutBinding, morePanel, recyclerView, recyclerViewContentLayout, recyclerViewLayout, rootLayout, skeletonLayout, timeTv, chatTitleLayoutBinding, topView, viewGroupLayout);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed required lookup; the message uses the resource name of id, which
        // the optional lookups never change.
        NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
