/*
 * Carries one moment as parsed from the server, plus fields filled in for display. itemType,
 * returned by getItemType, selects the body layout the feed adapter builds: 2 single image, 3
 * image grid, 4 video, anything else text. This class never derives the display fields; the
 * adapter reads them as they are.
 */
package com.chat.moments.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One moment of the feed, as the server sends it (see MomentNetwork) plus the display fields
 * MomentsListNormalizer fills in.
 */
public class Moments implements MultiItemEntity {
    public String moment_no;
    public String publisher;
    public String publisher_name;
    public String video_path;
    public String video_cover_path;
    public List<String> imgs;
    public String text;
    public String created_at;
    public String address;
    public String longitude;
    public String latitude;
    public List<String> remind_uids;
    /**
     * A string; when empty or "0", the feed hides the privacy mark.
     */
    public String privacy_type;
    public List<String> privacy_uids;
    public List<MomentsReply> comments;
    public List<MomentsPraise> likes;
    public int vip;
    public long version;

    // Display fields
    public int itemType;
    public String showDate;
    public CharSequence praiseSpan;
    /**
     * When true, the feed folds the text to six lines behind a show-all toggle.
     */
    public boolean showAllText;
    public boolean isRemindMe;
    public String remindUserNames;
    public String publisherAvatarCacheKey;
    public long publisherUtalkExpired;

    @Override
    public int getItemType() {
        return itemType;
    }
}
