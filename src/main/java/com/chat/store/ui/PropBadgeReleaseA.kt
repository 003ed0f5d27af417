package com.chat.store.ui

import com.chat.base.ui.components.IdentityBadgeView

/** Releases an identity badge view. */
internal object PropBadgeReleaseA : (IdentityBadgeView) -> Unit {
    /**
     * Being a singleton, it is always the same function instance wherever it is passed.
     */
    override fun invoke(view: IdentityBadgeView) = view.release()
}
