/*
 * Gives typed access to the views of the frag_my_layout profile screen. The inflate overloads turn
 * that layout resource into a view tree, optionally attach its top view to a parent, and pass that
 * top view to bind. bind searches below the top view for each required ID in a fixed order, and
 * only if every search succeeds does it hand all the views, in order, to the constructor. When a
 * search fails, the last ID tried is named in a message passed to NullChecks.fail. The top view, a
 * SmartRefreshLayout, is kept twice: privately as rootView for getRoot and publicly as
 * refreshLayout.
 */
package com.chat.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.GoodNumberBadgeView;
import com.chat.base.views.ChannelSignV2ListView;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import wkim.co.NullChecks;

/**
 * All fields are final and set once by the constructor, so a binding stays tied to the one tree it
 * was built from. Inflating the layout again needs a new binding.
 */
public final class FragMyLayoutBinding implements ViewBinding {
   /**
    * Top of the inflated tree, returned by getRoot. bind passes the same object here and to
    * refreshLayout, so the two fields always refer to one view.
    */
   @NonNull
   private final SmartRefreshLayout rootView;
   @NonNull
   public final AvatarView avatarView;
   /**
    * This is the only field here whose layout ID uses an underscore (banner_view) instead of
    * matching the field name. Renaming that XML ID means changing the lookup in bind as well.
    */
   @NonNull
   public final BannerViewPager bannerView;
   @NonNull
   public final ConstraintLayout copyFay;
   @NonNull
   public final AppCompatImageView ivClose;
   @NonNull
   public final ChannelSignV2ListView llSvgLayout;
   /**
    * Held as a plain View, and bind looks it up with no cast, so the layout may use any view class
    * for llUserInfo without breaking binding.
    */
   @NonNull
   public final View llUserInfo;
   @NonNull
   public final TextView nameFay;
   @NonNull
   public final TextView nameTv;
   /**
    * Each field's declared class must be the class the layout actually inflates for that ID, or a
    * supertype of it. Otherwise the cast in bind throws ClassCastException before any binding is
    * built.
    */
   @NonNull
   public final AppCompatTextView profileBalance;
   /**
    * Guideline, Barrier and Space are positioning helpers that draw nothing. bind still requires
    * each of them, so removing one from the XML makes binding this layout fail.
    */
   @NonNull
   public final Guideline profileCardsCenter;
   @NonNull
   public final ConstraintLayout profileCoinCard;
   @NonNull
   public final TextView profileCoinCardTitle;
   @NonNull
   public final ImageView profileCoinIcon;
   @NonNull
   public final ConstraintLayout profileContent;
   @NonNull
   public final ImageView profileCopyIcon;
   /**
    * Like AvatarView, ChannelSignV2ListView and BannerViewPager, this class comes from outside the
    * platform and AndroidX. The layout must create an instance of it for this ID, or the cast in
    * bind fails.
    */
   @NonNull
   public final GoodNumberBadgeView profileGoodNumber;
   @NonNull
   public final Space profileHeaderBottom;
   @NonNull
   public final Barrier profileIdEnd;
   @NonNull
   public final Barrier profileInfoBottom;
   @NonNull
   public final TextView profileMembershipAction;
   @NonNull
   public final ConstraintLayout profileMembershipCard;
   @NonNull
   public final TextView profileMembershipCardTitle;
   @NonNull
   public final AppCompatTextView profileMembershipExpiry;
   @NonNull
   public final ImageView profileMembershipWatermark;
   @NonNull
   public final ImageView profileTierWatermark;
   @NonNull
   public final AppCompatImageView qrIv;
   @NonNull
   public final RecyclerView recyclerView;
   /**
    * Same instance as rootView. Unlike rootView it is public, so callers can reach the refresh
    * container as a named field as well as through getRoot.
    */
   @NonNull
   public final SmartRefreshLayout refreshLayout;
   @NonNull
   public final ConstraintLayout rlBanner;
   @NonNull
   public final AppCompatImageView securityVerifyArrowIv;
   @NonNull
   public final TextView securityVerifyDescTv;
   @NonNull
   public final ConstraintLayout securityVerifyLimitLayout;
   @NonNull
   public final TextView securityVerifyTitleTv;
   @NonNull
   public final AppCompatImageView securityVerifyWarningIv;

   /**
    * Stores each argument with no checks. The parameters are positional and many share a type,
    * such as the TextView and ImageView ones. Swapping two of them in a call still compiles but
    * binds the wrong views, so bind's call must list them in exactly this order.
    */
   public FragMyLayoutBinding(@NonNull SmartRefreshLayout rootView, @NonNull AvatarView avatarView, @NonNull BannerViewPager bannerView, @NonNull ConstraintLayout copyFay, @NonNull AppCompatImageView ivClose, @NonNull ChannelSignV2ListView llSvgLayout, @NonNull View llUserInfo, @NonNull TextView nameFay, @NonNull TextView nameTv, @NonNull AppCompatTextView profileBalance, @NonNull Guideline profileCardsCenter, @NonNull ConstraintLayout profileCoinCard, @NonNull TextView profileCoinCardTitle, @NonNull ImageView profileCoinIcon, @NonNull ConstraintLayout profileContent, @NonNull ImageView profileCopyIcon, @NonNull GoodNumberBadgeView profileGoodNumber, @NonNull Space profileHeaderBottom, @NonNull Barrier profileIdEnd, @NonNull Barrier profileInfoBottom, @NonNull TextView profileMembershipAction, @NonNull ConstraintLayout profileMembershipCard, @NonNull TextView profileMembershipCardTitle, @NonNull AppCompatTextView profileMembershipExpiry, @NonNull ImageView profileMembershipWatermark, @NonNull ImageView profileTierWatermark, @NonNull AppCompatImageView qrIv, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout rlBanner, @NonNull AppCompatImageView securityVerifyArrowIv, @NonNull TextView securityVerifyDescTv, @NonNull ConstraintLayout securityVerifyLimitLayout, @NonNull TextView securityVerifyTitleTv, @NonNull AppCompatImageView securityVerifyWarningIv) {
      this.rootView = rootView;
      this.avatarView = avatarView;
      this.bannerView = bannerView;
      this.copyFay = copyFay;
      this.ivClose = ivClose;
      this.llSvgLayout = llSvgLayout;
      this.llUserInfo = llUserInfo;
      this.nameFay = nameFay;
      this.nameTv = nameTv;
      this.profileBalance = profileBalance;
      this.profileCardsCenter = profileCardsCenter;
      this.profileCoinCard = profileCoinCard;
      this.profileCoinCardTitle = profileCoinCardTitle;
      this.profileCoinIcon = profileCoinIcon;
      this.profileContent = profileContent;
      this.profileCopyIcon = profileCopyIcon;
      this.profileGoodNumber = profileGoodNumber;
      this.profileHeaderBottom = profileHeaderBottom;
      this.profileIdEnd = profileIdEnd;
      this.profileInfoBottom = profileInfoBottom;
      this.profileMembershipAction = profileMembershipAction;
      this.profileMembershipCard = profileMembershipCard;
      this.profileMembershipCardTitle = profileMembershipCardTitle;
      this.profileMembershipExpiry = profileMembershipExpiry;
      this.profileMembershipWatermark = profileMembershipWatermark;
      this.profileTierWatermark = profileTierWatermark;
      this.qrIv = qrIv;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
      this.rlBanner = rlBanner;
      this.securityVerifyArrowIv = securityVerifyArrowIv;
      this.securityVerifyDescTv = securityVerifyDescTv;
      this.securityVerifyLimitLayout = securityVerifyLimitLayout;
      this.securityVerifyTitleTv = securityVerifyTitleTv;
      this.securityVerifyWarningIv = securityVerifyWarningIv;
   }

   /**
    * Satisfies ViewBinding by returning the SmartRefreshLayout that bind received, the same object
    * as refreshLayout.
    */
   @Override
   @NonNull
   public SmartRefreshLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent, so LayoutInflater does not turn the top view's own layout_
    * attributes from the XML into LayoutParams. The container decides them when the view is later
    * added.
    */
   @NonNull
   public static FragMyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // The (ViewGroup) null cast selects the three-argument overload. With attachToParent false,
      // the null parent is never used for addView.
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * When attachToParent is true, parent must be non-null, because parent.addView is called on it
    * directly.
    */
   @NonNull
   public static FragMyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with false lets LayoutInflater build LayoutParams suited to parent without
      // attaching the view. The call then returns the layout's own top view rather than parent,
      // which is what bind needs. Attaching is done explicitly below.
      View root = inflater.inflate(R.layout.frag_my_layout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // Every inflated tree goes through bind's ID checks before a binding is returned.
      return bind(root);
   }

   /**
    * Requires rootView to be the SmartRefreshLayout at the top of this layout. Otherwise the cast
    * at the refreshLayout step throws ClassCastException, though only after every earlier lookup
    * has succeeded.
    */
   @NonNull
   public static FragMyLayoutBinding bind(@NonNull View rootView) {
      // Each required child is looked up in turn; the first missing ID is reported below.
      int id = R.id.avatarView;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when the ID is absent. A null result passes the cast and is caught by the test on the next
      // line.
      AvatarView avatarView = (AvatarView)ViewBindings.findChildViewById(rootView, id);
      // Each nested test must pass before the next ID is tried, so when control falls out, id
      // holds the ID whose lookup failed. Example: if avatarView is found but banner_view is
      // absent, id equals R.id.banner_view at the failure report, even if later IDs are missing
      // too.
      if (avatarView != null) {
         // Assigning id before each search is what keeps the failure message accurate. A lookup
         // added without its own id assignment would report the previous ID instead.
         id = R.id.banner_view;
         BannerViewPager bannerView = (BannerViewPager)ViewBindings.findChildViewById(rootView, id);
         if (bannerView != null) {
            id = R.id.copyFay;
            ConstraintLayout copyFay = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (copyFay != null) {
               id = R.id.ivClose;
               AppCompatImageView ivClose = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
               if (ivClose != null) {
                  id = R.id.llSvgLayout;
                  ChannelSignV2ListView llSvgLayout = (ChannelSignV2ListView)ViewBindings.findChildViewById(rootView, id);
                  if (llSvgLayout != null) {
                     id = R.id.llUserInfo;
                     // No cast here, which matches the plain View field.
                     View llUserInfo = ViewBindings.findChildViewById(rootView, id);
                     if (llUserInfo != null) {
                        id = R.id.nameFay;
                        TextView nameFay = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (nameFay != null) {
                           id = R.id.nameTv;
                           TextView nameTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                           if (nameTv != null) {
                              id = R.id.profileBalance;
                              AppCompatTextView profileBalance = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                              if (profileBalance != null) {
                                 id = R.id.profileCardsCenter;
                                 Guideline profileCardsCenter = (Guideline)ViewBindings.findChildViewById(rootView, id);
                                 if (profileCardsCenter != null) {
                                    id = R.id.profileCoinCard;
                                    ConstraintLayout profileCoinCard = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                    if (profileCoinCard != null) {
                                       id = R.id.profileCoinCardTitle;
                                       TextView profileCoinCardTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                       if (profileCoinCardTitle != null) {
                                          id = R.id.profileCoinIcon;
                                          ImageView profileCoinIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                          if (profileCoinIcon != null) {
                                             id = R.id.profileContent;
                                             ConstraintLayout profileContent = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                             if (profileContent != null) {
                                                id = R.id.profileCopyIcon;
                                                ImageView profileCopyIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                if (profileCopyIcon != null) {
                                                   id = R.id.profileGoodNumber;
                                                   GoodNumberBadgeView profileGoodNumber = (GoodNumberBadgeView)ViewBindings.findChildViewById(rootView, id);
                                                   if (profileGoodNumber != null) {
                                                      id = R.id.profileHeaderBottom;
                                                      Space profileHeaderBottom = (Space)ViewBindings.findChildViewById(rootView, id);
                                                      if (profileHeaderBottom != null) {
                                                         id = R.id.profileIdEnd;
                                                         Barrier profileIdEnd = (Barrier)ViewBindings.findChildViewById(rootView, id);
                                                         if (profileIdEnd != null) {
                                                            id = R.id.profileInfoBottom;
                                                            Barrier profileInfoBottom = (Barrier)ViewBindings.findChildViewById(rootView, id);
                                                            if (profileInfoBottom != null) {
                                                               id = R.id.profileMembershipAction;
                                                               TextView profileMembershipAction = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                               if (profileMembershipAction != null) {
                                                                  id = R.id.profileMembershipCard;
                                                                  ConstraintLayout profileMembershipCard = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                                                  if (profileMembershipCard != null) {
                                                                     id = R.id.profileMembershipCardTitle;
                                                                     TextView profileMembershipCardTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                     if (profileMembershipCardTitle != null) {
                                                                        id = R.id.profileMembershipExpiry;
                                                                        AppCompatTextView profileMembershipExpiry = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                                                                        if (profileMembershipExpiry != null) {
                                                                           id = R.id.profileMembershipWatermark;
                                                                           ImageView profileMembershipWatermark = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                           if (profileMembershipWatermark != null) {
                                                                              id = R.id.profileTierWatermark;
                                                                              ImageView profileTierWatermark = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                                              if (profileTierWatermark != null) {
                                                                                 id = R.id.qrIv;
                                                                                 AppCompatImageView qrIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                 if (qrIv != null) {
                                                                                    id = R.id.recyclerView;
                                                                                    RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                                                                    if (recyclerView != null) {
                                                                                       // The refresh container is the root itself, which a
                                                                                       // search among its descendants would not find. It is
                                                                                       // therefore cast directly and needs no id update or
                                                                                       // null test, and id stays at R.id.recyclerView until
                                                                                       // the next assignment.
                                                                                       SmartRefreshLayout refreshLayout = (SmartRefreshLayout)rootView;
                                                                                       id = R.id.rlBanner;
                                                                                       ConstraintLayout rlBanner = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                       if (rlBanner != null) {
                                                                                          id = R.id.securityVerifyArrowIv;
                                                                                          AppCompatImageView securityVerifyArrowIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                          if (securityVerifyArrowIv != null) {
                                                                                             id = R.id.securityVerifyDescTv;
                                                                                             TextView securityVerifyDescTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                             if (securityVerifyDescTv != null) {
                                                                                                id = R.id.securityVerifyLimitLayout;
                                                                                                ConstraintLayout securityVerifyLimitLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                if (securityVerifyLimitLayout != null) {
                                                                                                   id = R.id.securityVerifyTitleTv;
                                                                                                   TextView securityVerifyTitleTv = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                   if (securityVerifyTitleTv != null) {
                                                                                                      id = R.id.securityVerifyWarningIv;
                                                                                                      AppCompatImageView securityVerifyWarningIv = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (securityVerifyWarningIv != null) {
                                                                                                         // refreshLayout is passed twice, first for the
                                                                                                         // private root and again for the public field, which
                                                                                                         // keeps the two identical.
                                                                                                         return new FragMyLayoutBinding(refreshLayout, avatarView, bannerView, copyFay, ivClose, llSvgLayout, llUserInfo, nameFay, nameTv, profileBalance, profileCardsCenter, profileCoinCard, profileCoinCardTitle, profileCoinIcon, profileContent, profileCopyIcon, profileGoodNumber, profileHeaderBottom, profileIdEnd, profileInfoBottom, profileMembershipAction, profileMembershipCard, profileMembershipCardTitle, profileMembershipExpiry, profileMembershipWatermark, profileTierWatermark, qrIv, recyclerView, refreshLayout, rlBanner, securityVerifyArrowIv, securityVerifyDescTv, securityVerifyLimitLayout, securityVerifyTitleTv, securityVerifyWarningIv);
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
                  }
               }
            }
         }
      }

      // Reached only after some lookup returned null. getResourceName turns the numeric ID into
      // its package:type/entry form, so the message ends in something like id/qrIv.
      NullChecks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      // Every successful path returns the constructed binding above, so this null follows only the
      // failure report.
      return null;
   }
}
