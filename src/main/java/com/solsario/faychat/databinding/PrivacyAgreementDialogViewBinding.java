/*
 * Binds the privacy agreement dialog layout, giving typed access to its agree and disagree text
 * buttons, its content text and the NestedScrollView around it. The inflate methods inflate the
 * layout and hand the root to bind, which looks up the four children in a fixed order and builds
 * the binding only when all are present. The first missing child is reported by its resource name,
 * and the children after it are not searched.
 */
package com.solsario.faychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solsario.faychat.R;

import wkim.co.NullChecks;

/**
 * ViewBinding implementation for {@code privacy_agreement_dialog_view.xml}.
 */
public final class PrivacyAgreementDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final NestedScrollView agreementScrollView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView disagreeBtn;

  public PrivacyAgreementDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreeBtn, @NonNull NestedScrollView agreementScrollView,
      @NonNull TextView contentTv, @NonNull TextView disagreeBtn) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.agreementScrollView = agreementScrollView;
    this.contentTv = contentTv;
    this.disagreeBtn = disagreeBtn;
  }

  @NonNull
  public static PrivacyAgreementDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static PrivacyAgreementDialogViewBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_agreement_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAgreementDialogViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID that failed; for
    // example, if agreeBtn and agreementScrollView are found but contentTv is not, the message
    // names contentTv.
    int id;
    missingId: {
      id = R.id.agreeBtn;
      TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.agreementScrollView;
      NestedScrollView agreementScrollView = ViewBindings.findChildViewById(rootView, id);
      if (agreementScrollView == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.disagreeBtn;
      TextView disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view is of another type fails here
      // with a ClassCastException.
      return new PrivacyAgreementDialogViewBinding((LinearLayout) rootView, agreeBtn,
          agreementScrollView, contentTv, disagreeBtn);
    }
    NullChecks.failNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
