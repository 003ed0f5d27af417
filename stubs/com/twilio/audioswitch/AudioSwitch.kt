// Stand-in for AudioSwitch as LiveKit's Android SDK uses it (com.github.davidliu:audioswitch, a fork
// of com.twilio:audioswitch that no registry serves): the switch LiveKit builds on Android 6 and
// later, LegacyAudioSwitch below that; both route through AbstractAudioSwitch.
package com.twilio.audioswitch

import android.content.Context
import android.media.AudioManager

class AudioSwitch(
    context: Context,
    loggingEnabled: Boolean,
    audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
    preferredDeviceList: List<Class<out AudioDevice>>,
) : AbstractAudioSwitch(context, loggingEnabled, audioFocusChangeListener, preferredDeviceList)

class LegacyAudioSwitch(
    context: Context,
    loggingEnabled: Boolean,
    audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
    preferredDeviceList: List<Class<out AudioDevice>>,
) : AbstractAudioSwitch(context, loggingEnabled, audioFocusChangeListener, preferredDeviceList)
