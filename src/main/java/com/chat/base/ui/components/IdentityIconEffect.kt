package com.chat.base.ui.components

/** The effect played on an identity badge's icon. */
enum class IdentityIconEffect {
    NONE,
    GLINT_SWEEP,
    CROSS_GLINT,
    PRISM_GLINT,
    METAL_SWEEP,
    AURORA_GLINT,
    CRYSTAL_REFRACTION,
    COMET_TRAIL,
}
