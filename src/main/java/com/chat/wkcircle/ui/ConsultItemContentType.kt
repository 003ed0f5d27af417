/*
 * Returns the same content type, "consult_user", for every row, but it still reads items[index],
 * so an out-of-range index throws.
 */
package com.chat.wkcircle.ui

import com.chat.api.entity.circle.CircleMomentConsultPageModel

private class ConsultItemContentType(private val items: List<CircleMomentConsultPageModel.ConsultUser>) {
    operator fun invoke(index: Int): Any = items[index].let { "consult_user" }
}
