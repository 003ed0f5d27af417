/*
 * Describes a search option for chat content: its label, plus either a click callback or an inline
 * filter key.
 */
package com.chat.base.provider;

public class SearchChatContentMenu {
    public String text;
    public IClick iClick;

    public String inlineFilterKey;

    public SearchChatContentMenu(String text, IClick click) {
        this.text = text;
        this.iClick = click;
    }

    /**
     * Builds an entry with no callback, so iClick is null and only inlineFilterKey marks it; code
     * must check for this before calling onClick.
     */
    public static SearchChatContentMenu inlineFilter(String text, String key) {
        SearchChatContentMenu menu = new SearchChatContentMenu(text, null);
        menu.inlineFilterKey = key;
        return menu;
    }

    public interface IClick {
        void onClick(String text, byte messageContentType);
    }
}
