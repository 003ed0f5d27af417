/*
 * Loads raw sound resources into separate MediaPlayer instances and plays them by integer id. load
 * takes an id, prepares the player asynchronously and reports through the callback. Prepared
 * players go into the players map under lock. play looks a player up, pauses any other active
 * player and restarts the chosen one. Playback or player errors remove and release the player, so
 * later plays of that id return false.
 */
package com.chat.base.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AndroidMediaPlayerBackend implements ShortSoundBackend {

    @NotNull
    private final Context context;

    @NotNull
    private final Object lock = new Object();

    @NotNull
    private final AtomicInteger nextSoundId = new AtomicInteger(1);

    /**
     * Guarded by lock. Only prepared players are added, so play returns false while an id is still
     * preparing.
     */
    @NotNull
    private final Map<Integer, MediaPlayer> players = new LinkedHashMap<>();

    @Nullable
    private MediaPlayer activePlayer;

    public AndroidMediaPlayerBackend(@NotNull Context context) {
        this.context = context;
    }

    @Override
    public void load(@RawRes int resourceId, @NotNull Function1<? super Result<Integer>, Unit> callback) {
        // The id is taken before anything can fail, so failed loads still use up an id that is
        // never registered.
        int soundId = this.nextSoundId.getAndIncrement();
        MediaPlayer player = new MediaPlayer();
        // Shared by both listeners and the catch below. Whichever compareAndSet wins delivers the
        // result, and later ones are ignored. For example, an error after successful preparation
        // removes the player but sends no second callback.
        AtomicBoolean completed = new AtomicBoolean(false);
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            AssetFileDescriptor descriptor = this.context.getResources().openRawResourceFd(resourceId);
            if (descriptor == null) {
                player.release();
                SoundLoadResults.fail((Function1) callback, new SoundLoadException(resourceId));
                return;
            }
            try {
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } catch (Throwable throwable) {
                // closeFinally closes the descriptor and attaches any close failure to the
                // original error. The rethrow then reaches the outer catch.
                CloseableKt.closeFinally(descriptor, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(descriptor, null);
            player.setOnPreparedListener(preparedPlayer -> {
                AndroidMediaPlayerBackend.onPlayerPrepared(completed, this, callback, soundId, preparedPlayer);
            });
            player.setOnErrorListener((errorPlayer, what, extra) -> {
                return onPlayerError(this, completed, callback, resourceId, soundId, errorPlayer, what, extra);
            });
            // Returns immediately; the result arrives later through the prepared or error
            // listener.
            player.prepareAsync();
        } catch (Exception error) {
            player.release();
            if (completed.compareAndSet(false, true)) {
                SoundLoadResults.fail((Function1) callback, error);
            }
        }
    }

    @Override
    public boolean play(int soundId) {
        boolean completed = false;
        synchronized (this.lock) {
            MediaPlayer sourcePlayer = this.players.get(Integer.valueOf(soundId));
            if (sourcePlayer != null) {
                try {
                    MediaPlayer activePlayer = this.activePlayer;
                    if (activePlayer != null) {
                        // Only a different player that is playing gets paused, so replaying the
                        // same sound just rewinds and restarts it.
                        if (activePlayer != sourcePlayer && activePlayer.isPlaying()) {
                            activePlayer.pause();
                        }
                    }
                    sourcePlayer.seekTo(0);
                    sourcePlayer.start();
                    this.activePlayer = sourcePlayer;
                    completed = true;
                } catch (RuntimeException error) {
                    this.players.remove(Integer.valueOf(soundId));
                    if (this.activePlayer == sourcePlayer) {
                        this.activePlayer = null;
                    }
                    try {
                        sourcePlayer.release();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return completed;
    }

    /**
     * Ignores the event if a result was already delivered. Otherwise it registers the player
     * before reporting success, so the id is playable when the callback runs.
     */
    public static final void onPlayerPrepared(AtomicBoolean completed, AndroidMediaPlayerBackend backend, Function1 callback, int soundId, MediaPlayer player) {
        if (!completed.compareAndSet(false, true)) {
            return;
        }
        synchronized (backend.lock) {
            backend.players.put(soundId, player);
        }
        SoundLoadResults.succeed(callback, soundId);
    }

    /**
     * Unregisters and releases the player, and reports failure only if no result was sent yet.
     * Returning true tells MediaPlayer the error was handled.
     */
    public static final boolean onPlayerError(AndroidMediaPlayerBackend backend, AtomicBoolean completed, Function1 callback, int resourceId, int soundId, MediaPlayer player, int what, int extra) {
        synchronized (backend.lock) {
            backend.players.remove(Integer.valueOf(soundId));
            if (backend.activePlayer == player) {
                backend.activePlayer = null;
            }
        }
        player.release();
        if (completed.compareAndSet(false, true)) {
            SoundLoadResults.fail(callback, new SoundLoadException(resourceId, what, extra));
        }
        return true;
    }

    public static final class SoundLoadException extends IllegalStateException {
        public SoundLoadException(int resourceId, int what, int extra) {
            super("MediaPlayer load failed: resourceId=" + resourceId + ", what=" + what + ", extra=" + extra);
        }

        public SoundLoadException(int resourceId) {
            super("Unable to open notification sound: resourceId=" + resourceId);
        }
    }
}
