/*
 * Wraps one inflated chat input layout and hands its child views to callers as typed fields.
 * inflate builds the view tree from R.layout.chat_input_layout and passes its root to bind. bind
 * looks up each required child by id under that root and binds the nested seat VIP layout through
 * its own binding class. Only when every lookup succeeds does it call the private constructor.
 * getRoot returns the root LinearLayout, which callers add to the screen themselves when they
 * inflate without attaching.
 */
package com.chat.uikit.databinding;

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
import com.chat.base.ui.components.ContactEditText;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.R;
import org.telegram.ui.Components.RLottieImageView;
import wkim.co.NullChecks;

/**
 * Binding for chat_input_layout, the chat composer: reply/edit bar, burn-after-reading panel, input row, ban and mute notices, and the seat VIP prompt.
 */
public final class ChatInputLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts its argument to LinearLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout banView;

  @NonNull
  public final SwitchView burnSwitchView;

  @NonNull
  public final TextView burnTimeTv;

  @NonNull
  public final LinearLayout chatView;

  @NonNull
  public final RLottieImageView closeSearchLottieIV;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ContactEditText editText;

  @NonNull
  public final ImageView emojiIV;

  @NonNull
  public final ImageView flameIV;

  @NonNull
  public final LinearLayout flameLayout;

  @NonNull
  public final TextView forbiddenTv;

  @NonNull
  public final LinearLayout forbiddenView;

  @NonNull
  public final TextView groupBanTxt;

  @NonNull
  public final TextView hitTv;

  /**
   * A nested binding rather than a view: bind finds the included layout's root and binds it with
   * SeatOpenVipLayoutBinding.bind, so its children are reached through this field.
   */
  @NonNull
  public final SeatOpenVipLayoutBinding seatOpenVipLayout;

  @NonNull
  public final LinearLayout seekBarLayout;

  @NonNull
  public final ImageView sendIV;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView topLeftIv;

  @NonNull
  public final TextView topTitleTv;

  @NonNull
  public final ImageView voiceIV;

  private ChatInputLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout banView, @NonNull SwitchView burnSwitchView, @NonNull TextView burnTimeTv, @NonNull LinearLayout chatView, @NonNull RLottieImageView closeSearchLottieIV, @NonNull TextView contentTv, @NonNull ContactEditText editText, @NonNull ImageView emojiIV, @NonNull ImageView flameIV, @NonNull LinearLayout flameLayout, @NonNull TextView forbiddenTv, @NonNull LinearLayout forbiddenView, @NonNull TextView groupBanTxt, @NonNull TextView hitTv, @NonNull SeatOpenVipLayoutBinding seatOpenVipLayout, @NonNull LinearLayout seekBarLayout, @NonNull ImageView sendIV, @NonNull LinearLayout topLayout, @NonNull ImageView topLeftIv, @NonNull TextView topTitleTv, @NonNull ImageView voiceIV) {
    this.rootView = rootView;
    this.banView = banView;
    this.burnSwitchView = burnSwitchView;
    this.burnTimeTv = burnTimeTv;
    this.chatView = chatView;
    this.closeSearchLottieIV = closeSearchLottieIV;
    this.contentTv = contentTv;
    this.editText = editText;
    this.emojiIV = emojiIV;
    this.flameIV = flameIV;
    this.flameLayout = flameLayout;
    this.forbiddenTv = forbiddenTv;
    this.forbiddenView = forbiddenView;
    this.groupBanTxt = groupBanTxt;
    this.hitTv = hitTv;
    this.seatOpenVipLayout = seatOpenVipLayout;
    this.seekBarLayout = seekBarLayout;
    this.sendIV = sendIV;
    this.topLayout = topLayout;
    this.topLeftIv = topLeftIv;
    this.topTitleTv = topTitleTv;
    this.voiceIV = voiceIV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind cast, not a new view.
    return rootView;
  }

  @NonNull
  public static ChatInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build
    // LayoutParams from; the caller adds getRoot() to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build LayoutParams for the root, but never attaches there;
    // attaching, if asked, happens through addView below, and bind always receives this layout's
    // own root.
    View root = inflater.inflate(R.layout.chat_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInputLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the id reported is the first
      // missing one in this sequence; for example, without both chatView and sendIV the message
      // names chatView.
      id = R.id.banView;
      // ViewBindings.findChildViewById searches rootView's descendants, not rootView itself, and
      // returns null when nothing matches, which breaks out to the error path.
      LinearLayout banView = ViewBindings.findChildViewById(rootView, id);
      if (banView == null) {
        break missingId;
      }

      id = R.id.burnSwitchView;
      SwitchView burnSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (burnSwitchView == null) {
        break missingId;
      }

      id = R.id.burnTimeTv;
      TextView burnTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (burnTimeTv == null) {
        break missingId;
      }

      id = R.id.chatView;
      LinearLayout chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.closeSearchLottieIV;
      RLottieImageView closeSearchLottieIV = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchLottieIV == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.editText;
      ContactEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emojiIV;
      ImageView emojiIV = ViewBindings.findChildViewById(rootView, id);
      if (emojiIV == null) {
        break missingId;
      }

      id = R.id.flameIV;
      ImageView flameIV = ViewBindings.findChildViewById(rootView, id);
      if (flameIV == null) {
        break missingId;
      }

      id = R.id.flameLayout;
      LinearLayout flameLayout = ViewBindings.findChildViewById(rootView, id);
      if (flameLayout == null) {
        break missingId;
      }

      id = R.id.forbiddenTv;
      TextView forbiddenTv = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenTv == null) {
        break missingId;
      }

      id = R.id.forbiddenView;
      LinearLayout forbiddenView = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenView == null) {
        break missingId;
      }

      id = R.id.groupBanTxt;
      TextView groupBanTxt = ViewBindings.findChildViewById(rootView, id);
      if (groupBanTxt == null) {
        break missingId;
      }

      id = R.id.hitTv;
      TextView hitTv = ViewBindings.findChildViewById(rootView, id);
      if (hitTv == null) {
        break missingId;
      }

      id = R.id.seatOpenVipLayout;
      // Found as a plain View because it is an included layout; its own binding checks its
      // children before the lookups here continue with seekBarLayout.
      View seatOpenVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatOpenVipLayout == null) {
        break missingId;
      }
      SeatOpenVipLayoutBinding binding_seatOpenVipLayout = SeatOpenVipLayoutBinding.bind(seatOpenVipLayout);

      id = R.id.seekBarLayout;
      LinearLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.sendIV;
      ImageView sendIV = ViewBindings.findChildViewById(rootView, id);
      if (sendIV == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.topLeftIv;
      ImageView topLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (topLeftIv == null) {
        break missingId;
      }

      id = R.id.topTitleTv;
      TextView topTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (topTitleTv == null) {
        break missingId;
      }

      id = R.id.voiceIV;
      ImageView voiceIV = ViewBindings.findChildViewById(rootView, id);
      if (voiceIV == null) {
        break missingId;
      }

      // This cast is why bind needs a LinearLayout root; any other View here ends in a
      // ClassCastException.
      return new ChatInputLayoutBinding((LinearLayout) rootView, banView, burnSwitchView, burnTimeTv, chatView, closeSearchLottieIV, contentTv, editText, emojiIV, flameIV, flameLayout, forbiddenTv, forbiddenView, groupBanTxt, hitTv, binding_seatOpenVipLayout, seekBarLayout, sendIV, topLayout, topLeftIv, topTitleTv, voiceIV);
    }
    // Reached only through a break, so id holds the failing lookup; getResourceName gives the
    // package:type/entry form, so a missing voiceIV yields a name ending in id/voiceIV.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries that full resource name; NullChecks.failNull receives it, and bind
    // returns null after the call.
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
