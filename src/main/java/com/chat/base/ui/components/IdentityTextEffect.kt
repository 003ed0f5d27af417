package com.chat.base.ui.components

/** The light that sweeps over an identity badge's label. */
enum class IdentityTextEffect {
    NONE,
    SOFT_SWEEP,
    PRISM_SWEEP,
    DOUBLE_SWEEP,
}
