/*
 * Removes every moment belonging to one circle and returns a new mutable list, leaving the input
 * list unchanged.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.circle.CircleMomentListModel

internal object CircleMomentListPolicy {

    fun removeCircleMoments(
        moments: List<CircleMomentListModel.CircleMomentItem>,
        circleNo: String,
    ): MutableList<CircleMomentListModel.CircleMomentItem> {
        // A blank circleNo removes nothing but still returns a copy.
        if (circleNo.isBlank()) {
            return moments.toMutableList()
        }
        return moments
            .filterNot { it.circle_no == circleNo }
            .toMutableList()
    }
}
