package com.chat.base.ui.components

/** The shine that runs over a good-number badge (the order is the XML attribute's values). */
enum class GoodNumberShine {
    NONE,
    SOFT_SWEEP,
    PRISM_SWEEP,
    DOUBLE_SWEEP,
    LIGHT_BEAM,
    STAR_SWEEP,
    DIGIT_WAVE,
}
