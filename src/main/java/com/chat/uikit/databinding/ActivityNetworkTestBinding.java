/*
 * Binds the network-test screen layout to typed view fields so callers can reach each child view
 * without their own findViewById calls. Either inflate overload inflates
 * R.layout.activity_network_test and hands the root to bind. bind looks up the required child ids
 * in a fixed order and builds the binding only when every one is found. The first id that cannot
 * be found is reported by its resource name instead. The resulting object holds only final
 * references, so it never changes after bind returns.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.kotlin.view.CustomTitleBar;
import com.chat.base.views.scroll.MaxHeightNestedScrollView;
import com.chat.uikit.R;

import wkim.co.NullChecks;

public final class ActivityNetworkTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dotApiRequest;

  /**
   * Typed as LinearLayout, unlike the other dot fields, which are plain View. The layout must
   * declare this id on a LinearLayout or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout dotCDN;

  @NonNull
  public final View dotPing;

  @NonNull
  public final View dotTcpConnect;

  @NonNull
  public final View dotUserInfo;

  @NonNull
  public final AppCompatImageView ivCdnUrl;

  @NonNull
  public final AppCompatImageView ivPingRestart;

  /**
   * MaxHeightNestedScrollView is a project view class; its own code decides how it limits height,
   * so this binding only stores the reference.
   */
  @NonNull
  public final MaxHeightNestedScrollView nestscroll;

  @NonNull
  public final RecyclerView rvPinApiUrl;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Space space;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final TextView tvApiRequest;

  @NonNull
  public final TextView tvApiResponse;

  @NonNull
  public final TextView tvCdnUrl;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvNetworkDiagnostic;

  @NonNull
  public final TextView tvPinApiUrl;

  @NonNull
  public final TextView tvTcpConnect;

  @NonNull
  public final TextView tvTcpConnectStatus;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvVersion;

  public ActivityNetworkTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dotApiRequest, @NonNull LinearLayout dotCDN, @NonNull View dotPing,
      @NonNull View dotTcpConnect, @NonNull View dotUserInfo,
      @NonNull AppCompatImageView ivCdnUrl, @NonNull AppCompatImageView ivPingRestart,
      @NonNull MaxHeightNestedScrollView nestscroll, @NonNull RecyclerView rvPinApiUrl,
      @NonNull ScrollView scrollView, @NonNull Space space, @NonNull CustomTitleBar titleBar,
      @NonNull TextView tvApiRequest, @NonNull TextView tvApiResponse, @NonNull TextView tvCdnUrl,
      @NonNull TextView tvHost, @NonNull TextView tvNetworkDiagnostic,
      @NonNull TextView tvPinApiUrl, @NonNull TextView tvTcpConnect,
      @NonNull TextView tvTcpConnectStatus, @NonNull TextView tvUid, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.dotApiRequest = dotApiRequest;
    this.dotCDN = dotCDN;
    this.dotPing = dotPing;
    this.dotTcpConnect = dotTcpConnect;
    this.dotUserInfo = dotUserInfo;
    this.ivCdnUrl = ivCdnUrl;
    this.ivPingRestart = ivPingRestart;
    this.nestscroll = nestscroll;
    this.rvPinApiUrl = rvPinApiUrl;
    this.scrollView = scrollView;
    this.space = space;
    this.titleBar = titleBar;
    this.tvApiRequest = tvApiRequest;
    this.tvApiResponse = tvApiResponse;
    this.tvCdnUrl = tvCdnUrl;
    this.tvHost = tvHost;
    this.tvNetworkDiagnostic = tvNetworkDiagnostic;
    this.tvPinApiUrl = tvPinApiUrl;
    this.tvTcpConnect = tvTcpConnect;
    this.tvTcpConnectStatus = tvTcpConnectStatus;
    this.tvUid = tvUid;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from the inflated root, so it is the view to
   * pass to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach. The root therefore gets no layout params from a
   * parent, and the caller must place it, for example through setContentView.
   */
  @NonNull
  public static ActivityNetworkTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot is
    // false so that attaching happens once, below, under the caller's flag.
    View root = inflater.inflate(R.layout.activity_network_test, parent, false);
    // A true flag needs a non-null parent; with parent null this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view tree, for example one from an adapter or a fragment. The
   * root must be a ConstraintLayout because of the cast before the constructor call.
   */
  @NonNull
  public static ActivityNetworkTestBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names the view that was
    // missing.
    int id;
    // Any break leaves this labeled block and goes straight to the failure code below; only a run
    // where all lookups succeed reaches the return inside it. For example, if tvHost is absent, id
    // is R.id.tvHost at the break, the views found earlier are dropped, and the message names
    // tvHost.
    missingId: {
      id = R.id.dotApiRequest;
      View dotApiRequest = ViewBindings.findChildViewById(rootView, id);
      if (dotApiRequest == null) {
        break missingId;
      }

      id = R.id.dotCDN;
      LinearLayout dotCDN = ViewBindings.findChildViewById(rootView, id);
      if (dotCDN == null) {
        break missingId;
      }

      id = R.id.dotPing;
      View dotPing = ViewBindings.findChildViewById(rootView, id);
      if (dotPing == null) {
        break missingId;
      }

      id = R.id.dotTcpConnect;
      View dotTcpConnect = ViewBindings.findChildViewById(rootView, id);
      if (dotTcpConnect == null) {
        break missingId;
      }

      id = R.id.dotUserInfo;
      View dotUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (dotUserInfo == null) {
        break missingId;
      }

      id = R.id.ivCdnUrl;
      AppCompatImageView ivCdnUrl = ViewBindings.findChildViewById(rootView, id);
      if (ivCdnUrl == null) {
        break missingId;
      }

      id = R.id.ivPingRestart;
      AppCompatImageView ivPingRestart = ViewBindings.findChildViewById(rootView, id);
      if (ivPingRestart == null) {
        break missingId;
      }

      id = R.id.nestscroll;
      MaxHeightNestedScrollView nestscroll = ViewBindings.findChildViewById(rootView, id);
      if (nestscroll == null) {
        break missingId;
      }

      id = R.id.rvPinApiUrl;
      RecyclerView rvPinApiUrl = ViewBindings.findChildViewById(rootView, id);
      if (rvPinApiUrl == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvApiRequest;
      TextView tvApiRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvApiRequest == null) {
        break missingId;
      }

      id = R.id.tvApiResponse;
      TextView tvApiResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvApiResponse == null) {
        break missingId;
      }

      id = R.id.tvCdnUrl;
      TextView tvCdnUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCdnUrl == null) {
        break missingId;
      }

      id = R.id.tvHost;
      TextView tvHost = ViewBindings.findChildViewById(rootView, id);
      if (tvHost == null) {
        break missingId;
      }

      id = R.id.tvNetworkDiagnostic;
      TextView tvNetworkDiagnostic = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkDiagnostic == null) {
        break missingId;
      }

      id = R.id.tvPinApiUrl;
      TextView tvPinApiUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPinApiUrl == null) {
        break missingId;
      }

      id = R.id.tvTcpConnect;
      TextView tvTcpConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvTcpConnect == null) {
        break missingId;
      }

      id = R.id.tvTcpConnectStatus;
      TextView tvTcpConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTcpConnectStatus == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all lookups. A root of another type
      // passes every check and then throws ClassCastException.
      return new ActivityNetworkTestBinding((ConstraintLayout) rootView, dotApiRequest, dotCDN,
          dotPing, dotTcpConnect, dotUserInfo, ivCdnUrl, ivPingRestart, nestscroll, rvPinApiUrl,
          scrollView, space, titleBar, tvApiRequest, tvApiResponse, tvCdnUrl, tvHost,
          tvNetworkDiagnostic, tvPinApiUrl, tvTcpConnect, tvTcpConnectStatus, tvUid, tvVersion);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that name. What happens next depends on
    // NullChecks.fail, which is called here and nowhere else in this method.
    NullChecks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
