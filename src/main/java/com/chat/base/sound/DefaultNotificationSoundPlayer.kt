/*
 * Plays short notification cues through a backend and keeps a per-cue state of NotLoaded, Loading,
 * Ready or Failed. play checks the gate, then under the lock starts a load, marks a running load
 * as wanting playback, or plays a ready sound. onLoadComplete stores the sound id or a retry
 * deadline. Backend calls run outside the lock.
 */
package com.chat.base.sound

import java.util.EnumMap

internal class DefaultNotificationSoundPlayer(
    private val backend: ShortSoundBackend,
    private val isPlaybackAllowed: () -> Boolean,
    private val elapsedRealtimeMs: () -> Long
) : NotificationSoundPlayer {

    private val lock = Any()
    /**
     * A cue with no entry is treated as NotLoaded.
     */
    private val states = EnumMap<SoundCue, SoundState>(SoundCue::class.java)
    private val lastPlayTimeMs = EnumMap<SoundCue, Long>(SoundCue::class.java)

    override fun preload() {
        for (cue in SoundCue.entries) {
            preload(cue)
        }
    }

    override fun play(cue: SoundCue) {
        if (!isPlaybackAllowed()) {
            return
        }

        var playSoundId: Int? = null
        var shouldLoad = false
        // Only state changes happen under the lock; the chosen play or load runs after it is
        // released.
        synchronized(lock) {
            when (val state = states[cue] ?: SoundState.NotLoaded) {
                SoundState.NotLoaded -> {
                    states[cue] = SoundState.Loading(playPending = true)
                    shouldLoad = true
                }
                is SoundState.Loading -> {
                    if (!state.playPending) {
                        states[cue] = state.copy(playPending = true)
                    }
                }
                is SoundState.Ready -> {
                    // Within the cooldown the request is dropped, not queued.
                    if (canPlayNowLocked(cue)) {
                        playSoundId = state.soundId
                    }
                }
                is SoundState.Failed -> {
                    // Before the deadline a failed cue stays silent; once it has passed, the cue
                    // is reloaded and played when ready.
                    if (elapsedRealtimeMs() >= state.retryAfterMs) {
                        states[cue] = SoundState.Loading(playPending = true)
                        shouldLoad = true
                    }
                }
            }
        }

        playSoundId?.let { playLoadedSound(cue, it) }
        if (shouldLoad) {
            load(cue)
        }
    }

    private fun preload(cue: SoundCue) {
        val shouldLoad = synchronized(lock) {
            val current = states[cue] ?: SoundState.NotLoaded
            // Preload never restarts a cue that is loading, ready or failed.
            if (current != SoundState.NotLoaded) {
                false
            } else {
                states[cue] = SoundState.Loading(playPending = false)
                true
            }
        }
        if (shouldLoad) {
            load(cue)
        }
    }

    /**
     * Caller must hold lock. A true result also records now as the last play time. Example:
     * cooldown 500, last play at 1000, call at 1300 gives 300 < 500, so false.
     */
    private fun canPlayNowLocked(cue: SoundCue): Boolean {
        val now = elapsedRealtimeMs()
        val lastPlayTime = lastPlayTimeMs[cue]
        if (lastPlayTime != null && now - lastPlayTime < cue.cooldownMs) {
            return false
        }

        lastPlayTimeMs[cue] = now
        return true
    }

    private fun load(cue: SoundCue) {
        try {
            backend.load(cue.resourceId) { result -> onLoadComplete(cue, result) }
        } catch (exception: RuntimeException) {
            // A synchronous throw goes through the same completion path, so the cue does not stay
            // in Loading.
            onLoadComplete(cue, Result.failure(exception))
        }
    }

    private fun onLoadComplete(cue: SoundCue, result: Result<Int>) {
        // Read before taking the lock, so the gate is never called while the lock is held.
        val playWhenReady = isPlaybackAllowed()
        val soundToPlay: Int?
        synchronized(lock) {
            // A result for a cue that is no longer Loading is ignored.
            val loadingState = states[cue] as? SoundState.Loading ?: return
            if (result.isSuccess) {
                val soundId = result.getOrThrow()
                states[cue] = SoundState.Ready(soundId)
                soundToPlay = if (loadingState.playPending && playWhenReady && canPlayNowLocked(cue)) {
                    soundId
                } else {
                    null
                }
            } else {
                soundToPlay = null
                // A load that fails at 5000 can be retried at 6000 or later.
                states[cue] = SoundState.Failed(elapsedRealtimeMs() + LOAD_RETRY_DELAY_MS)
            }
        }
        soundToPlay?.let { playLoadedSound(cue, it) }
    }

    private fun playLoadedSound(cue: SoundCue, soundId: Int) {
        if (backend.play(soundId)) {
            return
        }

        synchronized(lock) {
            val currentState = states[cue]
            // The id must still match, so a state set after this play began is not overwritten.
            if (currentState is SoundState.Ready && currentState.soundId == soundId) {
                states[cue] = SoundState.Failed(elapsedRealtimeMs() + LOAD_RETRY_DELAY_MS)
            }
        }
    }

    private sealed interface SoundState {
        data object NotLoaded : SoundState
        data class Loading(val playPending: Boolean) : SoundState
        data class Ready(val soundId: Int) : SoundState
        data class Failed(val retryAfterMs: Long) : SoundState
    }

    private companion object {
        const val LOAD_RETRY_DELAY_MS = 1_000L
    }
}
