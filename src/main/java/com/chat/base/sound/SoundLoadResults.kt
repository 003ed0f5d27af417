package com.chat.base.sound

/**
 * Hands the outcome of loading a sound to a [ShortSoundBackend.load] callback. The Java backend
 * cannot build a kotlin.Result itself, so it reports through these.
 */
object SoundLoadResults {
    @JvmStatic
    fun succeed(callback: (Result<Int>) -> Unit, soundId: Int) = callback(Result.success(soundId))

    @JvmStatic
    fun fail(callback: (Result<Int>) -> Unit, error: Throwable) = callback(Result.failure(error))
}
