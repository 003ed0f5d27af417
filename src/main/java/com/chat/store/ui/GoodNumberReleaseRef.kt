/*
 * Implements the function type by releasing the given good-number badge view.
 */
package com.chat.store.ui

import com.chat.base.ui.components.GoodNumberBadgeView

internal object GoodNumberReleaseRef : (GoodNumberBadgeView) -> Unit {
    override fun invoke(view: GoodNumberBadgeView) = view.release()
}
