package com.chat.api.entity.chanel;

/**
 * A channel found by local search; containMemberName is the member name that matched, if any.
 */
public class WKChannelSearchResult {
    public WKChannel wkChannel;
    public String containMemberName;
}
