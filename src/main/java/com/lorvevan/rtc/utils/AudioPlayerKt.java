/*
 * Static helpers that forward each call to the shared AudioPlayer instance, so callers need no
 * reference to it.
 */
package com.lorvevan.rtc.utils;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class AudioPlayerKt {
    /**
     * The context is not used; playing state is global to the singleton.
     */
    public static final boolean isAudioPlaying(@NotNull Context context) {
        return AudioPlayer.INSTANCE.isPlaying();
    }
    
    public static final void playCallRingtone(@NotNull Context context) {
        AudioPlayer.INSTANCE.playCallRingtone(context);
    }
    
    public static final void playVideoRingtone(@NotNull Context context) {
        AudioPlayer.INSTANCE.playVideoRingtone(context);
    }
    
    public static final void playHangupSound(@NotNull Context context) {
        AudioPlayer.INSTANCE.playHangupSound(context);
    }
    
    public static final void setSpeakerphone(@NotNull Context context, boolean enabled) {
        AudioPlayer.INSTANCE.setSpeakerphone(context, enabled);
    }
    
    /**
     * The context is ignored here and in releaseAudio; they act on the one shared player.
     */
    public static final void resetAudio(@NotNull Context context) {
        AudioPlayer.INSTANCE.reset();
    }
    
    public static final void releaseAudio(@NotNull Context context) {
        AudioPlayer.INSTANCE.release();
    }
}
