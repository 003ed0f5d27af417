/*
 * Wraps IdentityBadgeView's release member as a module-internal receiver function value.
 */
package com.chat.store.ui

import com.chat.base.ui.components.IdentityBadgeView

internal val releaseBadgeView: IdentityBadgeView.() -> Unit =
    IdentityBadgeView::release
