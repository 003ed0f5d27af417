// Stand-in for LiveKit's Android client (io.livekit:livekit-android), with only the members the
// app's call code calls: the audio handler that routes a call's audio through AudioSwitch
// (stubs/com/twilio/audioswitch), built, started and stopped on the main thread as the client does.
package io.livekit.android.audio

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.twilio.audioswitch.AbstractAudioSwitch
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch

interface AudioHandler {
    fun start()
    fun stop()
}

class AudioSwitchHandler(private val context: Context) : AudioHandler {
    private val handler = Handler(Looper.getMainLooper())
    private var audioSwitch: AbstractAudioSwitch? = null

    override fun start() {
        handler.removeCallbacksAndMessages(null)
        handler.postAtFrontOfQueue {
            if (audioSwitch == null) {
                audioSwitch = AudioSwitch(context, false, AudioManager.OnAudioFocusChangeListener { }, listOf(
                    AudioDevice.BluetoothHeadset::class.java, AudioDevice.WiredHeadset::class.java,
                    AudioDevice.Earpiece::class.java, AudioDevice.Speakerphone::class.java,
                )).apply {
                    start { _, _ -> }
                    activate()
                }
            }
        }
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
        handler.postAtFrontOfQueue {
            audioSwitch?.stop()
            audioSwitch = null
        }
    }

    val selectedAudioDevice: AudioDevice? get() = audioSwitch?.selectedAudioDevice

    val availableAudioDevices: List<AudioDevice> get() = audioSwitch?.availableAudioDevices ?: emptyList()

    fun selectDevice(audioDevice: AudioDevice?) {
        audioSwitch?.selectDevice(audioDevice)
    }
}
