/*
 * Records microphone audio into an AMR file in the activity's cache directory while a round button
 * is held, and turns it into voice content when the button is released. The touch listener drives
 * the cycle. ACTION_DOWN calls start, ACTION_UP calls stop and sends any result to the
 * conversation, and ACTION_CANCEL stops and deletes the file. The three fields are state shared
 * between start and stop. Stop clears recorder first, so a second stop returns null and does
 * nothing.
 */
package com.chat.uikit.chat.face

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.api.entity.message.content.WKVoiceContent
import com.chat.base.msg.IConversationContext
import com.chat.base.utils.AndroidUtilities
import com.chat.uikit.R
import java.io.File

/**
 * The voice panel of the chat toolbar: hold the button to record, release to send the recording
 * as a voice message. Recordings under one second are dropped.
 */
class WKVoiceViewManager {

    /**
     * Non-null only between a start whose recorder set-up succeeded and the next stop.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Set before the recorder is built, so it names the target even when set-up fails. Stop does
     * not clear it, so the cancel branch can still delete it.
     */
    private var file: File? = null
    private var startedAt = 0L

    @SuppressLint("ClickableViewAccessibility")
    fun createVoiceView(context: IConversationContext): View {
        val activity = context.chatActivity
        val root = FrameLayout(activity)
        val size = AndroidUtilities.dp(120f)
        val button = TextView(activity).apply {
            gravity = Gravity.CENTER
            setText(R.string.chat_voice_input)
            setTextColor(ContextCompat.getColor(activity, R.color.white))
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(activity, R.color.colorAccent))
            }
        }
        root.addView(button, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        root.minimumHeight = AndroidUtilities.dp(220f)
        // Returning true consumes every event, so the button also receives the UP or CANCEL that
        // ends its own DOWN.
        button.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.isPressed = true
                    start(activity.cacheDir)
                }
                MotionEvent.ACTION_UP -> {
                    view.isPressed = false
                    stop()?.let { context.sendMessage(it) }
                }
                MotionEvent.ACTION_CANCEL -> {
                    view.isPressed = false
                    stop()
                    file?.delete()
                }
            }
            true
        }
        return root
    }

    private fun start(dir: File) {
        // Ends any recording still running, so only one recorder exists at a time. That earlier
        // file is kept or deleted by stop's usual rules.
        stop()
        val target = File(dir, "voice_${System.currentTimeMillis()}.amr")
        file = target
        // If any set-up step throws, the recorder is released and the error rethrown inside
        // runCatching, which leaves recorder null.
        recorder = runCatching {
            @Suppress("DEPRECATION")
            MediaRecorder().apply {
                try {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                    setOutputFile(target.absolutePath)
                    prepare()
                    start()
                } catch (e: Throwable) {
                    release()
                    throw e
                }
            }
        }.getOrNull()
        startedAt = SystemClock.elapsedRealtime()
    }

    /** Ends the recording; returns the voice content when it lasted at least a second. */
    private fun stop(): WKVoiceContent? {
        val current = recorder ?: return null
        recorder = null
        // MediaRecorder.stop throws when nothing valid was recorded, for example right after
        // start. That failure is handled like a too-short take.
        val ok = runCatching { current.stop() }.isSuccess
        current.release()
        // Whole seconds, rounded down. A 1.9 s hold gives 1, and a 0.9 s hold gives 0, so its file
        // is deleted.
        val seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        val recorded = file ?: return null
        if (!ok || seconds < 1) {
            recorded.delete()
            return null
        }
        return WKVoiceContent().apply {
            localPath = recorded.absolutePath
            timeTrad = seconds
        }
    }
}
