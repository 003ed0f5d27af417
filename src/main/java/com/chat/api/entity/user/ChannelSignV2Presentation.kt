/*
 * Turns a channel's server-side badge list into display state: the first "poshNum" badge supplies
 * the shown ID and the remaining badges form the badge row. The channel overload reads the badge
 * list and short number from server extras, then delegates to the list overload, which first
 * cleans the list through signsForDisplay.
 */
package com.chat.api.entity.user

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannel

/**
 * 徽章展示状态
 */
data class ChannelSignV2Presentation(
    val id: UserIdState,
    val badges: List<ChannelSignV2>,
) {

    companion object {

        fun signsForDisplay(
            list: List<ChannelSignV2>,
            fallbackId: String = "",
        ): List<ChannelSignV2> {
            // Badges with a blank type are dropped, and cacheType decides how each kept badge's
            // value is rewritten.
            return list.mapNotNull { badge ->
                if (badge?.type.isNullOrBlank()) {
                    return@mapNotNull null
                }
                val serverValue = badge.value.orEmpty()
                when (badge.cacheType) {
                    "poshNum" -> {
                        // A poshNum badge shows the server value, else fallbackId, and is dropped
                        // when both are blank; for example, value "" with fallback "123" gives
                        // "123".
                        val displayId = serverValue.takeIf { it.isNotBlank() }
                            ?: fallbackId.takeIf { it.isNotBlank() }
                            ?: return@mapNotNull null
                        badge.copy(value = displayId)
                    }

                    "poshNum:v1" -> {
                        // A poshNum:v1 badge stays in the list but its value is cleared.
                        badge.copy(value = "")
                    }

                    else -> badge.copy(value = serverValue)
                }
            }
        }

        fun resolve(
            list: List<ChannelSignV2>,
            fallbackId: String,
        ): ChannelSignV2Presentation {
            val signs = signsForDisplay(list, fallbackId)
            val posh = signs.firstOrNull { s -> s.cacheType == "poshNum" }
            // After signsForDisplay a poshNum value is never blank, so fallbackId is used only
            // when no poshNum badge exists, and isGoodNumber is then false.
            val id = posh?.value?.takeIf { v -> v.isNotBlank() } ?: fallbackId
            return ChannelSignV2Presentation(
                id = UserIdState(
                    number = id,
                    isGoodNumber = posh != null && id.isNotBlank(),
                ),
                badges = signs.filter { s -> s.cacheType != "poshNum" },
            )
        }

        fun resolve(
            channel: WKChannel?,
            fallbackId: String = "",
        ): ChannelSignV2Presentation {
            val list: List<ChannelSignV2> = channel?.getServerExtra(ChannelExtraKeys.signListV2) ?: emptyList()
            // A missing or blank shortNo falls back to fallbackId.
            val channelId = channel?.getServerExtra(ChannelExtraKeys.shortNo)?.takeIf { it.isNotBlank() } ?: fallbackId
            return resolve(list, channelId)
        }
    }
}
