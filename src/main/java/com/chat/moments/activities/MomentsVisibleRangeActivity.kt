package com.chat.moments.activities

import com.chat.base.model.ChooseLabelEntity

private fun copyChooseLabelEntity(source: ChooseLabelEntity): ChooseLabelEntity {
    return ChooseLabelEntity().apply {
        labelId = source.labelId
        labelName = source.labelName
        members = source.members
        isSelected = source.isSelected
    }
}

private fun applySelectionState(
    item: ChooseLabelEntity,
    isChecked: Boolean,
    selectedItems: List<ChooseLabelEntity>,
): ChooseLabelEntity {
    // Builds a copy, so the caller's item is never modified.
    return copyChooseLabelEntity(item).apply {
        // Unchecking always clears selection; checking selects only labels whose id appears in
        // selectedItems.
        isSelected = isChecked && selectedItems.any { selected -> selected.labelId == labelId }
    }
}
