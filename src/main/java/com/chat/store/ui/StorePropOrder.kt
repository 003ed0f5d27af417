package com.chat.store.ui

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.StoreText

/**
 * Equipped signs take the props' order but only swap among their own slots. For signs [A,B,C] with
 * equipped props C then A, the result is [C,B,A].
 */
internal fun sortChannelSignsByProps(
    channelSigns: List<ChannelSignV2>,
    props: List<OwnedProp>
): List<ChannelSignV2> {
    val unusedIndices = channelSigns.indices.toMutableList()
    val pinnedIndices = props
        .filter { it.equipped }
        .map { prop ->
            val signValue = (prop.nameValue as? StoreText.Remote)?.valueText
            val matchingIndex = signValue?.let { expected ->
                unusedIndices.firstOrNull {
                    channelSigns[it].type == prop.signTypeValue &&
                            channelSigns[it].value == expected
                }
            }
            if (matchingIndex != null) unusedIndices.remove(matchingIndex)
            matchingIndex
        }
        .filterNotNull()
    val sortedPinnedSigns = ArrayDeque(pinnedIndices.map(channelSigns::get))
    val pinnedIndexSet = pinnedIndices.toSet()
    return channelSigns.mapIndexed { index, item ->
        if (index in pinnedIndexSet) {
            sortedPinnedSigns.removeFirst()
        } else {
            item
        }
    }
}
