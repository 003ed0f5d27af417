package com.chat.base.provider;

/**
 * One row on the Me tab: icon, label and tap action.
 */
public class PersonalInfoMenu {
    public int imgResourceID;
    public String text;
    public IPersonalInfoMenuClick iPersonalInfoMenuClick;

    public PersonalInfoMenu(int imgResourceID, String text, IPersonalInfoMenuClick iPersonalInfoMenuClick) {
        this.imgResourceID = imgResourceID;
        this.text = text;
        this.iPersonalInfoMenuClick = iPersonalInfoMenuClick;
    }

    public interface IPersonalInfoMenuClick {
        void onClick();
    }
}
