// Stand-in for AudioSwitch as LiveKit's Android SDK uses it (com.github.davidliu:audioswitch, a fork
// of com.twilio:audioswitch that no registry serves; twilio's own releases lack its
// AbstractAudioSwitch/LegacyAudioSwitch): the audio devices a call can be routed to.
package com.twilio.audioswitch

/** An audio output a call can use. */
sealed class AudioDevice {
    abstract val name: String

    data class BluetoothHeadset(override val name: String = "Bluetooth") : AudioDevice()
    data class WiredHeadset(override val name: String = "Wired Headset") : AudioDevice()
    data class Earpiece(override val name: String = "Earpiece") : AudioDevice()
    data class Speakerphone(override val name: String = "Speakerphone") : AudioDevice()
}
