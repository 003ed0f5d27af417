/*
 * Declares the chat-background settings as ChannelExtraKeys with LOCAL scope and records each one
 * in an ordered registry. From that registry it exposes all their wire names, plus the subset
 * whose legacy projection is INT. ChannelExtras.toLegacyMap uses that subset to turn stored Longs
 * into Ints.
 */
package com.chat.api.entity.chanel

object ChannelLocalExtraKeys {
    private val registered = linkedSetOf<ChannelExtraKey<*>>()

    @JvmField
    val chatBgGradientAngle: ChannelExtraKey<Int> = local(ChannelExtraKey.int("chat_bg_gradient_angle"))
    @JvmField
    val chatBgUrl: ChannelExtraKey<String> = local(ChannelExtraKey.string("chat_bg_url"))
    @JvmField
    val chatBgIsSvg: ChannelExtraKey<Int> = local(ChannelExtraKey.int("chat_bg_is_svg"))
    @JvmField
    val chatBgIsBlurred: ChannelExtraKey<Int> = local(ChannelExtraKey.int("chat_bg_is_blurred"))
    @JvmField
    val chatBgColorLight: ChannelExtraKey<String> = local(ChannelExtraKey.string("chat_bg_color_light"))
    @JvmField
    val chatBgColorDark: ChannelExtraKey<String> = local(ChannelExtraKey.string("chat_bg_color_dark"))
    @JvmField
    val chatBgShowPattern: ChannelExtraKey<Int> = local(ChannelExtraKey.int("chat_bg_show_pattern"))
    @JvmField
    val chatBgIsDeleted: ChannelExtraKey<Int> = local(ChannelExtraKey.int("chat_bg_is_deleted"))

    /**
     * Both sets are computed once, during object initialization, after the key properties above. A
     * key declared below these lines would be registered too late and left out of them.
     */
    val intWireNames: Set<String> = registered
        .filterTo(LinkedHashSet()) { it.legacyProjection == LegacyExtraProjection.INT }
        .mapTo(LinkedHashSet()) { it.wireName }

    val localWireNames: Set<String> = registered.mapTo(LinkedHashSet()) { it.wireName }

    private fun <T> local(key: ChannelExtraKey<T>): ChannelExtraKey<T> {
        // The scoped copy from withScope is the one that is registered and returned.
        val localKey = key.withScope(ChannelExtraScope.LOCAL)
        registered.add(localKey)
        return localKey
    }
}
