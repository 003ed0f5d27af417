package com.chat.uikit.view

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * The one voice-message player of the app: a [WKPlayVoiceUtilsKt] bound to the process
 * lifecycle, so playing a new voice message stops the one before it on every screen.
 */
class WKPlayVoiceUtils private constructor() {

    private val player: WKPlayVoiceUtilsKt by lazy {
        WKPlayVoiceUtilsKt(ProcessLifecycleOwner.get().lifecycleScope)
    }

    fun addListener(listener: WKPlayVoiceUtilsKt.IPlayListener) = player.addListener(listener)

    fun removeListener(listener: WKPlayVoiceUtilsKt.IPlayListener) = player.removeListener(listener)

    fun getCurrentPlayKey(): String? = player.getCurrentPlayKey()

    fun isPlaying(): Boolean = player.isPlaying()

    /** Plays [voicePath]; [key] (the message's clientMsgNO) tells listeners which row plays. */
    fun playVoice(voicePath: String?, key: String?) {
        if (player.getCurrentPlayKey() != key) player.resetPosition()
        player.play(voicePath, key)
    }

    /** Stops playing; with [notify] the listeners are told that the voice stopped. */
    fun stopVoice(notify: Boolean) {
        if (notify) {
            player.stopPlayback()
        } else {
            player.pausePlayback()
            player.setCurrentPlayKey(null)
        }
    }

    /** Frees the media player; with [notify] the listeners are told first. */
    fun release(notify: Boolean) {
        if (notify) player.notifyPlayStopped()
        player.releasePlayer()
        player.setCurrentPlayKey(null)
    }

    companion object {
        private val sharedInstance by lazy { WKPlayVoiceUtils() }

        @JvmStatic
        fun getInstance(): WKPlayVoiceUtils = sharedInstance
    }
}
