/*
 * Turns a key function that takes an index and a user into a lookup by index alone, reading the
 * user from items.
 */
package com.chat.wkcircle.ui

import com.chat.api.entity.circle.CircleMomentConsultPageModel

private class ConsultItemKey(private val key: (Int, CircleMomentConsultPageModel.ConsultUser) -> Any, private val items: List<CircleMomentConsultPageModel.ConsultUser>) {
    operator fun invoke(index: Int): Any = key(index, items[index])
}
