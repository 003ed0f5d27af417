/*
 * Binds the trial-ended dialog layout's views to typed final fields, so callers reach them without
 * their own id lookups. Both inflate overloads funnel into the three-argument one, which inflates
 * the layout and then into bind. bind looks up all nine children in a fixed order and builds the
 * binding only when every one is found; otherwise it passes the first missing id's resource name
 * to NullChecks.failNull.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class DialogUchatTrialEndedBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; typed as LinearLayout because bind casts the
   * inflated root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindPhoneTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final TextView helpQuestionTv;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final TextView openVipTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView trialUChatTv;

  @NonNull
  public final TextView unlockUChatTv;

  /**
   * Stores the references as given with no checks of its own; bind is the path that has already
   * confirmed each view was found.
   */
  public DialogUchatTrialEndedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bindPhoneTv, @NonNull TextView contentTv,
      @NonNull LinearLayout helpLayout, @NonNull TextView helpQuestionTv,
      @NonNull TextView helpTv, @NonNull TextView openVipTv, @NonNull TextView titleTv,
      @NonNull TextView trialUChatTv, @NonNull TextView unlockUChatTv) {
    this.rootView = rootView;
    this.bindPhoneTv = bindPhoneTv;
    this.contentTv = contentTv;
    this.helpLayout = helpLayout;
    this.helpQuestionTv = helpQuestionTv;
    this.helpTv = helpTv;
    this.openVipTv = openVipTv;
    this.titleTv = titleTv;
    this.trialUChatTv = trialUChatTv;
    this.unlockUChatTv = unlockUChatTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUchatTrialEndedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the null parent is never reached by addView,
    // and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUchatTrialEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the call returns the layout root
    // rather than the parent, while a non-null parent still supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_uchat_trial_ended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUchatTrialEndedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // Falling off the end of the block never happens: success returns inside it, and each break
    // leaves id set to the lookup that failed. If helpLayout is absent, id ends as R.id.helpLayout
    // and the six later views are never looked up.
    missingId: {
      id = R.id.bindPhoneTv;
      TextView bindPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneTv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.helpQuestionTv;
      TextView helpQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (helpQuestionTv == null) {
        break missingId;
      }

      id = R.id.helpTv;
      TextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.openVipTv;
      TextView openVipTv = ViewBindings.findChildViewById(rootView, id);
      if (openVipTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.trialUChatTv;
      TextView trialUChatTv = ViewBindings.findChildViewById(rootView, id);
      if (trialUChatTv == null) {
        break missingId;
      }

      id = R.id.unlockUChatTv;
      TextView unlockUChatTv = ViewBindings.findChildViewById(rootView, id);
      if (unlockUChatTv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new DialogUchatTrialEndedBinding((LinearLayout) rootView, bindPhoneTv, contentTv,
          helpLayout, helpQuestionTv, helpTv, openVipTv, titleTv, trialUChatTv, unlockUChatTv);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    // Reached only if NullChecks.failNull returns normally, in which case the caller receives
    // null.
    return null;
  }
}
