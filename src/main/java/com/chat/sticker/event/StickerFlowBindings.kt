/*
 * Keeps an EmojiView in step with two StickerFlowManager flows, collecting them only while the
 * activity is at least STARTED.
 */
package com.chat.sticker.event

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.sticker.ui.components.EmojiView
import kotlinx.coroutines.launch

object StickerFlowBindings {

    /**
     * Refreshes [view] whenever either sticker flow emits, while [activity] is at least started.
     */
    @JvmStatic
    fun bindEmojiView(activity: FragmentActivity, view: EmojiView) {
        activity.lifecycleScope.launch {
            // Stopping cancels both collectors and starting relaunches them, so a stopped view
            // never refreshes.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends until its flow
                // ends, so sequential calls would never reach the second flow.
                launch {
                    StickerFlowManager.unitFlow()
                        .collect {
                            view.refreshStickers()
                        }
                }

                launch {
                    StickerFlowManager.categoryChangedFlow()
                        .collect {
                            view.refreshStickers()
                        }
                }
            }
        }
    }
}
