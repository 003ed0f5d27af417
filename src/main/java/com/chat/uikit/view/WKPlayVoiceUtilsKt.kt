package com.chat.uikit.view

import android.media.MediaPlayer
import androidx.lifecycle.LifecycleCoroutineScope
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds at most one MediaPlayer. Progress polling runs in lifecycleScope and stops when that scope
 * is cancelled.
 */
class WKPlayVoiceUtilsKt(
    private val lifecycleScope: LifecycleCoroutineScope
) {
    // Interface for playback events
    interface IPlayListener {
        fun onPlayCompleted(key: String?)
        fun onProgressUpdated(key: String?, progress: Float)
        fun onPlayStopped(key: String?)
    }

    // Thread-safe list for listeners to avoid ConcurrentModificationException
    private val listeners = CopyOnWriteArrayList<IPlayListener>()
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayKey: String? = null
    /**
     * Last polled position in milliseconds. It survives pause and is cleared only by completion or
     * resetPosition, so play() seeks to it even for a different key.
     */
    private var position: Int = 0
    private var progressJob: Job? = null

    // Add a playback event listener
    fun addListener(listener: IPlayListener) {
        listeners.add(listener)
    }

    // Remove a playback event listener
    fun removeListener(listener: IPlayListener) {
        listeners.remove(listener)
    }

    // Get the current playback key
    fun getCurrentPlayKey(): String? = currentPlayKey

    // Set the current playback key
    fun setCurrentPlayKey(key: String?) {
        currentPlayKey = key
    }

    // Reset playback position and cancel progress updates
    fun resetPosition() {
        cancelProgressJob()
        position = 0
        notifyPlayStopped()
    }

    // Release the media player resources
    fun releasePlayer() {
        cancelProgressJob()
        mediaPlayer?.apply {
            reset()
            release()
        }
        mediaPlayer = null
    }

    // Check if audio is currently playing
    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    // Start playing a voice message
    fun play(voicePath: String?, key: String?) {
        // Release any existing player resources
        releasePlayer()

        // Validate the voice path
        if (voicePath.isNullOrEmpty()) {
            logMessage("Voice path is empty")
            return
        }

        try {
            val player = MediaPlayer()
            mediaPlayer = player
            // Set before preparing so that every callback from this player reports this key.
            currentPlayKey = key
            player.apply {
                // Set listeners
                setOnPreparedListener {
                    // prepareAsync returns at once, so seeking and starting wait for this
                    // callback.
                    seekTo(position.coerceAtLeast(0))
                    start()
                    // Must follow start(), because the polling loop exits as soon as isPlaying is
                    // false.
                    startProgressUpdates()
                }

                setOnCompletionListener {
                    cancelProgressJob()
                    notifyPlayCompleted()
                    position = 0
                }

                setOnErrorListener { _, what, extra ->
                    cancelProgressJob()
                    logMessage("Playback error: $what, $extra")
                    // Returning true marks the error as handled, so the completion listener is not
                    // called afterwards.
                    true
                }

                // Configure data source and prepare
                setDataSource(voicePath)
                prepareAsync()
            }
        } catch (e: IOException) {
            // Leaves mediaPlayer null again. currentPlayKey keeps the new key.
            releasePlayer()
            logMessage("Playback initialization failed: ${e.message}")
        } catch (e: IllegalStateException) {
            releasePlayer()
            logMessage("MediaPlayer state error: ${e.message}")
        }
    }

    // Start tracking and notifying progress
    fun startProgressUpdates() {
        cancelProgressJob()
        progressJob = lifecycleScope.launch {
            // Ends by itself when playback pauses or finishes.
            while (isActive && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.let { player ->
                    position = player.currentPosition
                    val duration = player.duration
                    val progress = if (duration > 0) {
                        // Fraction of the clip played. For example, 1500 ms of 6000 ms gives 0.25.
                        position.toFloat() / duration
                    } else {
                        0f
                    }
                    notifyProgress(progress)
                }

                delay(100) // Update every 100ms
            }
        }
    }

    // Notify listeners about progress updates
    fun notifyProgress(progress: Float) {
        // With a null key, no listener is notified.
        currentPlayKey?.let { key ->
            listeners.forEach { it.onProgressUpdated(key, progress) }
        }
    }

    // Notify listeners about playback completion
    fun notifyPlayCompleted() {
        currentPlayKey?.let { key ->
            listeners.forEach { it.onPlayCompleted(key) }
        }
    }

    // Notify listeners about playback stopping
    fun notifyPlayStopped() {
        currentPlayKey?.let { key ->
            listeners.forEach { it.onPlayStopped(key) }
        }
    }

    // Pause playback
    fun pausePlayback() {
        // The saved position can trail the real pause point by up to one 100 ms poll.
        mediaPlayer?.pause()
        cancelProgressJob()
    }

    // Stop playback and reset
    fun stopPlayback() {
        mediaPlayer?.stop()
        // The player stays allocated in the stopped state until releasePlayer or the next play().
        resetPosition()
    }

    // Cancel progress update job
    fun cancelProgressJob() {
        progressJob?.cancel()
        progressJob = null
    }

    // Logging utility for debugging
    fun logMessage(message: String) {
        Timber.d("VoicePlayback: $message")
    }
}
