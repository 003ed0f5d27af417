package com.chat.base.provider;

/**
 * One row in the contacts header (new friends, groups, labels…): id, icon, label, tap action.
 */
public class ContactsMenu {
    public String sid;
    public int imgResourceID;
    public String text;
    public IMenuClick iMenuClick;

    public ContactsMenu(String sid, int imgResourceID, String text, IMenuClick iMenuClick) {
        this.sid = sid;
        this.imgResourceID = imgResourceID;
        this.text = text;
        this.iMenuClick = iMenuClick;
    }

    public ContactsMenu(int imgResourceID, String text, IMenuClick iMenuClick) {
        this("", imgResourceID, text, iMenuClick);
    }

    public interface IMenuClick {
        void onClick();
    }
}
