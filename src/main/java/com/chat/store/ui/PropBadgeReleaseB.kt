/*
 * Implements the function type by releasing the given identity badge view.
 */
package com.chat.store.ui

import com.chat.base.ui.components.IdentityBadgeView

internal object PropBadgeReleaseB : (IdentityBadgeView) -> Unit {
    override fun invoke(view: IdentityBadgeView) = view.release()
}
