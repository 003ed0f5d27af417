/*
 * Gives typed access to the views of the cashier dialog layout. Both inflate overloads end in
 * bind, which looks up the pay button, close icon, payment-method list, description and price by
 * id under the root and wraps them in one instance; the root itself must be a LinearLayout. A
 * layout lacking any of these ids yields no binding.
 */
package com.chat.payment.databinding;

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
import com.chat.base.views.LoadingButton;
import com.chat.payment.R;
import wkim.co.NullChecks;

/**
 * Binding for dialog_cashier: price, description, the payment method rows and the pay button.
 */
public final class DialogCashierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton btnPay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPaymentMethods;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private DialogCashierBinding(@NonNull LinearLayout rootView, @NonNull LoadingButton btnPay, @NonNull ImageView ivClose, @NonNull LinearLayout llPaymentMethods, @NonNull TextView tvDesc, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivClose = ivClose;
    this.llPaymentMethods = llPaymentMethods;
    this.tvDesc = tvDesc;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against a container.
   */
  @NonNull
  public static DialogCashierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind needs; attaching is then done by hand below when asked.
    View root = inflater.inflate(R.layout.dialog_cashier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashierBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The ids are checked in a fixed order, so when several views are missing only the first of
    // them is reported.
    missingId: {
      id = R.id.btnPay;
      LoadingButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llPaymentMethods;
      LinearLayout llPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentMethods == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast relies on the layout's root being a
      // LinearLayout.
      return new DialogCashierBinding((LinearLayout) rootView, btnPay, ivClose, llPaymentMethods, tvDesc, tvPrice);
    }
    // id still holds the view id that failed, and getResourceName turns it into the readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks.failNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
