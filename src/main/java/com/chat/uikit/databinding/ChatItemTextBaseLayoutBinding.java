/*
 * Binds the chat_item_text_base_layout layout, whose root is a ChatItemView that nests the base,
 * content and reactions containers. Callers inflate through either inflate method or hand a ready
 * root to bind. bind searches for five children by id, takes the root itself as viewGroupLayout,
 * and builds the binding only when every search succeeds. The first child not found stops the
 * chain, and its resource name goes into the error message.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.ChatItemView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ChatItemTextBaseLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object that bind stores in viewGroupLayout.
   */
  @NonNull
  private final ChatItemView rootView;

  @NonNull
  public final LinearLayout baseLinearLayout;

  @NonNull
  public final LinearLayout fullContentLayout;

  @NonNull
  public final FrameLayout reactionsView;

  @NonNull
  public final FrameLayout viewContentLayout;

  /**
   * Set by casting the root, not by id lookup, so the root must be a ChatItemView.
   */
  @NonNull
  public final ChatItemView viewGroupLayout;

  @NonNull
  public final LinearLayout wkBaseContentLayout;

  public ChatItemTextBaseLayoutBinding(@NonNull ChatItemView rootView,
      @NonNull LinearLayout baseLinearLayout, @NonNull LinearLayout fullContentLayout,
      @NonNull FrameLayout reactionsView, @NonNull FrameLayout viewContentLayout,
      @NonNull ChatItemView viewGroupLayout, @NonNull LinearLayout wkBaseContentLayout) {
    this.rootView = rootView;
    this.baseLinearLayout = baseLinearLayout;
    this.fullContentLayout = fullContentLayout;
    this.reactionsView = reactionsView;
    this.viewContentLayout = viewContentLayout;
    this.viewGroupLayout = viewGroupLayout;
    this.wkBaseContentLayout = wkBaseContentLayout;
  }

  @Override
  @NonNull
  public ChatItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemTextBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemTextBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so parent only contributes layout params, then added
    // explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_text_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemTextBaseLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order baseLinearLayout, fullContentLayout, reactionsView,
    // viewContentLayout, wkBaseContentLayout, with id updated before each. If the first three
    // exist but viewContentLayout does not, the break leaves R.id.viewContentLayout in id and the
    // message names it.
    missingId: {
      id = R.id.baseLinearLayout;
      LinearLayout baseLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLinearLayout == null) {
        break missingId;
      }

      id = R.id.fullContentLayout;
      LinearLayout fullContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullContentLayout == null) {
        break missingId;
      }

      id = R.id.reactionsView;
      FrameLayout reactionsView = ViewBindings.findChildViewById(rootView, id);
      if (reactionsView == null) {
        break missingId;
      }

      id = R.id.viewContentLayout;
      FrameLayout viewContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewContentLayout == null) {
        break missingId;
      }

      // No id is set for this step, since the cast cannot break out; a wrong root type throws a
      // ClassCastException rather than the missing-view message.
      ChatItemView viewGroupLayout = (ChatItemView) rootView;

      id = R.id.wkBaseContentLayout;
      LinearLayout wkBaseContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (wkBaseContentLayout == null) {
        break missingId;
      }

      return new ChatItemTextBaseLayoutBinding((ChatItemView) rootView, baseLinearLayout,
          fullContentLayout, reactionsView, viewContentLayout, viewGroupLayout,
          wkBaseContentLayout);
    }
    // Reached only after a break; return null runs only if NullChecks.throwNpe returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
