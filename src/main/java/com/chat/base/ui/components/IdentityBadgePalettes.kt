/*
 * Six fixed palettes, each pairing a three-stop background gradient with a two-stop border
 * gradient, a glow and a text shadow. The values are ARGB ints; a hex literal above Int's range is
 * a Long in Kotlin and needs toInt() to fit. IdentityIconMotion takes the glow through resize and
 * keeps its RGB for the comet dots.
 */
package com.chat.base.ui.components

/**
 * The colour sets of the identity badges: each a background and a border gradient, the text
 * colour, the glow and the text shadow.
 */
object IdentityBadgePalettes {

    val SILVER = IdentityBadgeColors(
        background = IdentityBadgeGradient(listOf(0xFF8E97A6.toInt(), 0xFFC9D0DA.toInt(), 0xFF7D8696.toInt())),
        border = IdentityBadgeGradient(listOf(0xFFF2F5F9.toInt(), 0xFF9AA3B1.toInt())),
        glow = 0xFFE3E8EF.toInt(),
        textShadow = 0x66475163,
    )

    val GOLD = IdentityBadgeColors(
        background = IdentityBadgeGradient(listOf(0xFFC58A1E.toInt(), 0xFFF3C95C.toInt(), 0xFFB9791A.toInt())),
        border = IdentityBadgeGradient(listOf(0xFFFFF0B8.toInt(), 0xFFC9902A.toInt())),
        glow = 0xFFFFE39A.toInt(),
        textShadow = 0x66804B00,
    )

    val PURPLE_GOLD = IdentityBadgeColors(
        background = IdentityBadgeGradient(listOf(0xFF6A1FB0.toInt(), 0xFFA54BE6.toInt(), 0xFF5B1598.toInt())),
        border = IdentityBadgeGradient(listOf(0xFFFFE3A1.toInt(), 0xFFD6A645.toInt())),
        glow = 0xFFD6B7FF.toInt(),
        textShadow = 0x668924CB,
    )

    /**
     * Its glow has the same value as its border's first stop, and it is the one palette whose text
     * shadow literal exceeds Int's range and needs toInt().
     */
    val BLACK_DIAMOND = IdentityBadgeColors(
        background = IdentityBadgeGradient(listOf(0xFF1C1D22.toInt(), 0xFF3B3D46.toInt(), 0xFF16171B.toInt())),
        border = IdentityBadgeGradient(listOf(0xFF9FE6FF.toInt(), 0xFF5A6270.toInt())),
        glow = 0xFF9FE6FF.toInt(),
        textShadow = 0x99000000.toInt(),
    )

    val FORTUNE = IdentityBadgeColors(
        background = IdentityBadgeGradient(listOf(0xFFC0141B.toInt(), 0xFFEE3B2D.toInt(), 0xFFA90F16.toInt())),
        border = IdentityBadgeGradient(listOf(0xFFFFE08A.toInt(), 0xFFE3A72F.toInt())),
        glow = 0xFFFFC36B.toInt(),
        textShadow = 0x667A0000,
    )

    val OFFICIAL = IdentityBadgeColors(
        background = IdentityBadgeGradient(listOf(0xFF1F5BE0.toInt(), 0xFF3F8CFF.toInt(), 0xFF1847B8.toInt())),
        border = IdentityBadgeGradient(listOf(0xFFBFE0FF.toInt(), 0xFF3F74FC.toInt())),
        glow = 0xFF9CC8FF.toInt(),
        textShadow = 0x66123A8F,
    )
}
