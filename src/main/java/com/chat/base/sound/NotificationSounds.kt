/*
 * Process-wide entry point that forwards preload and play to a no-op player until initialize
 * installs a DefaultNotificationSoundPlayer built on the application context.
 */
package com.chat.base.sound

import android.content.Context
import android.os.SystemClock

object NotificationSounds : NotificationSoundPlayer {
    @Volatile
    private var delegate: NotificationSoundPlayer = NoOpNotificationSoundPlayer.INSTANCE

    fun initialize(context: Context) {
        // Checked once without the lock and again inside it, so only the first call builds a
        // player; @Volatile makes the new delegate visible to other threads.
        if (delegate !== NoOpNotificationSoundPlayer.INSTANCE) {
            return
        }

        synchronized(this) {
            if (delegate !== NoOpNotificationSoundPlayer.INSTANCE) {
                return
            }

            // Using the application context keeps the player from holding the caller's context.
            val appContext = context.applicationContext
            val backend = AndroidMediaPlayerBackend(appContext)
            val playbackGate = AndroidNotificationPlaybackGate(appContext)

            delegate = DefaultNotificationSoundPlayer(
                backend = backend,
                isPlaybackAllowed = playbackGate::isAllowed,
                elapsedRealtimeMs = SystemClock::elapsedRealtime
            )
        }
    }

    override fun preload() {
        delegate.preload()
    }

    override fun play(cue: SoundCue) {
        delegate.play(cue)
    }
}
