// Stand-in for AudioSwitch as LiveKit's Android SDK uses it (com.github.davidliu:audioswitch, a fork
// of com.twilio:audioswitch that no registry serves): lists the outputs the device has, keeps the
// chosen one, and on activate takes audio focus and the call's audio mode and routes to it through
// AudioManager; deactivate/stop give them back.
package com.twilio.audioswitch

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * loggingEnabled is stored, but nothing in this stub reads it or logs. AudioSwitch turns its debug
 * logging on or off with it.
 */
abstract class AbstractAudioSwitch(
    context: Context,
    var loggingEnabled: Boolean,
    private val audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
    private val preferredDeviceList: List<Class<out AudioDevice>>,
) {
    private val appContext = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    var manageAudioFocus = true
    var audioMode = AudioManager.MODE_IN_COMMUNICATION
    var focusMode = AudioManager.AUDIOFOCUS_GAIN
    var audioStreamType = AudioManager.STREAM_VOICE_CALL
    var audioAttributeUsageType = AudioAttributes.USAGE_VOICE_COMMUNICATION
    var audioAttributeContentType = AudioAttributes.CONTENT_TYPE_SPEECH
    var forceHandleAudioRouting = false

    private var listener: ((List<AudioDevice>, AudioDevice?) -> Unit)? = null
    private var userSelectedDevice: AudioDevice? = null
    private var active = false
    private var savedMode = AudioManager.MODE_NORMAL
    private var savedSpeakerphone = false
    private var focusRequest: AudioFocusRequest? = null

    var availableAudioDevices: List<AudioDevice> = emptyList()
        private set
    var selectedAudioDevice: AudioDevice? = null
        private set

    /** Lists the outputs and reports them, with the one chosen, to [listener]. */
    fun start(listener: (audioDevices: List<AudioDevice>, selectedAudioDevice: AudioDevice?) -> Unit) {
        this.listener = listener
        // The device list is built here and again only in selectDevice. Nothing listens for wired
        // or Bluetooth headsets being plugged in or removed, whereas AudioSwitch updates its list
        // and calls the listener as that happens.
        enumerateDevices()
    }

    fun stop() {
        deactivate()
        listener = null
        userSelectedDevice = null
        availableAudioDevices = emptyList()
        selectedAudioDevice = null
    }

    fun activate() {
        if (active) return
        savedMode = audioManager.mode
        @Suppress("DEPRECATION")
        savedSpeakerphone = audioManager.isSpeakerphoneOn
        if (manageAudioFocus) requestFocus()
        audioManager.mode = audioMode
        active = true
        selectedAudioDevice?.let { route(it) }
    }

    fun deactivate() {
        if (!active) return
        active = false
        @Suppress("DEPRECATION")
        if (selectedAudioDevice is AudioDevice.BluetoothHeadset) audioManager.stopBluetoothSco()
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = savedSpeakerphone
        audioManager.mode = savedMode
        abandonFocus()
    }

    fun selectDevice(audioDevice: AudioDevice?) {
        userSelectedDevice = audioDevice
        enumerateDevices()
    }

    private fun enumerateDevices() {
        val present = presentDevices()
        availableAudioDevices = preferredDeviceList.mapNotNull { type -> present.firstOrNull { type.isInstance(it) } } +
            present.filter { device -> preferredDeviceList.none { it.isInstance(device) } }
        val chosen = userSelectedDevice?.takeIf { it in availableAudioDevices } ?: availableAudioDevices.firstOrNull()
        val changed = chosen != selectedAudioDevice
        selectedAudioDevice = chosen
        if (active && chosen != null && (changed || forceHandleAudioRouting)) route(chosen)
        listener?.invoke(availableAudioDevices, selectedAudioDevice)
    }

    private fun presentDevices(): List<AudioDevice> {
        val types = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { it.type }.toSet()
        } else {
            emptySet()
        }
        val devices = mutableListOf<AudioDevice>()
        if (AudioDeviceInfo.TYPE_BLUETOOTH_SCO in types) devices += AudioDevice.BluetoothHeadset()
        if (types.any { it == AudioDeviceInfo.TYPE_WIRED_HEADSET || it == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it == AudioDeviceInfo.TYPE_USB_HEADSET }) devices += AudioDevice.WiredHeadset()
        if (AudioDeviceInfo.TYPE_BUILTIN_EARPIECE in types ||
            appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) devices += AudioDevice.Earpiece()
        devices += AudioDevice.Speakerphone()
        return devices
    }

    @Suppress("DEPRECATION")
    private fun route(device: AudioDevice) {
        if (device is AudioDevice.BluetoothHeadset) {
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        } else if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
        audioManager.isSpeakerphoneOn = device is AudioDevice.Speakerphone
    }

    private fun requestFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                .setUsage(audioAttributeUsageType)
                .setContentType(audioAttributeContentType)
                .build()
            val request = AudioFocusRequest.Builder(focusMode)
                .setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(audioFocusChangeListener, audioStreamType, focusMode)
        }
    }

    private fun abandonFocus() {
        val request = focusRequest
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && request != null) {
            audioManager.abandonAudioFocusRequest(request)
        } else if (manageAudioFocus) {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(audioFocusChangeListener)
        }
        focusRequest = null
    }
}
