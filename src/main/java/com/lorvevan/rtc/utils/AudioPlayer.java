/*
 * Plays one ringtone or sound effect at a time from the app's asset files, through a single
 * MediaPlayer kept in a static field. play tears down any earlier player, builds a new one with
 * ringtone audio attributes, stores it, and then calls prepare. prepare loads the asset and
 * prepares it asynchronously, so sound starts only in the prepared callback. A failure in either
 * step ends in release, which also drops the cached AudioManager. Because the state is static,
 * every caller shares the same player.
 */
package com.lorvevan.rtc.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.jetbrains.annotations.NotNull;

public final class AudioPlayer {
    public static final AudioPlayer INSTANCE = new AudioPlayer();
    /**
     * The one player used by every call; it is null before the first play and after release.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Filled by the first getAudioManager call and cleared by release, so the next call looks the
     * service up again.
     */
    private static AudioManager audioManager;
    
    // Audio attributes applied to every player
    private static final AudioAttributes attrs;
    
    /**
     * Asset names passed to openFd in prepare; the two ringtones are played looping and the hangup
     * sound plays once.
     */
    public final static class AudioFiles {
        public static final AudioFiles INSTANCE = new AudioFiles(); // 单例
        @NotNull
        public final static String CALL_RINGTONE = "rtc_call.mp3";
        @NotNull
        public final static String VIDEO_RINGTONE = "rtc_receive.mp3";
        @NotNull
        public final static String HANGUP_SOUND = "rtc_hangup.wav";
    }
    
    static {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        attrs = audioAttributes;
    }
    
    private AudioPlayer() {}
    
    /**
     * Get AudioManager instance with caching
     */
    public AudioManager getAudioManager(Context context) {
        if (audioManager == null) {
            Object service = context.getSystemService(Context.AUDIO_SERVICE);
            // If the service is not an AudioManager, null is stored, so the lookup is tried again
            // on the next call.
            audioManager = service instanceof AudioManager ? (AudioManager) service : null;
        }
        return audioManager;
    }
    
    /**
     * Check if audio is currently playing
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
    
    /**
     * Play incoming call ringtone
     */
    public void playCallRingtone(@NotNull Context context) {
        play(context, AudioFiles.CALL_RINGTONE, true);
    }
    
    /**
     * Play video call ringtone
     */
    public void playVideoRingtone(@NotNull Context context) {
        play(context, AudioFiles.VIDEO_RINGTONE, true);
    }
    
    /**
     * Play hangup sound effect
     */
    public void playHangupSound(@NotNull Context context) {
        play(context, AudioFiles.HANGUP_SOUND, false);
    }
    
    /**
     * Play audio with optional looping
     */
    public void play(Context context, String audioFile, boolean isLooping) {
        // Stops, resets and releases the current player so two sounds never play together.
        reset();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setLooping(isLooping);
            mp.setAudioAttributes(attrs);
            
            mp.setOnErrorListener(AudioPlayer::handleError);
            
            mp.setOnCompletionListener(AudioPlayer::handleCompletion);
            
            // Stored before prepare because prepare reads the static field and does nothing while
            // it is null.
            mediaPlayer = mp;
            
            // Prepare and play audio
            prepare(context, audioFile);
            
        } catch (Exception e) {
            // Any failure while building the player releases it and nulls the field, so a later
            // play starts from scratch.
            release();
        }
    }
    
    /**
     * Prepare media player
     */
    public void prepare(Context context, String audioFile) {
        // Does nothing when no player is set, for example when called directly after release.
        if (mediaPlayer != null) {
            try {
                // Get asset file descriptor
                AssetFileDescriptor afd = context.getResources().getAssets().openFd(audioFile);
                
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                
                mediaPlayer.setOnPreparedListener(AudioPlayer::startPlayback);
                // Returns at once; playback begins in startPlayback once preparing finishes, so
                // isPlaying stays false until then.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                release();
            }
        }
    }
    
    /**
     * Start audio playback
     */
    private static void startPlayback(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
    
    /**
     * Enable or disable speakerphone
     */
    public void setSpeakerphone(@NotNull Context context, boolean enabled) {
        AudioManager am = getAudioManager(context);
        // Without an audio service, the speaker setting is left as it is.
        if (am == null) return;
        am.setSpeakerphoneOn(enabled);
    }
    
    /**
     * Reset audio player to idle state
     */
    public void reset() {
        if (mediaPlayer != null) {
            // Exceptions from stop or reset are ignored, so play and release still go on to
            // release the player.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Release audio player resources
     */
    public void release() {
        reset();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = null;
        // Also clears the cached AudioManager, so getAudioManager looks it up again next time.
        audioManager = null;
    }
    
    /**
     * Handle playback errors
     */
    private static boolean handleError(MediaPlayer mediaPlayer, int what, int extra) {
        return true; // Return true to prevent OnCompletionListener from being called
    }
    
    /**
     * Handle playback completion
     */
    private static void handleCompletion(MediaPlayer mediaPlayer) {
    }
}
