package com.chat.base.provider;

/**
 * One row on the Me tab: icon, label and tap action.
 */
public class PersonalInfoMenu {
    public int imgResourceID;
    public String text;
    public IPersonalInfoMenuClick iPersonalInfoMenuClick;
    /** Whether the row shows the new-version dot. */
    private boolean isNewVersionIv;

    public PersonalInfoMenu(int imgResourceID, String text, IPersonalInfoMenuClick iPersonalInfoMenuClick) {
        this.imgResourceID = imgResourceID;
        this.text = text;
        this.iPersonalInfoMenuClick = iPersonalInfoMenuClick;
    }

    public boolean isNewVersionIv() {
        return isNewVersionIv;
    }

    public void setIsNewVersionIv(boolean isNewVersionIv) {
        this.isNewVersionIv = isNewVersionIv;
    }

    public interface IPersonalInfoMenuClick {
        void onClick();
    }
}
