/*
 * Effect cleanup clearing target's Glide request, which cancels pending loads and lets
 * onLoadCleared null the bitmap state.
 */
package com.chat.advanced.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.glide.GlideApp.GlideApp

private class GlideTargetDisposable(
    private val context: Context,
    private val target: GlideBitmapTarget,
) : DisposableEffectResult {
    override fun dispose() {
        GlideApp.with(context).clear(target)
    }
}
