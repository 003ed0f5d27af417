package com.chat.base.util;

import com.chat.base.utils.StringUtils;

import java.util.List;

/**
 * Finds the link a message is about: the one link in the text, or "" when it has none or several.
 */
public class LinkValidator {
    private LinkValidator() {
    }

    public static String extractSingleLink(String text) {
        List<String> urls = StringUtils.getStrUrls(text);
        return urls.size() == 1 ? urls.get(0) : "";
    }
}
