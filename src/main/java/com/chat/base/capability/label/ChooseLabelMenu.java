package com.chat.base.capability.label;

import com.chat.base.model.ChooseLabelEntity;

import java.util.List;

/**
 * A request for the user's contact labels; the label module answers through the callback.
 */
public final class ChooseLabelMenu {
    public final IChooseLabel iChooseLabel;

    public ChooseLabelMenu(IChooseLabel iChooseLabel) {
        this.iChooseLabel = iChooseLabel;
    }

    public interface IChooseLabel {
        void onResult(List<ChooseLabelEntity> labels);
    }
}
