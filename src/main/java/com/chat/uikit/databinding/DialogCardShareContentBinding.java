/*
 * Binds dialog_card_share_content, a LinearLayout holding a card preview, a recipients container
 * and a send-to label. The cardPreview child is itself an included layout: bind finds its root
 * view by id and wraps it with ChatItemCardBinding.bind, so callers reach the preview's inner
 * views through cardPreview's own fields.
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

public final class DialogCardShareContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view; its root is the view found under R.id.cardPreview.
   */
  @NonNull
  public final ChatItemCardBinding cardPreview;

  /**
   * The binding finds this container but adds no children to it.
   */
  @NonNull
  public final LinearLayout cardRecipients;

  @NonNull
  public final TextView sendToLabel;

  public DialogCardShareContentBinding(@NonNull LinearLayout rootView,
      @NonNull ChatItemCardBinding cardPreview, @NonNull LinearLayout cardRecipients,
      @NonNull TextView sendToLabel) {
    this.rootView = rootView;
    this.cardPreview = cardPreview;
    this.cardRecipients = cardRecipients;
    this.sendToLabel = sendToLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_card_share_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardShareContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cardPreview;
      View cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }
      // The nested bind runs before cardRecipients and sendToLabel are looked up, so anything it
      // does on failure happens first.
      ChatItemCardBinding binding_cardPreview = ChatItemCardBinding.bind(cardPreview);

      id = R.id.cardRecipients;
      LinearLayout cardRecipients = ViewBindings.findChildViewById(rootView, id);
      if (cardRecipients == null) {
        break missingId;
      }

      id = R.id.sendToLabel;
      TextView sendToLabel = ViewBindings.findChildViewById(rootView, id);
      if (sendToLabel == null) {
        break missingId;
      }

      return new DialogCardShareContentBinding((LinearLayout) rootView, binding_cardPreview,
          cardRecipients, sendToLabel);
    }
    // id can only be one of the three ids assigned in this method, so this message never names a
    // view inside the included card.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
