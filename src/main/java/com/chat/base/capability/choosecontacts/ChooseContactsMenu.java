package com.chat.base.capability.choosecontacts;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

/**
 * A contact picking request: how many may be picked (-1 = no limit), whether to offer saving the
 * pick as a label, whether preselected contacts may be deselected, the preselected contacts, and
 * where the picked contacts go.
 */
public final class ChooseContactsMenu {
    public final int maxCount;
    public final boolean isShowSaveLabelDialog;
    public final boolean isCanDeselect;
    public final List<WKChannel> defaultSelected;
    public final IChooseBack iChooseBack;

    public ChooseContactsMenu(int maxCount, boolean isShowSaveLabelDialog, boolean isCanDeselect,
                              List<WKChannel> defaultSelected, IChooseBack iChooseBack) {
        this.maxCount = maxCount;
        this.isShowSaveLabelDialog = isShowSaveLabelDialog;
        this.isCanDeselect = isCanDeselect;
        this.defaultSelected = defaultSelected;
        this.iChooseBack = iChooseBack;
    }

    public interface IChooseBack {
        void onBack(List<WKChannel> selected);
    }
}
