package com.chat.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.video.databinding.CameraViewBinding

/**
 * Applied as the root Box's test tag, so UI test lookups use this string.
 */
const val RECORDING_SCREEN_TAG = "recording_screen"

/**
 * A null factory leaves just the black background, which the preview relies on.
 */
@Composable
fun RecordingScreen(
    factory: ((Context) -> View)?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag(RECORDING_SCREEN_TAG),
        contentAlignment = Alignment.TopStart,
    ) {
        // The native view is not created in inspection mode (previews)
        if (!LocalInspectionMode.current && factory != null) {
            // AndroidView calls the factory only on first composition; passing a different lambda
            // later does not rebuild the view.
            AndroidView(
                factory = factory,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun RecordingScreenPreview() {
    RecordingScreen(factory = null)
}

/**
 * Recorder screen: the camera view (camera_view) inside [RecordingScreen]. The device camera is
 * not driven on this host, so the view shows without a live preview.
 */
class RecordingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RecordingScreen(factory = { context ->
                CameraViewBinding.inflate(LayoutInflater.from(context)).root
            })
        }
    }
}
