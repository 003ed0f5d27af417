package com.chat.uikit.search;

/**
 * Answer of the user search: exist is 1 when a user matched, data holds that user.
 */
public class SearchUserEntity {
    public int exist;
    public SearchUserData data;
}
