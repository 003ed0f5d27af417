/*
 * Pairs one WKMsg with its neighbours and with the per-row UI state the chat adapter reads while
 * binding. Providers use previousMsg and nextMsg to choose bubble shapes. ILinkClick receives
 * user-search and user-detail requests from links in the text.
 */
package com.chat.base.msgitem;

import android.text.SpannableStringBuilder;

import com.chat.api.entity.message.WKMsg;

public class WKUIChatMsgItemEntity {
   public SpannableStringBuilder displaySpans;
   public ILinkClick iLinkClick;
   public boolean isChecked;
   public boolean isChoose;
   public boolean isPlaying;
   public boolean isRefreshChannelInfo;
   public boolean isRefreshMemberInfo;
   public boolean isRefreshMentionSpans;
   public boolean isRefreshReaction;
   public boolean isShowTips;
   public boolean isUpdateStatus;
   /**
    * Both neighbours are null at the ends of the list; the typing provider sets nextMsg to null
    * when it removes the row after this one.
    */
   public WKMsg nextMsg;
   public WKMsg previousMsg;
   /**
    * Defaults to true, so nicknames show unless a caller turns them off.
    */
   public boolean showNickName = true;
   public WKMsg wkMsg;

   public WKUIChatMsgItemEntity(WKMsg wkMsg, WKUIChatMsgItemEntity.ILinkClick iLinkClick) {
      this.wkMsg = wkMsg;
      this.iLinkClick = iLinkClick;
   }

   public interface ILinkClick {
      void onShowSearchUser(String keyword);

      void onShowUserDetail(String uid, String groupNo);
   }
}
