/*
 * Wraps an inflated chat_unread_layout tree so callers reach its three counters, progress view,
 * image and frame containers through typed final fields instead of repeated id lookups. Either
 * inflate overload builds the tree and passes it to bind, which resolves the eight child ids in a
 * fixed order and constructs the instance only if every one is found. The root RelativeLayout is
 * also stored as allUnreadView, so two names refer to one view.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CounterView;
import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatUnreadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the root to this field rather than looking it up by id.
   */
  @NonNull
  public final RelativeLayout allUnreadView;

  @NonNull
  public final CounterView approveCountTv;

  @NonNull
  public final FrameLayout groupApproveLayout;

  @NonNull
  public final CounterView msgCountTv;

  @NonNull
  public final AppCompatImageView msgDownIv;

  @NonNull
  public final FrameLayout newMsgLayout;

  @NonNull
  public final RadialProgressView progress;

  @NonNull
  public final CounterView remindCountTv;

  @NonNull
  public final FrameLayout remindLayout;

  /**
   * Only stores the references and checks nothing, so callers normally go through bind, which
   * finds every child first.
   */
  public ChatUnreadLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout allUnreadView, @NonNull CounterView approveCountTv,
      @NonNull FrameLayout groupApproveLayout, @NonNull CounterView msgCountTv,
      @NonNull AppCompatImageView msgDownIv, @NonNull FrameLayout newMsgLayout,
      @NonNull RadialProgressView progress, @NonNull CounterView remindCountTv,
      @NonNull FrameLayout remindLayout) {
    this.rootView = rootView;
    this.allUnreadView = allUnreadView;
    this.approveCountTv = approveCountTv;
    this.groupApproveLayout = groupApproveLayout;
    this.msgCountTv = msgCountTv;
    this.msgDownIv = msgDownIv;
    this.newMsgLayout = newMsgLayout;
    this.progress = progress;
    this.remindCountTv = remindCountTv;
    this.remindLayout = remindLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUnreadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUnreadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params but returns the inflated root
    // itself; passing true would return the parent instead, and bind needs the root.
    View root = inflater.inflate(R.layout.chat_unread_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUnreadLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The cast requires the layout's root to be a RelativeLayout; any other root type stops bind
      // with a ClassCastException before any child id is checked.
      RelativeLayout allUnreadView = (RelativeLayout) rootView;

      id = R.id.approveCountTv;
      // id is set before each lookup so that after a break the code below knows which view was
      // missing, e.g. if msgCountTv is absent, id still holds R.id.msgCountTv when control leaves
      // the block.
      CounterView approveCountTv = ViewBindings.findChildViewById(rootView, id);
      if (approveCountTv == null) {
        break missingId;
      }

      id = R.id.groupApproveLayout;
      FrameLayout groupApproveLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupApproveLayout == null) {
        break missingId;
      }

      id = R.id.msgCountTv;
      CounterView msgCountTv = ViewBindings.findChildViewById(rootView, id);
      if (msgCountTv == null) {
        break missingId;
      }

      id = R.id.msgDownIv;
      AppCompatImageView msgDownIv = ViewBindings.findChildViewById(rootView, id);
      if (msgDownIv == null) {
        break missingId;
      }

      id = R.id.newMsgLayout;
      FrameLayout newMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (newMsgLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      RadialProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remindCountTv;
      CounterView remindCountTv = ViewBindings.findChildViewById(rootView, id);
      if (remindCountTv == null) {
        break missingId;
      }

      id = R.id.remindLayout;
      FrameLayout remindLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; rootView is passed again as the private root,
      // so getRoot and allUnreadView return the same view.
      return new ChatUnreadLayoutBinding((RelativeLayout) rootView, allUnreadView, approveCountTv,
          groupApproveLayout, msgCountTv, msgDownIv, newMsgLayout, progress, remindCountTv,
          remindLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    // Java requires a return on this path because nothing the compiler can see ends the method at
    // the call above.
    return null;
  }
}
