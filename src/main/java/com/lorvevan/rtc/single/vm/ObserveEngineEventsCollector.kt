/*
 * Routes each LiveKit room event to the view model. Connection and subscription events drive
 * connected-state checks and video attachment, and remote track events raise video quality. A
 * participant leaving or the room disconnecting hangs up and finishes the screen. Every event is
 * logged first, and unlisted events are ignored.
 */
package com.lorvevan.rtc.single.vm

import io.livekit.android.events.RoomEvent
import io.livekit.android.room.track.RemoteTrackPublication
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * 引擎事件监听：接通、断开、参与者与轨道状态等
 *
 * Engine event listener: connect/disconnect, participant and track state, etc.
 */
class ObserveEngineEventsCollector(
    private val viewModel: SingleCallViewModel,
) : FlowCollector<RoomEvent> {
    override suspend fun emit(event: RoomEvent) {
        Timber.tag("rtcRefactored").d("RoomEvent $event")
        when (event) {
            is RoomEvent.Connected -> {
                viewModel.handleRoomConnected()
            }

            is RoomEvent.TrackSubscribed -> {
                // Runs on every subscription, audio included, before the video-only branch.
                viewModel.checkRoomConnected()
                if (event.track is VideoTrack) {
                    viewModel.onTrackSubscribed()
                    // setHighVideoQuality takes a RemoteTrackPublication, so local publications
                    // are skipped.
                    if (event.publication is RemoteTrackPublication) {
                        viewModel.setHighVideoQuality(event.publication as RemoteTrackPublication)
                    }
                }
            }

            is RoomEvent.TrackUnmuted -> {
                if (event.publication is RemoteTrackPublication) {
                    viewModel.setHighVideoQuality(event.publication as RemoteTrackPublication)
                }
                // Quality is raised for a remote track of any kind, but only a video unmute
                // reattaches the video track, tagged with the event name.
                if (event.publication.kind == Track.Kind.VIDEO) {
                    viewModel.attachVideoTrack("TrackUnmuted")
                }
            }

            is RoomEvent.ParticipantConnected -> {
                Timber.tag("rtcRefactored").d("📹 [ParticipantConnected] 参与者加入")
                viewModel.checkRoomConnected()
            }

            is RoomEvent.ParticipantDisconnected -> {
                // Waits two seconds before hanging up; because emit suspends, later room events
                // queue behind this delay. hangUp gets true here but false on Disconnected.
                delay(2000)
                viewModel.hangUp(true)
                viewModel.uiEvents.emit(UiEvent.Finish)
            }

            is RoomEvent.Disconnected -> {
                Timber.tag("rtcRefactored").d("RoomEvent-Disconnected: 房间已断开")
                viewModel.hangUp(false)
                viewModel.uiEvents.emit(UiEvent.Finish)
            }

            is RoomEvent.ConnectionQualityChanged -> {
                Timber.tag("rtcRefactored")
                    .d("RoomEvent-ConnectionQualityChanged: ${event.quality}")
            }

            else -> {}
        }
    }
}
