/*
 * Hosts AMap map views inside Compose with AndroidView, in one variant for MapView and one for
 * TextureMapView, both built the same way. Each composable remembers one MapViewLifecycleHolder
 * and creates the view once in the AndroidView factory. The factory calls onCreate with the saved
 * state, binds the view to the holder with its resume, pause and destroy methods, then hands the
 * view and its AMap to the caller. A matching effect forwards host Lifecycle events to the same
 * holder and unbinds it on disposal.
 */
package com.chat.map.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.TextureMapView

@Composable
fun AmapMapView(
    savedInstanceState: Bundle?,
    onMapViewInitialized: (MapView) -> Unit,
    onMapInitialized: (AMap) -> Unit,
    modifier: Modifier = Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    // The factory runs only once, so rememberUpdatedState lets it call the callbacks from the
    // latest recomposition rather than those captured at first composition.
    val currentOnMapViewInitialized by rememberUpdatedState(onMapViewInitialized)
    val currentOnMapInitialized by rememberUpdatedState(onMapInitialized)
    // Remembering the holder gives the effect and the factory one shared instance; since it keys
    // the effect, a new holder would restart the observer.
    val holder = remember { MapViewLifecycleHolder<MapView>() }

    MapLifecycleEffect(
        lifecycle = lifecycle,
        holder = holder
    )

    AndroidView(
        modifier = modifier,
        factory = { context ->
            MapView(context).apply {
                // The saved state is applied only here, because recompositions don't re-run the
                // factory.
                onCreate(savedInstanceState)
                // The holder receives the view, the lifecycle and the method references it calls
                // on the view.
                holder.bind(
                    this,
                    lifecycle,
                    MapView::onResume,
                    MapView::onPause,
                    MapView::onDestroy
                )
                currentOnMapViewInitialized(this)
                // The view callback runs before the AMap callback.
                currentOnMapInitialized(map)
            }
        }
    )
}

@Composable
fun AmapTextureMapView(
    savedInstanceState: Bundle?,
    onTextureMapViewInitialized: (TextureMapView) -> Unit,
    onMapInitialized: (AMap) -> Unit,
    modifier: Modifier = Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    val currentOnTextureMapViewInitialized by rememberUpdatedState(onTextureMapViewInitialized)
    val currentOnMapInitialized by rememberUpdatedState(onMapInitialized)
    val holder = remember { MapViewLifecycleHolder<TextureMapView>() }

    TextureMapLifecycleEffect(
        lifecycle = lifecycle,
        holder = holder
    )

    AndroidView(
        modifier = modifier,
        factory = { context ->
            TextureMapView(context).apply {
                onCreate(savedInstanceState)
                holder.bind(
                    this,
                    lifecycle,
                    TextureMapView::onResume,
                    TextureMapView::onPause,
                    TextureMapView::onDestroy
                )
                currentOnTextureMapViewInitialized(this)
                currentOnMapInitialized(map)
            }
        }
    )
}

@Composable
fun MapLifecycleEffect(
    lifecycle: Lifecycle,
    holder: MapViewLifecycleHolder<MapView>
) {
    // Keying on lifecycle means a new LifecycleOwner first removes the old observer and unbinds
    // the holder.
    DisposableEffect(lifecycle, holder) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> holder.resume(MapView::onResume)
                Lifecycle.Event.ON_PAUSE -> holder.pause(MapView::onPause)
                // Both pause and destroy are passed, so unbind gets both calls.
                Lifecycle.Event.ON_DESTROY -> holder.unbind(MapView::onPause, MapView::onDestroy)
                else -> Unit
            }
        }

        lifecycle.addObserver(observer)

        // Disposal unbinds even when ON_DESTROY never arrives, so unbind can run twice.
        onDispose {
            lifecycle.removeObserver(observer)
            holder.unbind(MapView::onPause, MapView::onDestroy)
        }
    }
}

@Composable
fun TextureMapLifecycleEffect(
    lifecycle: Lifecycle,
    holder: MapViewLifecycleHolder<TextureMapView>
) {
    // This is the same flow as MapLifecycleEffect, with method references typed for
    // TextureMapView.
    DisposableEffect(lifecycle, holder) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> holder.resume(TextureMapView::onResume)
                Lifecycle.Event.ON_PAUSE -> holder.pause(TextureMapView::onPause)
                Lifecycle.Event.ON_DESTROY -> holder.unbind(TextureMapView::onPause, TextureMapView::onDestroy)
                else -> Unit
            }
        }

        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
            holder.unbind(TextureMapView::onPause, TextureMapView::onDestroy)
        }
    }
}
