/*
 * Hosts LoadingAnimationView in a fixed 28×10 dp size. It plays only while the lifecycle is at
 * least STARTED and the view has a non-empty area in the window. Both conditions are Compose
 * state, so a change to either recomposes and update calls setPlaying again. In inspection mode an
 * empty Box of the same size is drawn instead, and release() runs when the view leaves
 * composition.
 */
package com.chat.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState

@Composable
fun WKLoadingAnimation(modifier: Modifier = Modifier) {
    val base = modifier.size(28.dp, 10.dp)
    // Inspection mode cannot host the native view, so only reserve its space
    if (LocalInspectionMode.current) {
        Box(base)
        return
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both STARTED and RESUMED pass. A drop to CREATED after onStop makes this false, which pauses
    // playback.
    val isStarted = lifecycleOwner.lifecycle
        .currentStateAsState().value
        .isAtLeast(Lifecycle.State.STARTED)
    // Starts false, so the first update calls setPlaying(false) until a layout pass reports
    // non-empty bounds.
    val isVisible = remember { mutableStateOf(false) }
    // boundsInWindow is clipped to the window, so scrolling the view fully off-screen gives empty
    // bounds and stops it.
    AndroidView(
        factory = { context -> LoadingAnimationView(context) },
        modifier = base.onGloballyPositioned { coordinates ->
            isVisible.value = coordinates.isAttached &&
                !coordinates.boundsInWindow().isEmpty
        },
        onRelease = { view -> view.release() },
        update = { view ->
            view.setPlaying(isStarted && isVisible.value)
        }
    )
}
