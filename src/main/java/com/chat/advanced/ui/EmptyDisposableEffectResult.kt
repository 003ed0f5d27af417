/*
 * Disposal result that does nothing, for effects with no cleanup.
 */
package com.chat.advanced.ui

import androidx.compose.runtime.DisposableEffectResult

private class EmptyDisposableEffectResult : DisposableEffectResult {
    override fun dispose() = Unit
}
