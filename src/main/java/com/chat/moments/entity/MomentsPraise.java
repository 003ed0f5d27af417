/*
 * Holds one liker's uid and name; the feed joins the likers' names into clickable spans.
 */
package com.chat.moments.entity;

/**
 * A like on a moment.
 */
public class MomentsPraise {
    public String uid;
    public String name;
    public String avatarCacheKey;

    public MomentsPraise() {
    }

    public MomentsPraise(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
