package com.chat.api.entity.message;

import com.chat.api.entity.chanel.WKChannel;

/**
 * A channel whose messages match a local search, with the match count and matched text.
 */
public class WKMessageSearchResult {
    public WKChannel wkChannel;
    public int messageCount;
    public String searchableWord;
    public long orderSeq;
    public boolean isNote;
}
