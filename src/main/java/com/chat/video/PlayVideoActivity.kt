package com.chat.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.chat.video.databinding.ActPlayVideoLayoutBinding

/**
 * Plays one video full screen for [WKVideoApplication.playVideo]; the player is released when the
 * screen closes.
 */
class PlayVideoActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_COVER_URL = "coverUrl"
    }

    private lateinit var binding: ActPlayVideoLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActPlayVideoLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        binding.player.setUp(url, true, "")
        binding.player.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        binding.player.onVideoPause()
    }

    override fun onDestroy() {
        binding.player.release()
        super.onDestroy()
    }
}
