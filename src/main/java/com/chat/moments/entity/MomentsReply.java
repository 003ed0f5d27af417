package com.chat.moments.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a moment; reply_uid / reply_name name the commenter it answers, if any.
 */
public class MomentsReply {
    @SerializedName("id")
    public String sid;
    public String uid;
    public String name;
    public String reply_uid;
    public String reply_name;
    @SerializedName(value = "content", alternate = {"text"})
    public String content;
    public String created_at;
    public String avatarCacheKey;
}
