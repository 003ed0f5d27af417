/*
 * Holds the root RelativeLayout of act_chatsittable_layout and thirteen parts under it: custom
 * views such as ChatInputPanel, ChatMorePanel, ShapeBlurView and RecyclerListView, plain layouts,
 * a TextView, an image view, and two included layouts kept as nested bindings (chatUnreadLayout
 * and topLayout). inflate creates the tree and hands it to bind. bind resolves ids in field order,
 * binds each included layout as soon as its root is found, and creates the object only when every
 * lookup succeeds. The first id that is not found ends the search and is reported by its resource
 * name.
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

import wkim.co.NullChecks;

public final class ActChatsittableLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeBlurView blurView;

  @NonNull
  public final ChatInputPanel chatInputPanel;

  @NonNull
  public final ChatUnreadLayoutBinding chatUnreadLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ChatMorePanel morePanel;

  @NonNull
  public final RecyclerListView recyclerView;

  @NonNull
  public final FrameLayout recyclerViewContentLayout;

  @NonNull
  public final RelativeLayout recyclerViewLayout;

  /**
   * This is a child with its own id and is separate from the private rootView that getRoot
   * returns. bind finds it by searching below the root, so it is never the root itself.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ChatTitleLayoutBinding topLayout;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final LinearLayout viewGroupLayout;

  /**
   * Each argument is stored unchecked; the two included layouts come in as bindings, not raw
   * views.
   */
  public ActChatsittableLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeBlurView blurView, @NonNull ChatInputPanel chatInputPanel,
      @NonNull ChatUnreadLayoutBinding chatUnreadLayout, @NonNull AppCompatImageView imageView,
      @NonNull ChatMorePanel morePanel, @NonNull RecyclerListView recyclerView,
      @NonNull FrameLayout recyclerViewContentLayout, @NonNull RelativeLayout recyclerViewLayout,
      @NonNull RelativeLayout rootLayout, @NonNull TextView timeTv,
      @NonNull ChatTitleLayoutBinding topLayout, @NonNull LinearLayout topView,
      @NonNull LinearLayout viewGroupLayout) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.chatInputPanel = chatInputPanel;
    this.chatUnreadLayout = chatUnreadLayout;
    this.imageView = imageView;
    this.morePanel = morePanel;
    this.recyclerView = recyclerView;
    this.recyclerViewContentLayout = recyclerViewContentLayout;
    this.recyclerViewLayout = recyclerViewLayout;
    this.rootLayout = rootLayout;
    this.timeTv = timeTv;
    this.topLayout = topLayout;
    this.topView = topView;
    this.viewGroupLayout = viewGroupLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChatsittableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActChatsittableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of the inflater keeps the returned view the inflated root,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.act_chatsittable_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActChatsittableLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.blurView;
      ShapeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // The ids chat_input_panel and more_panel use underscores while the fields use camel case; a
      // missing-view message shows the id form.
      id = R.id.chat_input_panel;
      ChatInputPanel chatInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (chatInputPanel == null) {
        break missingId;
      }

      id = R.id.chatUnreadLayout;
      // Only the included layout's root id is known here, so it is found as a plain View and
      // wrapped below.
      View chatUnreadLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatUnreadLayout == null) {
        break missingId;
      }
      // The nested bind checks the unread layout's own views at this point, so a failure there
      // surfaces before imageView and the later lookups run.
      ChatUnreadLayoutBinding binding_chatUnreadLayout = ChatUnreadLayoutBinding.bind(chatUnreadLayout);

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.more_panel;
      ChatMorePanel morePanel = ViewBindings.findChildViewById(rootView, id);
      if (morePanel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The generic lookup is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of giving null; the same holds for every typed lookup here.
      RecyclerListView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewContentLayout;
      FrameLayout recyclerViewContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewLayout;
      RelativeLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.topLayout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      // Like chatUnreadLayout, the title layout's inner views are checked by its own bind before
      // topView and viewGroupLayout are looked up.
      ChatTitleLayoutBinding binding_topLayout = ChatTitleLayoutBinding.bind(topLayout);

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.viewGroupLayout;
      LinearLayout viewGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActChatsittableLayoutBinding((RelativeLayout) rootView, blurView, chatInputPanel,
          binding_chatUnreadLayout, imageView, morePanel, recyclerView, recyclerViewContentLayout,
          recyclerViewLayout, rootLayout, timeTv, binding_topLayout, topView, viewGroupLayout);
    }
    // For example, if topView is absent, id holds R.id.topView and the message ends in id/topView.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
