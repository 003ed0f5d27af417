/*
 * Keeps one IM WebSocket session alive through connecting, authenticating, heartbeats, reconnects
 * and app foreground/background changes. Public entry points and transport listener callbacks
 * become WsRuntimeIntent values sent through runtimeActor to handleRuntimeIntent, which routes
 * each one to a handler below. Each connect attempt takes a new generation from generationCounter.
 * WsSessionStateStore holds the phase, and syncLegacyState copies its generation, trace id, host
 * and socket id into plain fields. Callbacks, ticks and reconnect jobs compare against those
 * fields to drop work from sockets that were replaced. A successful connect ack marks the session
 * Connected, starts the heartbeat, drains the outbound queue and starts sync, while failures and
 * pong timeouts go through requestReconnect, which checks login, generation, battery optimization
 * and network before scheduling a single delayed reconnect job.
 */
package com.lorvevan.wukongim.websocket.runtime

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.base.util.BatteryOptimizationUtil
import com.chat.base.util.NetworkUtil
import com.chat.base.util.UserSpUtils
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.message.MessageHandler
import com.lorvevan.wukongim.message.MessageHandlerEvent
import com.lorvevan.wukongim.message.type.WKConnectStatus
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKConnectMsg
import com.lorvevan.wukongim.protocol.WKPingMsg
import com.lorvevan.wukongim.websocket.address.WsEndpointProvider
import com.lorvevan.wukongim.websocket.diagnostics.WsConnectionMeta
import com.lorvevan.wukongim.websocket.diagnostics.WsConnectionSnapshot
import com.lorvevan.wukongim.websocket.diagnostics.WsDiagnosticReporter
import com.lorvevan.wukongim.websocket.session.WsSessionPhase
import com.lorvevan.wukongim.websocket.session.WsSessionState
import com.lorvevan.wukongim.websocket.session.WsSessionStateStore
import com.lorvevan.wukongim.websocket.transport.OkHttpWsTransport
import com.lorvevan.wukongim.websocket.transport.WsConnection
import com.lorvevan.wukongim.websocket.transport.WsEndpoint
import com.lorvevan.wukongim.websocket.transport.WsTransport
import com.lorvevan.wukongim.websocket.transport.WsTransportListener
import java.net.InetAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The constructor is private, so instances come only from the companion's initialize. As a
 * CoroutineScope, every bare launch below runs on this class's context. WsConnectionStateReader
 * and WsConnectionWriter let WsPacketSender read the phase and the active connection, and reuse
 * the lock helpers, from this same object.
 */
class WsConnectionManager private constructor(
    context: Context
) : CoroutineScope, WsConnectionStateReader, WsConnectionWriter {
    override val coroutineContext: CoroutineContext =
        Dispatchers.IO + SupervisorJob() + CoroutineName("DomainAllocator")

    private val appContext: Context = context.applicationContext
    private val endpointProvider = WsEndpointProvider(appContext)
    /**
     * Volatile because maybeSelfHealNetwork swaps in a fresh transport. connectSocket reads it at
     * the moment it connects, so an attempt that has already started keeps the instance it began
     * with.
     */
    @Volatile private var transport: WsTransport = createTransport()
    /**
     * The sender gets this manager as both writer and state reader, so outgoing packets are judged
     * by the same connection and phase checks used here (canSendBusinessPacket,
     * canSendConnectPacket, tryLockWithTimeout, onPacketSent).
     */
    private val packetSender = WsPacketSender(writer = this, stateReader = this)
    /**
     * Every sendPacket call goes into this queue. It is given canSendBusinessPacket as its gate
     * and ::reconnect as its way to ask for a new session. handleLoginStatus drains it only after
     * the session has been marked Connected, which is the point where that gate turns true.
     */
    private val outboundQueue = WsOutboundQueue(
        scope = this,
        sender = OutboundSendFunction(packetSender),
        canSendBusinessPacket = ::canSendBusinessPacket,
        requestReconnect = ::reconnect,
    )
    /**
     * Every intent dispatched here ends in handleRuntimeIntent. Foreground and background changes,
     * manual connect and disconnect, heartbeat ticks and all four transport callbacks enter the
     * manager this way rather than calling the handlers directly.
     */
    internal val runtimeActor = WsRuntimeActor(this) { intent ->
        handleRuntimeIntent(intent)
    }
    private val reconnectController = WsReconnectController()
    internal val heartbeatController = WsHeartbeatController()
    private val syncOrchestrator = SyncOrchestrator()
    /**
     * Public flag that is cleared on socket open and whenever a reconnect plan is reserved,
     * cleared or cancelled. While it is true, handleTransportBytes drops incoming bytes without
     * delivering them.
     */
    var isReConnecting = false
    /**
     * Counts reconnect attempts that got past every check in the reconnect job, and drives
     * calculateReconnectDelay. It is reset to 0 on a successful connect ack, in startFirstConnect
     * and when the network comes back.
     */
    private var reconnectCount = 0
    /**
     * Epoch millis of the last sent ping and the last pong, where 0 means none yet on this socket.
     * connectSocket zeroes both, plus the RTT and the unanswered count, so a pong timeout is never
     * carried over from an older socket.
     */
    private var lastPingTime = 0L
    private var lastPongTime = 0L
    private var lastPongRttMs = 0L
    /**
     * Incremented in onPacketSent for type 7 packets and reset to 0 on a pong or a new connect. In
     * this class it is only read into snapshot.
     */
    var unReceivePongCount = 0
    /**
     * Replaced with a fresh dash-free random UUID on each startFirstConnect.
     */
    private var lastRequestId: String? = null
    /**
     * Only incremented, once per successful connect ack.
     */
    private var connectSuccessCount = 0

    /**
     * The socket of the current attempt. connectSocket and maybeSelfHealNetwork write it under
     * connectionLock, and closeConnect writes it under tryLockWithTimeout. Transport handlers
     * compare callbacks against it by identity (===) to detect callbacks from a replaced socket.
     */
    @JvmField
    @Volatile
    var connection: WsConnection? = null
    /**
     * Serializes the reset-and-connect step of startFirstConnect, so concurrent first connects
     * cannot interleave their counter resets and their connectSocket calls.
     */
    private val initLock = Mutex()

    /**
     * Set true by connectSocket through setConnectingState(true) and cleared in the finally block
     * of the attempt it launched. A second connectSocket is refused while it is set.
     * requestReconnect and the foreground handling also skip their work while it is set.
     */
    @Volatile
    private var isConnecting = false

    /**
     * Text of the last recorded failure: "SimpleName:message" when an exception exists, otherwise
     * the plain reason. It only feeds diagnostics.
     */
    @Volatile
    internal var lastSocketError: String? = null

    /**
     * Incremented by recordConnectFailure and by the connect-ack failure branch. It is reset on
     * socket open and on connect ack success. maybeSelfHealNetwork acts only once this reaches 3.
     */
    @Volatile
    internal var consecutiveConnectFailures = 0

    /**
     * Throttles no-network summaries to one per 30 s. A value of 0 means the next outage reports
     * at once, and a reconnect job that finds the network available sets it back to 0.
     */
    @Volatile
    private var lastNoNetworkSummaryAtMs = 0L

    /**
     * Starts at 0, so the first qualifying failure passes the cooldown check, because now minus 0
     * is far above 30 s.
     */
    @Volatile
    private var lastNetworkSelfHealAtMs = 0L

    /**
     * Until this time, calculateReconnectDelay returns MAX_RECONNECT_DELAY for reconnects made in
     * the background. maybeSelfHealNetwork sets it; connect success and stopAll clear it.
     */
    @Volatile
    private var businessNetworkSlowRetryUntilMs = 0L

    /**
     * Default-network callback registered by ensureNetworkCallbackRegistered, guarded by
     * networkCallbackLock. Null means it is not registered, or that registration failed.
     */
    @Volatile
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Master switch for automatic connecting. stopAll and disconnect set it false, and then
     * requestReconnect, heartbeat ticks and network takeover all return early.
     * handleAppForeground, handleAppBackground (when logged in), startFirstConnect and the
     * connect-ack failure branch turn it back on.
     */
    var isCanConnect = true
    internal val diagnosticReporter = WsDiagnosticReporter()
    /**
     * The only source of new generation numbers. It only increases, so a larger generation always
     * belongs to a later connectSocket call.
     */
    private val generationCounter = AtomicLong(0L)
    private val connectionStateStore = WsSessionStateStore()

    /**
     * Mirror of the state store's generation, written by syncLegacyState. Callbacks, data and
     * reconnect requests that carry a different value are treated as stale.
     */
    @Volatile
    internal var connectionGeneration = 0L
    private val networkCallbackLock = Any()

    /**
     * Stays "ws-none" until the first connect. connectSocket then builds "ws-<generation>-<first 8
     * chars of socket id>"; for example, generation 4 gives "ws-4-" followed by 8 hex characters.
     */
    @Volatile
    private var connectionTraceId = "ws-none"
    @Volatile
    private var connectionFrom = "none"

    /**
     * Endpoint picked for the current attempt. Whenever a host is chosen in this class, the port
     * is set to null. A non-null port can only arrive from the state store through
     * syncLegacyState.
     */
    @Volatile
    private var selectedHost: String? = null
    @Volatile
    private var selectedPort: Int? = null

    /**
     * Random id created for each socket in connectSocket. handleTransportOpen and
     * handleTransportBytes accept a callback only when its meta.socketSingleId matches this value.
     */
    @JvmField
    @Volatile
    var socketSingleID: String? = null

    /**
     * Starts true. Only handleAppForeground and handleAppBackground change it.
     */
    @Volatile
    internal var isAppForeground = true

    /**
     * Set when a reconnect was skipped for lack of network. onNetworkMaybeAvailable starts a new
     * connect only while this is set, and clears it when it does.
     */
    @Volatile
    private var waitingForNetworkReconnect = false

    /**
     * Long.MAX_VALUE means no deadline, which is the foreground state. In the background it is the
     * entry time plus keepAliveMillis.
     */
    @Volatile
    internal var backgroundKeepAliveDeadlineMs = Long.MAX_VALUE

    // 连接状态通知flow
    val conversationState =
        MutableSharedFlow<ConnectStatusMsg>(
            replay = 1,
            extraBufferCapacity = 64
        )
    /**
     * replay = 1 keeps the timestamp of the last finished sync for late collectors. It is emitted
     * from the sync orchestrator's callback after a successful connect ack.
     */
    val conversationSyncState = MutableSharedFlow<Long>(replay = 1)
    /**
     * Held by reconnect jobs while they pick an endpoint and call connectSocket, so two jobs that
     * pass their checks do not pick endpoints and start sockets at the same time.
     */
    val mutex = Mutex()

    // 重连相关State
    internal val connectionLock = ReentrantLock(true)
    /**
     * How long tryLockWithTimeout waits for connectionLock, in milliseconds. When the wait times
     * out, connectionIsNull reports no connection and closeConnect gives up without closing.
     */
    private val LOCK_TIMEOUT = 3000L

    // 关闭状态标志
    val isClosing = AtomicBoolean(false)
    fun getAppContext(): Context = appContext

    /**
     * Only dispatches an intent; the work happens in handleAppForeground on the actor path.
     */
    fun onAppForeground(
        
    ) {
        runtimeActor.dispatch(WsRuntimeIntent.Foreground)
    }

    /**
     * keepAliveMillis is how long the connection and background reconnects are kept after the app
     * leaves the foreground.
     */
    fun onAppBackground(
        keepAliveMillis: Long
    ) {
        runtimeActor.dispatch(WsRuntimeIntent.Background(keepAliveMillis))
    }

    /**
     * The previous deadline and pending-reconnect state are captured before the fields are reset,
     * so the diagnostics describe the background period that just ended. Foreground mode, no
     * deadline and isCanConnect are restored before the login check, so they hold even when the
     * method returns early for a missing token.
     */
    private fun handleAppForeground(
        
    ) {
        val previousDeadline = backgroundKeepAliveDeadlineMs
        val remainingMs = backgroundKeepAliveRemainingMs(previousDeadline)
        val pendingBeforeForeground = hasPendingReconnect()
        isAppForeground = true
        backgroundKeepAliveDeadlineMs = Long.MAX_VALUE
        isCanConnect = true
        // isNotConnected is false while a connect or authentication is in progress. That keeps
        // this branch from starting a second connect on top of one that is already running.
        val notConnected = isNotConnected()
        val startSnapshot = snapshot()
        diagnosticReporter.event(
            name = "foreground",
            connection =startSnapshot,
            result = "start",
            extra =mapOf(
                "notConnected" to notConnected,
                "heartbeatActive" to heartbeatController.isActive(),
                "pendingReconnect" to pendingBeforeForeground,
                "previousKeepAliveDeadlineMs" to previousDeadline,
                "previousKeepAliveRemainingMs" to remainingMs,
                "reconnectCount" to reconnectCount,
                "connectFailures" to consecutiveConnectFailures,
                "lastSocketError" to lastSocketError
            )
        )
        if (UserSpUtils.getToken().isEmpty()) {
            diagnosticReporter.event(
                name = "foreground_skip",
                connection =snapshot(),
                result = "ignored",
                error = "not_logged_in"
            )
            return
        }

        // Three cases when not connected: an attempt already running is left alone; a pending
        // delayed reconnect is cancelled and replaced by an immediate connect, so the user does
        // not wait out a backoff of up to 30 s; otherwise a fresh connect starts.
        if (notConnected) {
            if (isConnecting) {
                diagnosticReporter.event(
                    name = "foreground_reconnect_skip",
                    connection =snapshot(),
                    result = "ignored",
                    error = "connecting",
                    extra =mapOf(
                        "pendingReconnect" to pendingBeforeForeground,
                        "previousKeepAliveRemainingMs" to remainingMs,
                        "lastSocketError" to lastSocketError
                    )
                )
            } else if (hasPendingReconnect()) {
                diagnosticReporter.event(
                    name = "foreground_reconnect_takeover",
                    connection =snapshot(),
                    result = "start",
                    error = "cancel_pending_reconnect",
                    extra =mapOf(
                        "previousKeepAliveRemainingMs" to remainingMs,
                        "reconnectCountBeforeTakeover" to reconnectCount,
                        "connectFailures" to consecutiveConnectFailures,
                        "lastSocketError" to lastSocketError
                    )
                )
                cancelPendingReconnect("foregroundTakeover")
                startFirstConnect("回到前台")
            } else {
                diagnosticReporter.event(
                    name = "foreground_reconnect_start",
                    connection =snapshot(),
                    result = "start",
                    error = "disconnected",
                    extra =mapOf(
                        "previousKeepAliveRemainingMs" to remainingMs,
                        "reconnectCountBeforeStart" to reconnectCount,
                        "connectFailures" to consecutiveConnectFailures,
                        "lastSocketError" to lastSocketError
                    )
                )
                startFirstConnect("回到前台")
            }
        } else {
            // Already connected: restart the heartbeat for the current generation and send one
            // ping at once, so a socket that died while the app was in the background is detected
            // by the next tick's pong check instead of only after a full interval.
            startHeartbeat("appForeground")
            sendHeartbeatProbe("appForeground")
        }
        // Reached on every path except the not-logged-in return. It gives the connect or probe
        // started above one second, then checks again.
        verifyForegroundConnectionLater()
    }

    /**
     * Example: keepAliveMillis 300000 at time T sets the deadline to T + 300000, and the reported
     * remainingMs is 300000. The battery optimization flag is only logged here; it takes effect
     * later through shouldDeferBackgroundReconnectForBatteryOptimization. The heartbeat keeps
     * running through the keep-alive period, but only when a token exists.
     */
    private fun handleAppBackground(
        keepAliveMillis: Long
    ) {
        isAppForeground = false
        val now = System.currentTimeMillis()
        backgroundKeepAliveDeadlineMs = now + keepAliveMillis
        val batteryOptimizationIgnored = isBatteryOptimizationIgnored()
        diagnosticReporter.event(
            name = "background",
            connection =snapshot(),
            result = "start",
            source = "回到后台",
            extra =mapOf(
                "keepAliveMillis" to keepAliveMillis,
                "deadlineMs" to backgroundKeepAliveDeadlineMs,
                "remainingMs" to backgroundKeepAliveRemainingMs(nowMs = now),
                "heartbeatActive" to heartbeatController.isActive(),
                "batteryOptimizationIgnored" to batteryOptimizationIgnored,
                "backgroundReconnectAllowed" to batteryOptimizationIgnored,
                "disconnectRetryPolicy" to if (batteryOptimizationIgnored) {
                    "retry_during_keepalive"
                } else {
                    "defer_until_foreground"
                }
            )
        )
        if (UserSpUtils.getToken().isEmpty()) {
            diagnosticReporter.event(
                name = "background_skip",
                connection =snapshot(),
                result = "ignored",
                source = "回到后台",
                error = "not_logged_in"
            )
            return
        }
        isCanConnect = true
        startHeartbeat("appBackground")
    }

    /**
     * Long.MAX_VALUE passes through unchanged, meaning no deadline. Otherwise the result is
     * clamped at 0, so a deadline 10 s in the past gives 0, not a negative number.
     */
    internal fun backgroundKeepAliveRemainingMs(
        deadlineMs: Long = backgroundKeepAliveDeadlineMs,
        nowMs: Long = System.currentTimeMillis()
    ): Long {
        if (deadlineMs == Long.MAX_VALUE) return Long.MAX_VALUE
        return maxOf(0L, deadlineMs - nowMs)
    }

    /**
     * Can only be true in the background, because the foreground resets the deadline to
     * Long.MAX_VALUE.
     */
    internal fun isBackgroundKeepAliveExpired(): Boolean {
        return !isAppForeground && System.currentTimeMillis() >= backgroundKeepAliveDeadlineMs
    }

    internal fun isBatteryOptimizationIgnored(): Boolean {
        return BatteryOptimizationUtil.isIgnoringBatteryOptimizations(appContext)
    }

    /**
     * Self-heal is allowed in the foreground, or in the background whenever reconnects are not
     * being deferred for battery optimization.
     */
    private fun shouldAllowNetworkSelfHeal(): Boolean {
        return isAppForeground || !shouldDeferBackgroundReconnectForBatteryOptimization()
    }

    /**
     * True only in the background, before the deadline, while battery optimization still applies
     * to the app. Once the deadline has passed, this turns false, so reconnects are no longer
     * deferred for this reason.
     */
    private fun shouldDeferBackgroundReconnectForBatteryOptimization(): Boolean {
        return shouldTryReconnectDuringBackgroundKeepAlive() && !isBatteryOptimizationIgnored()
    }

    /**
     * Decides whether a transport failure shows the connecting state. It needs the master switch,
     * a stored token and an available network.
     */
    private fun shouldKeepConnectingAfterTransportFailure(): Boolean {
        return isCanConnect && UserSpUtils.getToken().isNotEmpty() &&
            NetworkUtil.isNetworkAvailable(appContext)
    }

    /**
     * Only these two causes tear down a socket that still reports Connected. Any other cause meets
     * a live session and is dropped as already_connected.
     */
    private fun shouldReplaceConnectedSocketForReconnect(cause: String): Boolean {
        return cause == "pong_timeout" || cause == "not_connected"
    }

    /**
     * True while in the background and before the keep-alive deadline.
     */
    private fun shouldTryReconnectDuringBackgroundKeepAlive(): Boolean {
        return !isAppForeground && System.currentTimeMillis() < backgroundKeepAliveDeadlineMs
    }

    /**
     * Ignored in the foreground. The heartbeat is stopped here, and stopAll(false) then skips its
     * own heartbeat stop so the stop is not logged twice. stopAll also clears isCanConnect, which
     * blocks reconnects until foreground or background handling turns it back on.
     */
    fun stopBackgroundKeepAlive() {
        if (isAppForeground) {
            diagnosticReporter.event(
                name = "background_keepalive_expire_skip",
                connection =snapshot(),
                result = "ignored",
                source = "backgroundKeepAliveExpired",
                error = "foreground"
            )
            return
        }
        diagnosticReporter.event(
            name = "background_keepalive_expired",
            connection =snapshot(),
            result = "disconnect",
            source = "backgroundKeepAliveExpired",
            extra =mapOf(
                "connectedAtExpire" to isConnected(),
                "heartbeatActive" to heartbeatController.isActive(),
                "batteryOptimizationIgnored" to isBatteryOptimizationIgnored(),
                "deadlineMs" to backgroundKeepAliveDeadlineMs,
                "remainingMs" to backgroundKeepAliveRemainingMs()
            )
        )
        stopHeartbeat(
            reason = "backgroundKeepAliveExpired",
            source = "backgroundKeepAliveExpired"
        )
        stopAll(false)
    }

    /**
     * The generation is captured once, and the loop ends as soon as the session's generation
     * changes, so every new connection needs another startHeartbeat (login success makes that
     * call). heartbeatController.startOrRestart decides whether the lambda runs, and reports
     * AlreadyRunning, Restarted or Started. Because delay comes before dispatch, the first tick
     * arrives 15 s after the start. The loop only dispatches ticks; all checks happen in
     * handleHeartbeatTick.
     */
    private fun startHeartbeat(
        from: String
    ) {
        val generation = currentConnectionState().generation
        when (
            heartbeatController.startOrRestart(generation) {
                launch(
                    CoroutineExceptionHandler { _, error ->
                        diagnosticReporter.event(
                            name = "heartbeat_failure",
                            connection =snapshot(),
                            result = "failure",
                            source = from,
                            error = error.javaClass.simpleName,
                            throwable = error
                        )
                    },
                ) {
                    while (isActive && generation == currentConnectionState().generation) {
                        delay(HEARTBEAT_INTERVAL_MS)
                        runtimeActor.dispatch(WsRuntimeIntent.HeartbeatTick(generation, from))
                    }
                }
            }
        ) {
            WsHeartbeatStartResult.AlreadyRunning -> diagnosticReporter.event(
                name = "heartbeat_start_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "already_running"
            )

            WsHeartbeatStartResult.Restarted -> {
                diagnosticReporter.event(
                    name = "heartbeat_restart",
                    connection =snapshot(),
                    result = "start",
                    source = from,
                    error = "generation_changed"
                )
                diagnosticReporter.event(
                    name = "heartbeat_start",
                    connection =snapshot(),
                    result = "success",
                    source = from
                )
            }

            WsHeartbeatStartResult.Started -> diagnosticReporter.event(
                name = "heartbeat_start",
                connection =snapshot(),
                result = "success",
                source = from
            )
        }
    }

    /**
     * source defaults to reason when the caller gives only one label.
     */
    private fun stopHeartbeat(
        reason: String, source: String = reason
    ) {
        heartbeatController.stop()
        diagnosticReporter.event(
            name = "heartbeat_stop",
            connection =snapshot(),
            result = "success",
            source = source,
            error = reason
        )
    }

    /**
     * Despite its name, it only stops the heartbeat.
     */
    fun stopWorkManager() {
        stopHeartbeat("legacyStopWorkManager")
    }

    /**
     * The order matters. isCanConnect goes false before closeConnect, so neither the close
     * coroutine nor any callback it triggers can schedule a reconnect. The waiting-for-network
     * flag and the slow-retry window are cleared too, so a later network change does not revive
     * the session.
     */
    internal fun stopAll(stopHeartbeat: Boolean = true) {
        if (stopHeartbeat) {
            stopHeartbeat("stopAll")
        }
        MessageHandler.clearCacheData()
        isCanConnect = false
        waitingForNetworkReconnect = false
        businessNetworkSlowRetryUntilMs = 0L
        closeConnect("stopAll", allowAutoReconnect = false)
    }

    /**
     * Called after a deferred reconnect. It acts only in the background while the heartbeat is
     * active. Every later tick would ask for a reconnect that would be deferred again, so the
     * ticks are stopped until the foreground restarts them.
     */
    private fun stopHeartbeatAfterBackgroundReconnectDeferred() {
        if (isAppForeground || !heartbeatController.isActive()) return
        diagnosticReporter.event(
            name = "background_heartbeat_stop",
            connection =snapshot(),
            result = "success",
            source = "backgroundReconnectDeferred",
            error = "reconnect_deferred_until_foreground",
            extra =mapOf(
                "remainingMs" to backgroundKeepAliveRemainingMs(),
                "batteryOptimizationIgnored" to false
            )
        )
        stopHeartbeat(
            reason = "backgroundReconnectDeferred",
            source = "backgroundReconnectDeferred"
        )
    }

    /**
     * Uses the current generation, so the tick is not stale when dispatched. It then goes through
     * the same checks as a timer tick.
     */
    fun checkConnect() {
        runtimeActor.dispatch(
            WsRuntimeIntent.HeartbeatTick(currentConnectionState().generation, "legacyCheckConnect")
        )
    }

    /**
     * Runs for each heartbeat tick. A tick is ignored when connecting is disabled or its
     * generation was replaced. A disconnected session asks for a reconnect. A live one is checked
     * for a pong timeout and then pinged.
     */
    private fun handleHeartbeatTick(
        tickGeneration: Long,
        from: String
    ) {
        // Ignore ticks generated by a connection generation that was already replaced or closed.
        if (!isCanConnect || tickGeneration != currentConnectionState().generation) {
            diagnosticReporter.event(
                name = "heartbeat_tick_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "generation_changed_or_disabled",
                extra =mapOf("tickGeneration" to tickGeneration)
            )
            return
        }
        // A tick that finds no live session asks for a reconnect, but only for a logged-in user.
        // It passes connectionGeneration so the request is not dropped as stale.
        if (!isConnected()) {
            diagnosticReporter.event(
                name = "heartbeat_disconnected",
                connection =snapshot(),
                result = "detected",
                source = from,
                error = "not_connected"
            )
            if (UserSpUtils.getToken().isNotEmpty()) {
                requestReconnect("heartbeat", connectionGeneration, "heartbeat_disconnected")
            }
            return
        }
        diagnosticReporter.event(
            name = "heartbeat_ping",
            connection =snapshot(),
            result = "send",
            source = from
        )

        // checkConnectNow may already have requested a reconnect. For a pong timeout, closeConnect
        // sets connection to null synchronously, so isConnected turns false and no ping is sent on
        // the dying socket.
        checkConnectNow()
        if (isConnected()) {
            sendPacket(WKPingMsg())
        }
    }

    /**
     * Example: lastPingTime is 0 right after connectSocket, so the first tick at +15 s cannot time
     * out and just pings. If no pong ever arrives, lastPongTime stays 0 and the next tick after
     * that ping counts as timed out. Once pongs flow, it needs 75 s or more since the last pong.
     * The timeout then leads to a "pong_timeout" reconnect that replaces the socket.
     */
    private fun checkConnectNow() {
        val now = System.currentTimeMillis()
        // A pong timeout only counts once a ping has been sent.
        val pongTimedOut = lastPingTime > 0L &&
            (lastPongTime == 0L || now - lastPongTime >= HEARTBEAT_TIMEOUT_MS)
        if (!isConnected() || pongTimedOut) {
            val reason = if (!isConnected()) "not_connected" else "pong_timeout"
            val connectionSnapshot = snapshot()
            diagnosticReporter.event(
                name = "heartbeat_miss",
                connection =connectionSnapshot,
                result = "failure",
                error = reason,
                extra =mapOf(
                    "lastPingTime" to lastPingTime,
                    "lastPongTime" to lastPongTime,
                    "pongRttMs" to lastPongRttMs,
                    "timeoutMs" to HEARTBEAT_TIMEOUT_MS,
                    "elapsedSincePongMs" to if (lastPongTime > 0L) now - lastPongTime else null
                )
            )
            diagnosticReporter.failureSummary(
                snapshot(),
                reason,
                lastSocketError,
                lastPongTime,
                reconnectCount,
                consecutiveConnectFailures
            )
            requestReconnect("checkConnect", connectionGeneration, reason)
        }
    }

    /**
     * Null or empty data is logged and dropped. The first lambda tells MessageHandler whether the
     * data still belongs to the live session: both the state store generation and the mirrored
     * connectionGeneration must equal dataGeneration. The second lambda feeds each decoded event
     * to handleMessageEvent.
     */
    fun receivedData(data: ByteArray?,
        dataGeneration: Long = connectionGeneration) {
        if (data == null || data.isEmpty()) {
            diagnosticReporter.event(
                name = "received_data_skip",
                connection =snapshot(),
                result = "ignored",
                error = "empty_data"
            )
            return
        }
        MessageHandler.processBytes(data,
            {
                currentConnectionState().generation == dataGeneration &&
                    connectionGeneration == dataGeneration
            },
            { events ->
                events.forEach(::handleMessageEvent)
            })
    }

    /**
     * Status 1 takes the success path, 2 the kicked path, and any other value is a failure that
     * re-enables connecting and schedules a reconnect.
     */
    private fun handleLoginStatus(status: Short) {
        when (status.toInt()) {
            1 -> {
                // On success, counters and waiting flags are reset and any pending reconnect is
                // cancelled before markConnected. The outbound queue is drained only after
                // markConnected, because canSendBusinessPacket needs the Connected phase; draining
                // earlier would find the gate closed.
                connectSuccessCount++
                reconnectCount = 0
                waitingForNetworkReconnect = false
                businessNetworkSlowRetryUntilMs = 0L
                cancelPendingReconnect("connectSuccess")
                consecutiveConnectFailures = 0
                markConnected(connectionGeneration, connection?.id)
                SessionEventFlow.publish(SessionEvent.Connected(connectionGeneration, connectionTraceId))
                diagnosticReporter.event(
                    name = "connect_ack_success",
                    connection =snapshot(),
                    result = "success"
                )
                endpointProvider.markCurrentSuccess()
                updateCurrentEndpointFromSelectedAddress()
                startHeartbeat("loginSuccess")
                outboundQueue.drain("connect_ack_success")
                // Endpoint defaults run in their own coroutine, so the sync state update and the
                // sync start below do not wait for them.
                launch(Dispatchers.IO) { endpointProvider.ensureEnvironmentDefaults() }

                updateConnectState(WKConnectStatus.syncMsg, "SyncMsg")
                // Sync runs in its own coroutine under this connection's generation and trace id.
                // Each completion emits the current time on conversationSyncState.
                launch {
                    diagnosticReporter.event(
                        name = "conversation_sync_start",
                        connection =snapshot(),
                        result = "start"
                    )
                    syncOrchestrator.startAfterConnect(
                        connectionGeneration,
                        connectionTraceId
                    ) {
                        conversationSyncState.emit(System.currentTimeMillis())
                    }
                }
            }

            // A kick ends the session for good. Stored messages are deleted, and stopAll clears
            // isCanConnect, so no reconnect follows until something turns connecting back on.
            2 -> {
                markDisconnectedIfCurrent(connectionGeneration, "server_kicked")
                SessionEventFlow.publish(SessionEvent.Kicked(2))
                diagnosticReporter.event(
                    name = "connect_kicked",
                    connection =snapshot(),
                    result = "failure",
                    error = "server_kicked"
                )
                MsgDbManager.get().deleteAll()
                stopWorkManager()
                stopAll()
                updateConnectState(WKConnectStatus.kicked, "ReasonConnectKick")
            }

            else -> {
                // stopAll turns isCanConnect off, so it must be switched back on before
                // requestReconnect; otherwise the request is refused as connect_disabled. The
                // cause starts with "connect_", so the request counts as a handshake retry and is
                // not blocked by an attempt still marked connecting.
                stopWorkManager()
                stopAll()
                consecutiveConnectFailures++
                markDisconnectedIfCurrent(connectionGeneration, "connect_ack_failure_${status.toInt()}")
                diagnosticReporter.failureSummary(
                    snapshot(),
                    "connect_ack_failure_${status.toInt()}",
                    lastSocketError,
                    lastPongTime,
                    reconnectCount,
                    consecutiveConnectFailures
                )
                diagnosticReporter.event(
                    name = "connect_ack_failure",
                    connection =snapshot(),
                    result = "failure",
                    error = "status_${status.toInt()}"
                )
                isCanConnect = true
                requestReconnect(
                    from = "handleLoginStatus",
                    sourceGeneration = connectionGeneration,
                    cause = "connect_ack_failure"
                )
            }
        }
    }

    /**
     * Connect acks go to handleLoginStatus. Pongs update the timing fields, header errors request
     * a reconnect, send acks are ignored, and kicks update the visible state.
     */
    private fun handleMessageEvent(
        event: MessageHandlerEvent
    ) {
        when (event) {
            is MessageHandlerEvent.ConnectAck -> {
                diagnosticReporter.event(
                    name = "connect_ack",
                    connection =snapshot(),
                    result = if (event.statusCode.toInt() == WKConnectStatus.success) "success" else "failure",
                    error = WKConnectStatus.getConnectStatusString(event.statusCode.toInt())
                )
                handleLoginStatus(event.statusCode)
            }

            is MessageHandlerEvent.Pong -> {
                // Example: a ping sent at 1000 and a pong at 1180 give an RTT of 180 ms. A pong
                // with no recorded ping gives 0. Resetting unReceivePongCount marks every sent
                // ping as answered.
                val now = System.currentTimeMillis()
                lastPongTime = now
                lastPongRttMs = if (lastPingTime > 0L) now - lastPingTime else 0L
                unReceivePongCount = 0
                diagnosticReporter.event(
                    name = "heartbeat_pong",
                    connection =snapshot(),
                    result = "success",
                    extra =mapOf(
                        "lastPingTime" to lastPingTime,
                        "lastPongTime" to lastPongTime,
                        "pongRttMs" to lastPongRttMs
                    )
                )
            }

            MessageHandlerEvent.PacketHeaderError -> {
                diagnosticReporter.event(
                    name = "packet_header_error",
                    connection =snapshot(),
                    result = "failure",
                    error = "received_data_reconnect"
                )
                // A header error means the byte stream can no longer be trusted. The cause does
                // not start with "connect_" and is not a replace cause, so a session still
                // Connected is kept and the request is logged as already_connected.
                requestReconnect(
                    from = "receivedData reconnect",
                    sourceGeneration = connectionGeneration,
                    cause = "packet_header_error"
                )
            }

            is MessageHandlerEvent.SendAck -> {}
            is MessageHandlerEvent.Kick -> {
                // Kicked is published for any reason code. Only the three named codes change the
                // visible connect state; any other code leaves it as it was.
                SessionEventFlow.publish(SessionEvent.Kicked(event.disconnectMsg.reasonCode.toInt()))
                when (event.disconnectMsg.reasonCode.toInt()) {
                    REASON_CONNECT_BANNED -> {
                        updateConnectState(WKConnectStatus.kicked, "ReasonConnectBanned")
                    }

                    REASON_EDIT_PASSWORD -> {
                        updateConnectState(WKConnectStatus.kicked, "EditPassword")
                    }

                    REASON_CONNECT_KICK -> {
                        updateConnectState(WKConnectStatus.kicked, "ReasonConnectKick")
                    }
                }
            }
        }
    }

    /**
     * Routes each intent to its handler. Every branch calls plain functions, so the work they
     * launch runs later on this scope.
     */
    internal suspend fun handleRuntimeIntent(intent: WsRuntimeIntent) {
        when (intent) {
            is WsRuntimeIntent.Connect -> startFirstConnect(intent.from)
            is WsRuntimeIntent.Reconnect -> requestReconnect(
                intent.from,
                intent.sourceGeneration,
                intent.cause
            )

            WsRuntimeIntent.Disconnect -> {
                diagnosticReporter.event(
                    name = "manual_disconnect",
                    connection =snapshot(),
                    result = "start"
                )
                stopAll()
            }
            WsRuntimeIntent.Foreground -> handleAppForeground()
            is WsRuntimeIntent.Background -> handleAppBackground(intent.keepAliveMillis)

            is WsRuntimeIntent.HeartbeatTick -> {
                handleHeartbeatTick(intent.generation, intent.from)
            }
            is WsRuntimeIntent.TransportOpen -> handleTransportOpen(
                intent.meta,
                intent.from,
                intent.connection,
                intent.socketOpen
            )
            is WsRuntimeIntent.TransportBytes -> handleTransportBytes(
                intent.meta,
                intent.connection,
                intent.bytes
            )
            is WsRuntimeIntent.TransportClosed -> handleTransportClosed(
                intent.meta,
                intent.connection,
                intent.reason,
                intent.socketOpen
            )
            is WsRuntimeIntent.TransportFailure -> handleTransportFailure(
                intent.meta,
                intent.connection,
                intent.error,
                intent.socketOpen
            )
        }
    }

    /**
     * Accepts the open only if no other connection is stored, the socket id matches and the
     * generation is current. A null stored connection is allowed, which lets an onOpen that
     * arrives before connectSocket stores the returned connection still count. A rejected open
     * completes socketOpen with false, so connectSocket stops waiting at once.
     */
    private fun handleTransportOpen(
        meta: WsConnectionMeta,
        from: String?,
        connection: WsConnection,
        socketOpen: CompletableDeferred<Boolean>
    ) {
        val isValidSocket = connectionLock.withLock {
            val alreadyClosing = connection !== this.connection && this.connection != null
            !alreadyClosing &&
                socketSingleID == meta.socketSingleId &&
                meta.generation == connectionGeneration
        }
        if (!isValidSocket) {
            diagnosticReporter.event(
                name = "connect_callback_invalid",
                connection =snapshot(),
                result = "ignored",
                source = from,
                extra =mapOf("callbackConnectionId" to connection.id)
            )
            socketOpen.complete(false)
            return
        }
        // A successful open clears isReConnecting and the failure streak before completing
        // socketOpen. connectSocket then resumes, moves to authenticating and sends the connect
        // packet.
        markSocketConnected(meta.generation, connection.id)
        isReConnecting = false
        consecutiveConnectFailures = 0
        diagnosticReporter.event(
            name = "connect_socket_success",
            connection =snapshot(),
            result = "success",
            source = from,
            durationMs = System.currentTimeMillis() - meta.startedAtMs
        )
        socketOpen.complete(true)
    }

    /**
     * Bytes from an old generation are answered by closing that socket. Bytes are also dropped
     * without any log while no connection is open or isReConnecting is set. A current-generation
     * socket whose id or identity does not match is closed, and a reconnect is requested.
     */
    private fun handleTransportBytes(
        meta: WsConnectionMeta,
        connection: WsConnection,
        bytes: ByteArray
    ) {
        if (isStaleConnectionCallback(meta.generation, "onBytes", connection)) {
            connection.close()
            return
        }
        if (!connectionIsNull() && !isReConnecting) {
            if (socketSingleID == meta.socketSingleId && this.connection === connection) {
                receivedData(bytes,meta.generation)
            } else {
                reportClientEvent("message_socket_mismatch", meta.generation, connection, "ignored", "socket_id_mismatch")
                connection.close()
                if (isCanConnect) {
                    requestReconnect("onBytes", meta.generation, "socket_id_mismatch")
                }
            }
        }
    }

    /**
     * The close is logged before any filtering. Only the current connection's close completes
     * socketOpen with false, which ends a pending connectSocket wait as "connect_not_success". A
     * reconnect follows unless connecting is disabled or the close came from closeConnect, which
     * has isClosing set.
     */
    private fun handleTransportClosed(
        meta: WsConnectionMeta,
        connection: WsConnection,
        reason: String?,
        socketOpen: CompletableDeferred<Boolean>
    ) {
        reportClientEvent("disconnect_callback", meta.generation, connection, "callback", reason)
        if (isStaleConnectionCallback(meta.generation, "onClosed", connection)) {
            return
        }
        if (this.connection !== connection) {
            reportClientEvent("disconnect_ignored", meta.generation, connection, "ignored", "not_current_connection")
            return
        }
        socketOpen.complete(false)
        markDisconnectedFromCallback(meta.generation, reason ?: "disconnect")
        if (isCanConnect && !isClosing.get()) {
            requestReconnect("onClosed", meta.generation, reason ?: "disconnect")
        }
    }

    /**
     * The failure is recorded first, before the stale check, so even a replaced socket's failure
     * counts toward consecutiveConnectFailures and may trigger self-heal. Stale or foreign
     * failures only release socketOpen.
     */
    private fun handleTransportFailure(
        meta: WsConnectionMeta,
        connection: WsConnection?,
        error: Throwable,
        socketOpen: CompletableDeferred<Boolean>
    ) {
        recordConnectFailure(meta.generation, error.javaClass.simpleName, error)
        reportClientEvent("connect_exception_callback", meta.generation, connection, "failure", error.javaClass.simpleName, error)
        if (connection != null && isStaleConnectionCallback(meta.generation, "onFailure", connection)) {
            socketOpen.complete(false)
            return
        }
        if (connection != null && this.connection !== connection) {
            reportClientEvent("failure_ignored", meta.generation, connection, "ignored", "not_current_connection", error)
            socketOpen.complete(false)
            return
        }
        // Three visible outcomes. A background deferral shows nothing; a retry with network and
        // login shows connecting; anything else shows fail. All three then call requestReconnect,
        // whose own checks decide whether a job is really scheduled.
        socketOpen.complete(false)
        markDisconnectedIfCurrent(meta.generation, "websocket_failure")
        val hasNetwork = NetworkUtil.isNetworkAvailable(appContext)
        val inBackgroundKeepAlive = shouldTryReconnectDuringBackgroundKeepAlive()
        val batteryOptimizationIgnored = isBatteryOptimizationIgnored()
        val errorName = error.javaClass.simpleName
        if (shouldDeferBackgroundReconnectForBatteryOptimization()) {
            diagnosticReporter.event(
                name = "transport_failure_policy",
                connection =snapshot(),
                result = "defer",
                source = "webSocket",
                error = errorName,
                extra =mapOf(
                    "sourceGeneration" to meta.generation,
                    "networkAvailable" to hasNetwork,
                    "inBackgroundKeepAlive" to inBackgroundKeepAlive,
                    "batteryOptimizationIgnored" to batteryOptimizationIgnored,
                    "willRequestReconnect" to true,
                    "willShowConnecting" to false,
                    "waitFor" to "foreground"
                )
            )
        } else if (shouldKeepConnectingAfterTransportFailure()) {
            diagnosticReporter.event(
                name = "transport_failure_retrying",
                connection =snapshot(),
                result = "ignored",
                error = errorName,
                extra =mapOf(
                    "sourceGeneration" to meta.generation,
                    "networkAvailable" to hasNetwork,
                    "inBackgroundKeepAlive" to inBackgroundKeepAlive,
                    "batteryOptimizationIgnored" to batteryOptimizationIgnored,
                    "willRequestReconnect" to true,
                    "willShowConnecting" to true,
                    "reconnectCount" to reconnectCount,
                    "connectFailures" to consecutiveConnectFailures
                )
            )
            updateConnectState(WKConnectStatus.connecting, "Connecting")
        } else {
            diagnosticReporter.event(
                name = "transport_failure_policy",
                connection =snapshot(),
                result = "fail_visible",
                source = "webSocket",
                error = errorName,
                extra =mapOf(
                    "sourceGeneration" to meta.generation,
                    "networkAvailable" to hasNetwork,
                    "inBackgroundKeepAlive" to inBackgroundKeepAlive,
                    "batteryOptimizationIgnored" to batteryOptimizationIgnored,
                    "willRequestReconnect" to true,
                    "willShowConnecting" to false,
                    "reconnectCount" to reconnectCount,
                    "connectFailures" to consecutiveConnectFailures
                )
            )
            updateConnectState(WKConnectStatus.fail, "ReasonAuthFail")
        }
        requestReconnect("webSocket", meta.generation, "websocket_failure")
    }

    /**
     * Answers true if the lock cannot be taken within 3 s, so callers treat an uncertain state as
     * no connection. The lock is released only if it was acquired.
     */
    fun connectionIsNull(): Boolean {
        var lockAcquired = false
        return try {
            lockAcquired = tryLockWithTimeout()
            if (!lockAcquired) {
                diagnosticReporter.event(
                    name = "connection_null_check_failure",
                    connection =snapshot(),
                    result = "failure",
                    error = "lock_timeout"
                )
                true
            } else {
                val current = connection
                current == null || !current.isOpen
            }
        } finally {
            if (lockAcquired) {
                connectionLock.unlock()
            }
        }
    }

    /**
     * The callback fields are merged after the caller's extra map, so a caller key with the same
     * name is overwritten by the callback value.
     */
    fun reportClientEvent(
        name: String,
        dataGeneration: Long,
        connection: Any?,
        result: String? = null,
        error: String? = null,
        throwable: Throwable? = null,
        extra: Map<String, Any?> = emptyMap()
    ) {
        diagnosticReporter.event(
            name,
            snapshot(),
            result,
            error = error,
            throwable = throwable,
            extra = extra + mapOf(
                "callbackGeneration" to dataGeneration,
                "callbackConnectionId" to callbackConnectionId(connection),
                "callbackAttachment" to callbackConnectionAttachment(connection),
                "callbackTimeoutMs" to callbackConnectionTimeout(connection)
            )
        )
    }

    /**
     * WsConnection exposes id directly. Any other object is probed by reflection for getId, and
     * any failure (missing method, wrong return type) yields null, never an exception.
     */
    private fun callbackConnectionId(connection: Any?): String? {
        if (connection is WsConnection) return connection.id
        return runCatching {
            connection?.javaClass?.getMethod("getId")?.invoke(connection) as? String
        }.getOrNull()
    }

    /**
     * Reflection probe; null when the object is null, has no getAttachment method, or the call
     * throws.
     */
    private fun callbackConnectionAttachment(connection: Any?): Any? {
        return runCatching {
            connection?.javaClass?.getMethod("getAttachment")?.invoke(connection)
        }.getOrNull()
    }

    /**
     * Same probing. The cast to Long gives null when the method returns any other type.
     */
    private fun callbackConnectionTimeout(connection: Any?): Long? {
        return runCatching {
            connection?.javaClass?.getMethod("getConnectionTimeoutMillis")?.invoke(connection) as? Long
        }.getOrNull()
    }

    /**
     * True only while the given generation is still current and its phase is ConnectingSocket.
     */
    fun isSocketConnectExpected(generation: Long): Boolean {
        val state = currentConnectionState()
        return state.generation == generation && state.phase == WsSessionPhase.ConnectingSocket
    }

    /**
     * Runs for every reconnect request. Guards run in this order: login, master switch, stale
     * generation, a live session, a running connect or handshake phase, network and battery
     * policy, then a single-plan reservation. Only a request that passes all of them launches a
     * delayed job, and that job re-checks most of these conditions after the delay.
     */
    internal fun requestReconnect(
        from: String, sourceGeneration: Long?, cause: String
    ) {
        diagnosticReporter.event(
            name = "reconnect_request",
            connection =snapshot(),
            source = from,
            error = cause,
            extra =mapOf("sourceGeneration" to sourceGeneration)
        )

        if (UserSpUtils.getToken().isEmpty()) {
            diagnosticReporter.event(
                name = "reconnect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "not_logged_in"
            )
            return
        }
        if (!isCanConnect) {
            diagnosticReporter.event(
                name = "reconnect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "connect_disabled"
            )
            return
        }
        // A null sourceGeneration skips this check. reconnect() passes the generation current when
        // it was called, so queue-driven requests can still go stale.
        if (sourceGeneration != null && sourceGeneration != connectionGeneration) {
            diagnosticReporter.event(
                name = "reconnect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "stale_generation",
                extra =mapOf("sourceGeneration" to sourceGeneration)
            )
            return
        }

        // True for failures raised while connecting. Example: "connect_exception" and
        // "connect_ack_failure" match; "connection_null" does not match the prefix but comes with
        // from "connectSocket". These requests arrive while connectSocket's coroutine still holds
        // isConnecting, so without this bypass the two checks below would drop them.
        val handshakeReconnectRequested = from == "connectSocket" || cause.startsWith("connect_")
        if (isConnected()) {
            if (shouldReplaceConnectedSocketForReconnect(cause)) {
                diagnosticReporter.event(
                    name = "reconnect_replace_connected",
                    connection =snapshot(),
                    result = "start",
                    source = from,
                    error = cause,
                    extra =mapOf("sourceGeneration" to sourceGeneration)
                )
                // A live socket is closed without auto-reconnect, so the close does not queue a
                // second request; this request goes on to schedule the replacement itself.
                closeConnect("health_check_$cause", allowAutoReconnect = false)
            } else {
                diagnosticReporter.event(
                    name = "reconnect_skip",
                    connection =snapshot(),
                    result = "ignored",
                    source = from,
                    error = "already_connected"
                )
                return
            }
        }

        val currentState = currentConnectionState()
        if (isConnecting && !handshakeReconnectRequested) {
            diagnosticReporter.event(
                name = "reconnect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "connecting"
            )
            return
        }
        if (currentState.isConnectingOrAuthenticating && !handshakeReconnectRequested) {
            diagnosticReporter.event(
                name = "reconnect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "connection_phase_in_progress",
                extra =mapOf("phase" to currentState.phase)
            )
            return
        }
        // Returns here when the request is deferred for battery optimization or skipped for lack
        // of network. A background keep-alive with no network still goes on and schedules a probe
        // attempt.
        if (requestReconnectWhenNetworkReady(from, cause)) {
            return
        }

        // Only one plan may be pending. A second request while one waits is dropped as
        // "scheduled", not queued.
        val planId = reserveReconnectPlan() ?: run {
            diagnosticReporter.event(
                name = "reconnect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "scheduled"
            )
            return
        }
        val job =
            launch(
                CoroutineExceptionHandler { _, error ->
                    diagnosticReporter.event(
                        name = "reconnect_failure",
                        connection =snapshot(),
                        result = "failure",
                        source = from,
                        error = cause,
                        throwable = error
                    )
                },
            ) {
                try {
                    // Delay is chosen from reconnectCount before this attempt increments it.
                    // Example: 0 prior attempts wait 1000 ms and 3 wait 4000 ms.
                    val computedDelayMs = calculateReconnectDelay()
                    delay(computedDelayMs)
                    diagnosticReporter.event(
                        name = "reconnect_execute",
                        connection =snapshot(),
                        source = from,
                        error = cause,
                        extra =mapOf(
                            "delayMs" to computedDelayMs,
                            "sourceGeneration" to sourceGeneration
                        )
                    )
                    // Recheck after waiting because the old socket may have recovered or been replaced.
                    if (sourceGeneration != null && sourceGeneration != connectionGeneration) {
                        diagnosticReporter.event(
                            name = "reconnect_skip",
                            connection =snapshot(),
                            result = "ignored",
                            source = from,
                            error = "stale_generation_after_delay",
                            extra =mapOf("sourceGeneration" to sourceGeneration)
                        )
                        return@launch
                    }
                    if (isConnected()) {
                        if (shouldReplaceConnectedSocketForReconnect(cause)) {
                            diagnosticReporter.event(
                                name = "reconnect_replace_connected_after_delay",
                                connection =snapshot(),
                                result = "start",
                                source = from,
                                error = cause,
                                extra =mapOf("sourceGeneration" to sourceGeneration)
                            )
                            closeConnect("health_check_$cause", allowAutoReconnect = false)
                        } else {
                            diagnosticReporter.event(
                                name = "reconnect_skip",
                                connection =snapshot(),
                                result = "ignored",
                                source = from,
                                error = "already_connected_after_delay"
                            )
                            return@launch
                        }
                    }
                    // Unlike the first check, there is no handshake bypass after the delay, so any
                    // attempt still running wins.
                    if (isConnecting) {
                        diagnosticReporter.event(
                            name = "reconnect_skip",
                            connection =snapshot(),
                            result = "ignored",
                            source = from,
                            error = "connecting_after_delay"
                        )
                        return@launch
                    }
                    if (!NetworkUtil.isNetworkAvailable(appContext)) {
                        reportNoNetworkReconnectSkipped(from, cause)
                        return@launch
                    }
                    // Network is available again, so the no-network summary throttle is reset and
                    // the next outage reports at once.
                    lastNoNetworkSummaryAtMs = 0L
                    reconnectCount++
                    diagnosticReporter.event(
                        name = "reconnect_perform",
                        connection =snapshot(),
                        result = "start",
                        source = from,
                        error = cause,
                        extra =mapOf(
                            "networkAvailable" to true,
                            "reconnectCount" to reconnectCount
                        )
                    )
                    // connectSocket only launches the attempt and returns, so the mutex covers
                    // endpoint selection and setup, not the wait for the socket to open.
                    mutex.withLock {
                        val host =
                            endpointProvider.nextEndpoint().also {
                                selectedHost = it
                                selectedPort = null
                            }
                        diagnosticReporter.event(
                            name = "address_selected",
                            connection =snapshot(),
                            result = "success",
                            source = from,
                            extra =mapOf("selectedBy" to "reconnect")
                        )

                        connectSocket(host, from)
                    }
                } finally {
                    // Runs on every exit, including early returns and cancellation, so a later
                    // request can reserve a new plan. clearIfCurrent keeps this from wiping out a
                    // plan reserved after this one.
                    clearReconnectPlanIfCurrent(planId)
                }
            }
        // The job is bound after launch, so cancelPendingReconnect can cancel a job that is still
        // in its delay.
        bindReconnectJob(planId, job)
    }

    /**
     * Returns true when the caller must stop. Battery deferral wins first and also stops the
     * background heartbeat. With network available the waiting flag is cleared and the caller goes
     * on. Without network, a background keep-alive still goes on as a probe, while anything else
     * is reported as skipped.
     */
    private fun requestReconnectWhenNetworkReady(from: String, cause: String): Boolean {
        val hasNetwork = NetworkUtil.isNetworkAvailable(appContext)
        val inBackgroundKeepAlive = shouldTryReconnectDuringBackgroundKeepAlive()
        val batteryOptimizationIgnored = isBatteryOptimizationIgnored()
        val policySnapshot = snapshot()
        val backgroundReconnectAllowed = !inBackgroundKeepAlive || batteryOptimizationIgnored
        diagnosticReporter.event(
            name = "reconnect_policy_decision",
            connection =policySnapshot,
            result = "evaluate",
            source = from,
            error = cause,
            extra =mapOf(
                "networkAvailable" to hasNetwork,
                "inBackgroundKeepAlive" to inBackgroundKeepAlive,
                "batteryOptimizationIgnored" to batteryOptimizationIgnored,
                "backgroundReconnectAllowed" to backgroundReconnectAllowed,
                "remainingMs" to backgroundKeepAliveRemainingMs(),
                "reconnectCount" to reconnectCount,
                "connectFailures" to consecutiveConnectFailures,
                "lastSocketError" to lastSocketError
            )
        )

        if (shouldDeferBackgroundReconnectForBatteryOptimization()) {
            reportBackgroundReconnectDeferredByBatteryOptimization(from, cause)
            stopHeartbeatAfterBackgroundReconnectDeferred()
            return true
        }

        if (hasNetwork) {
            waitingForNetworkReconnect = false
            return false
        }

        if (inBackgroundKeepAlive) {
            diagnosticReporter.event(
                name = "background_keepalive_network_probe",
                connection =snapshot(),
                result = "start",
                source = from,
                error = cause,
                extra =mapOf(
                    "deadlineMs" to backgroundKeepAliveDeadlineMs,
                    "remainingMs" to backgroundKeepAliveRemainingMs(),
                    "batteryOptimizationIgnored" to batteryOptimizationIgnored,
                    "networkAvailable" to false
                )
            )
            return false
        }

        reportNoNetworkReconnectSkipped(from, cause)
        return true
    }

    /**
     * Diagnostics only. batteryOptimizationIgnored is written as false because this path is
     * reached only when battery optimization still applies.
     */
    private fun reportBackgroundReconnectDeferredByBatteryOptimization(from: String, cause: String) {
        diagnosticReporter.event(
            name = "background_reconnect_deferred",
            connection =snapshot(),
            result = "ignored",
            source = from,
            error = "battery_optimization_restricted",
            extra =mapOf(
                "requestCause" to cause,
                "waitFor" to "foreground",
                "remainingMs" to backgroundKeepAliveRemainingMs(),
                "deadlineMs" to backgroundKeepAliveDeadlineMs,
                "batteryOptimizationIgnored" to false,
                "networkAvailable" to NetworkUtil.isNetworkAvailable(appContext),
                "reconnectCount" to reconnectCount,
                "connectFailures" to consecutiveConnectFailures,
                "lastSocketError" to lastSocketError
            )
        )
    }

    /**
     * Arms network recovery: the waiting flag plus a registered network callback let
     * onNetworkMaybeAvailable connect as soon as a network appears. The no-network state is shown
     * only in the foreground. The detailed summary is limited to one per 30 s; for example,
     * requests at 0 s, 10 s and 31 s produce summaries at 0 s and 31 s.
     */
    private fun reportNoNetworkReconnectSkipped(from: String, cause: String) {
        waitingForNetworkReconnect = true
        SessionEventFlow.publish(SessionEvent.NetworkUnavailable)
        ensureNetworkCallbackRegistered()
        val networkUnknownInBackground = !isAppForeground
        // Only show the no-network state while in the foreground.
        if (networkUnknownInBackground.not()) {
            updateConnectState(WKConnectStatus.noNetwork, "NoNetwork")
        }
        val now = System.currentTimeMillis()
        if (lastNoNetworkSummaryAtMs == 0L ||
            now - lastNoNetworkSummaryAtMs >= NO_NETWORK_SUMMARY_INTERVAL_MS
        ) {
            lastNoNetworkSummaryAtMs = now
            if (isAppForeground) {
                diagnosticReporter.failureSummary(
                    snapshot(),
                    "network_unavailable",
                    lastSocketError,
                    lastPongTime,
                    reconnectCount,
                    consecutiveConnectFailures
                )
            } else {
                diagnosticReporter.event(
                    name = "network_state_unavailable",
                    connection =snapshot(),
                    result = "ignored",
                    source = from,
                    error = "background_active_network_null",
                    extra =mapOf(
                        "requestCause" to cause,
                        "lastPongTime" to lastPongTime,
                        "reconnectCount" to reconnectCount,
                        "connectFailures" to consecutiveConnectFailures
                    )
                )
            }
        }
        diagnosticReporter.event(
            name = "reconnect_skip",
            connection =snapshot(),
            result = "ignored",
            source = from,
            error = if (isAppForeground) "network_unavailable" else "background_network_state_unavailable",
            extra =mapOf(
                "requestCause" to cause,
                "waitFor" to if (isAppForeground) "network_or_next_heartbeat" else "foreground_or_network"
            )
        )
    }

    /**
     * Registers at most once; the null check runs under networkCallbackLock. If registration
     * throws, the field is reset to null so a later call tries again. Both callbacks only signal a
     * possible recovery; onNetworkMaybeAvailable makes the real decision.
     */
    private fun ensureNetworkCallbackRegistered() {
        synchronized(networkCallbackLock) {
            if (networkCallback != null) return
            val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback =
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        onNetworkMaybeAvailable("onAvailable")
                    }

                    override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities
                    ) {
                        // Capability changes matter only when the network reports internet
                        // capability.
                        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            onNetworkMaybeAvailable("onCapabilitiesChanged")
                        }
                    }
                }
            networkCallback = callback
            try {
                connectivityManager.registerDefaultNetworkCallback(callback)
                diagnosticReporter.event(
                    name = "network_callback_registered",
                    connection =snapshot(),
                    result = "success"
                )
            } catch (e: Exception) {
                networkCallback = null
                diagnosticReporter.event(
                    name = "network_callback_register_failure",
                    connection =snapshot(),
                    result = "failure",
                    throwable = e
                )
            }
        }
    }

    private fun createTransport(): WsTransport {
        return OkHttpWsTransport()
    }

    /**
     * The endpoint is chosen before taking initLock. Inside the lock the reconnect count is reset
     * and connecting is re-enabled, so an explicit connect also revives a session that stopAll
     * disabled. Failures while preparing are only logged and do not schedule a reconnect.
     */
    fun startFirstConnect(from: String) {
        launch(
            CoroutineExceptionHandler { _, error ->
                diagnosticReporter.event(
                    name = "connect_prepare_failure",
                    connection =snapshot(),
                    result = "failure",
                    source = from,
                    throwable = error
                )
            },
        ) {
            diagnosticReporter.event(
                name = "connect_prepare",
                connection =snapshot(),
                result = "start",
                source = from
            )
            val host = endpointProvider.nextEndpoint()
            selectedHost = host
            selectedPort = null
            diagnosticReporter.event(
                name = "address_selected",
                connection =snapshot(),
                result = "success",
                source = from,
                extra =mapOf("selectedBy" to "startFirstConnect")
            )
            initLock.withLock {
                reconnectCount = 0
                isCanConnect = true
                lastRequestId = UUID.randomUUID().toString().replace("-", "")
                connectSocket(host, from)
            }
        }
    }

    /**
     * Heartbeat timing is reset before the connecting guard, so a call refused as
     * already_connecting has still cleared the ping and pong state. A live connection is closed
     * without auto-reconnect, so its close does not race this attempt with a second request.
     */
    private fun connectSocket(host: String, from: String) {
        unReceivePongCount = 0
        lastPingTime = 0L
        lastPongTime = 0L
        lastPongRttMs = 0L
        selectedHost = host
        selectedPort = null
        if (!setConnectingState(true)) {
            diagnosticReporter.event(
                name = "connect_skip",
                connection =snapshot(),
                result = "ignored",
                source = from,
                error = "already_connecting"
            )
            return
        }
        closeCurrentConnectionIfNeeded("replaceConnection", allowAutoReconnect = false)

        val socketId = UUID.randomUUID().toString().replace("-", "")
        // The generation comes from generationCounter, not from the state store, so it always
        // increases, even after a failed attempt.
        val generation = generationCounter.incrementAndGet()
        val traceId = "ws-$generation-${socketId.take(8)}"
        val meta = WsConnectionMeta(
            generation,
            traceId,
            from,
            host,
            null,
            socketId
        )
        // Starting the new state makes this generation current through syncLegacyState, so
        // callbacks and ticks tied to the previous socket become stale from here on.
        beginConnectionState(meta)
        diagnosticReporter.event(
            name = "connect_start",
            connection =snapshot(),
            source = from
        )
        launch(
            CoroutineExceptionHandler { _, error ->
                recordConnectFailure(generation, "connect_exception", error)
                markDisconnectedIfCurrent(generation, "connect_exception")
                diagnosticReporter.event(
                    name = "connect_failure",
                    connection =snapshot(),
                    result = "failure",
                    source = from,
                    durationMs = System.currentTimeMillis() - meta.startedAtMs,
                    throwable = error
                )
                diagnosticReporter.failureSummary(
                    snapshot(),
                    "connect_exception",
                    lastSocketError,
                    lastPongTime,
                    reconnectCount,
                    consecutiveConnectFailures
                )
                requestReconnect("connectSocket", generation, "connect_exception")
            },
        ) {
            try {
                updateConnectState(WKConnectStatus.connecting, "Connecting")
                val socketOpen = CompletableDeferred<Boolean>()
                try {
                    // Listener callbacks capture this attempt's meta and socketOpen and only
                    // dispatch intents, so every transport event is judged later against the
                    // generation current at that time.
                    val listener = object : WsTransportListener {
                        override fun onOpen(connection: WsConnection) {
                            runtimeActor.dispatch(WsRuntimeIntent.TransportOpen(meta, from, connection, socketOpen))
                        }

                        override fun onBytes(connection: WsConnection, bytes: ByteArray) {
                            runtimeActor.dispatch(WsRuntimeIntent.TransportBytes(meta, connection, bytes))
                        }

                        override fun onClosed(connection: WsConnection, reason: String?) {
                            runtimeActor.dispatch(WsRuntimeIntent.TransportClosed(meta, connection, reason, socketOpen))
                        }

                        override fun onFailure(connection: WsConnection?, error: Throwable) {
                            runtimeActor.dispatch(WsRuntimeIntent.TransportFailure(meta, connection, error, socketOpen))
                        }
                    }
                    val connection = transport.connect(WsEndpoint(host, socketId), listener)
                    // The connection and socket id are stored together under the lock, so
                    // handleTransportOpen and handleTransportBytes never see one updated without
                    // the other.
                    connectionLock.withLock {
                        this@WsConnectionManager.connection = connection
                        socketSingleID = socketId
                    }
                    // Waits up to 5 s for handleTransportOpen. false means the open was rejected,
                    // or the socket closed or failed first; null means the timeout expired. Only a
                    // true result moves on to authenticating and sending the connect packet.
                    val opened = withTimeoutOrNull(SOCKET_OPEN_TIMEOUT_MS) { socketOpen.await() } == true
                    if (opened) {
                        markAuthenticating(generation)
                        sendPacket(WKConnectMsg())
                    } else {
                        // A completed deferred means a callback said no, giving
                        // "connect_not_success"; an uncompleted one means the 5 s ran out. Both
                        // reasons pass maybeSelfHealNetwork's timeout or not_success filter.
                        val reason = if (socketOpen.isCompleted) "connect_not_success" else "socket_open_timeout"
                        recordConnectFailure(generation, reason)
                        markDisconnectedIfCurrent(generation, reason)
                        diagnosticReporter.event(
                            name = "connect_timeout",
                            connection =snapshot(),
                            result = "failure",
                            source = from,
                            error = reason,
                            durationMs = System.currentTimeMillis() - meta.startedAtMs
                        )
                        if (this@WsConnectionManager.connection == null) {
                            diagnosticReporter.event(
                                name = "connect_state_invalid",
                                connection =snapshot(),
                                result = "failure",
                                source = from,
                                error = "connection_null"
                            )
                        }
                        requestReconnect("connectSocket", generation, if (this@WsConnectionManager.connection == null) "connection_null" else reason)
                    }
                } catch (e: Exception) {
                    recordConnectFailure(generation, "connect_exception", e)
                    markDisconnectedIfCurrent(generation, "connect_exception")
                    diagnosticReporter.event(
                        name = "connect_exception",
                        connection =snapshot(),
                        result = "failure",
                        source = from,
                        durationMs = System.currentTimeMillis() - meta.startedAtMs,
                        throwable = e
                    )
                    diagnosticReporter.failureSummary(
                        snapshot(),
                        "connect_exception",
                        lastSocketError,
                        lastPongTime,
                        reconnectCount,
                        consecutiveConnectFailures
                    )
                    requestReconnect("connectSocket", generation, "connect_exception")
                }
            } finally {
                // Clearing the connecting flag in finally lets later attempts start even after an
                // exception. The reconnect requested above relies on the handshake bypass because
                // this line has not run yet.
                setConnectingState(false)
            }
        }
    }

    private fun closeCurrentConnectionIfNeeded(reason: String, allowAutoReconnect: Boolean) {
        if (connection == null) return
        closeConnect(reason, allowAutoReconnect)
    }

    /**
     * isClosing lets only one close run at a time; a second close while one is running is dropped.
     * The connection is detached under the lock, then closed in a coroutine with a 5 s bound, so
     * callers never block on close(). The captured generation ties the final state update and any
     * auto-reconnect to the session that was being closed.
     */
    private fun closeConnect(reason: String = "unspecified", allowAutoReconnect: Boolean = true) {
        val generation = connectionGeneration
        diagnosticReporter.event(
            name = "close_request",
            connection =snapshot(),
            error = reason,
            extra =mapOf("allowAutoReconnect" to allowAutoReconnect)
        )
        if (!isClosing.compareAndSet(false, true)) {
            diagnosticReporter.event(
                name = "close_skip",
                connection =snapshot(),
                result = "ignored",
                error = "already_closing"
            )
            return
        }
        markClosing(reason)
        var lockAcquired = false
        val closingConnection: WsConnection = try {
            lockAcquired = tryLockWithTimeout()
            if (!lockAcquired) {
                diagnosticReporter.event(
                    name = "close_skip",
                    connection =snapshot(),
                    result = "failure",
                    error = "lock_timeout"
                )
                // Every early return resets isClosing; otherwise later closes would be refused as
                // already_closing.
                isClosing.set(false)
                return
            }
            if (connection == null) {
                isClosing.set(false)
                markDisconnectedIfCurrent(generation, "connection_null")
                diagnosticReporter.event(
                    name = "close_skip",
                    connection =snapshot(),
                    result = "ignored",
                    error = "connection_null"
                )
                return
            }
            val current = connection!!
            connection = null
            diagnosticReporter.event(
                name = "close_start",
                connection =snapshot(),
                error = reason,
                extra =mapOf("closingConnectionId" to current.id)
            )
            current
        } finally {
            if (lockAcquired) {
                connectionLock.unlock()
            }
        }
        launch(
            CoroutineExceptionHandler { _, error ->
                isClosing.set(false)
                markDisconnectedIfCurrent(generation, reason)
                diagnosticReporter.event(
                    name = "close_failure",
                    connection =snapshot(),
                    result = "failure",
                    error = reason,
                    throwable = error
                )
            },
        ) {
            try {
                withTimeoutOrNull(CONNECTION_CLOSE_TIMEOUT_MS) {
                    closingConnection.close()
                }
                markDisconnectedIfCurrent(generation, reason)
                diagnosticReporter.event(
                    name = "close_complete",
                    connection =snapshot(),
                    result = "success",
                    error = reason
                )
            } finally {
                isClosing.set(false)
            }
            // Checked after isClosing is reset, so the requested reconnect is not mistaken for a
            // close still in progress. stopAll clears isCanConnect before it calls here, so
            // stopAll never triggers this reconnect.
            if (allowAutoReconnect && isCanConnect) {
                requestReconnect("closeConnect", generation, reason)
            }
        }
    }

    /**
     * Store transitions that return true are copied into the mirrored fields. A false result means
     * the generation no longer matches, so the mirror is left as it is.
     */
    private fun beginConnectionState(meta: WsConnectionMeta) {
        syncLegacyState(connectionStateStore.startConnecting(meta))
    }

    private fun markAuthenticating(generation: Long) {
        if (connectionStateStore.markAuthenticating(generation)) {
            syncLegacyState(connectionStateStore.current())
        }
    }

    private fun markConnected(generation: Long, connectionId: String?) {
        if (connectionStateStore.markConnected(generation, connectionId)) {
            syncLegacyState(connectionStateStore.current())
        }
    }

    private fun markSocketConnected(generation: Long, connectionId: String) {
        if (connectionStateStore.markSocketConnected(generation, connectionId)) {
            syncLegacyState(connectionStateStore.current())
        }
    }

    private fun markClosing(reason: String) {
        syncLegacyState(connectionStateStore.markClosing(reason))
    }

    /**
     * The disconnected event is published only when the store accepts the change, so a stale
     * generation neither changes the state nor emits an event.
     */
    internal fun markDisconnectedIfCurrent(generation: Long, reason: String) {
        if (connectionStateStore.markDisconnectedIfCurrent(generation, reason)) {
            syncLegacyState(connectionStateStore.current())
            SessionEventFlow.publish(SessionEvent.Disconnected(reason, generation))
        }
    }

    /**
     * Public variant with the same behavior, used by handleTransportClosed.
     */
    fun markDisconnectedFromCallback(generation: Long, reason: String) {
        if (connectionStateStore.markDisconnectedIfCurrent(generation, reason)) {
            syncLegacyState(connectionStateStore.current())
            SessionEventFlow.publish(SessionEvent.Disconnected(reason, generation))
        }
    }

    /**
     * Copies the store's view into the volatile mirror fields read by snapshots, callbacks and
     * generation checks.
     */
    private fun syncLegacyState(state: WsSessionState) {
        connectionGeneration = state.generation
        connectionTraceId = state.traceId
        connectionFrom = state.from
        selectedHost = state.host
        selectedPort = state.port
        socketSingleID = state.socketId
    }

    override fun currentConnectionState(): WsSessionState = connectionStateStore.current()

    override fun getActiveConnection(): WsConnection? = connection

    /**
     * The connection id prefers the live socket and falls back to the one in the store. Host and
     * port prefer the store and fall back to the selected endpoint.
     */
    fun snapshot(): WsConnectionSnapshot {
        val state = currentConnectionState()
        return WsConnectionSnapshot(
            state.generation,
            state.traceId,
            state.from,
            state.phase,
            isAppForeground,
            state.socketId,
            connection?.id ?: state.connectionId,
            endpointProvider.getCurrentEndpoint(),
            AddressManager.currentUseApi,
            state.host ?: selectedHost,
            state.port ?: selectedPort,
            isConnected(),
            isConnecting,
            isClosing.get(),
            hasPendingReconnect(),
            unReceivePongCount
        )
    }

    /**
     * Compares only against connectionGeneration; connection identity is checked separately by
     * callers. Returns true, with a log entry, when the callback belongs to an older or newer
     * generation.
     */
    fun isStaleConnectionCallback(dataGeneration: Long, name: String, connection: Any?): Boolean {
        val stale = dataGeneration != connectionGeneration
        if (stale) {
            diagnosticReporter.event(
                name = "stale_callback",
                connection =snapshot(),
                result = "ignored",
                error = name,
                extra =mapOf(
                    "callbackGeneration" to dataGeneration,
                    "callbackConnectionId" to callbackConnectionId(connection)
                )
            )
        }
        return stale
    }

    /**
     * The check and the set happen inside one synchronized block, so among callers of this method
     * only one can get true for connecting. Clearing the flag always succeeds.
     */
    internal fun setConnectingState(connecting: Boolean): Boolean {
        synchronized(connectionLock) {
            if (connecting && isConnecting) return false
            this.isConnecting = connecting
            return true
        }
    }

    /**
     * Returns false during ConnectingSocket or authentication, so callers do not start another
     * connect then. Otherwise it is true unless the socket is open and the phase is Connected.
     */
    fun isNotConnected(): Boolean {
        val state = currentConnectionState()
        if (state.isConnectingOrAuthenticating) return false
        return !(connection?.isOpen == true && state.phase == WsSessionPhase.Connected)
    }

    /**
     * Needs both an open socket and the Connected phase, which is reached only after a successful
     * connect ack. An open but unauthenticated socket does not count.
     */
    override fun isConnected(): Boolean {
        return connection?.isOpen == true && currentConnectionState().phase == WsSessionPhase.Connected
    }

    /**
     * Goes through the actor with the current generation, so if a new connection replaces this one
     * before the intent is handled, the request is dropped as stale.
     */
    override fun reconnect(from: String, cause: String) {
        runtimeActor.dispatch(WsRuntimeIntent.Reconnect(from, cause, connectionGeneration))
    }

    /**
     * Any recorded failure may lead to self-heal, which can replace the transport and clear the
     * current connection.
     */
    private fun recordConnectFailure(generation: Long, reason: String, error: Throwable? = null) {
        lastSocketError = if (error != null) "${error.javaClass.simpleName}:${error.message}" else reason
        consecutiveConnectFailures++
        maybeSelfHealNetwork(generation, reason, error)
    }

    /**
     * Runs only for timeout-like or "failed to connect" errors after at least 3 consecutive
     * failures, and at most once per 30 s. Inside the cooldown it only pushes the slow-retry
     * window 30 s ahead. A run replaces the transport. The current connection is closed and
     * cleared only if the failing generation is still current.
     */
    private fun maybeSelfHealNetwork(generation: Long, reason: String, error: Throwable?) {
        // Only timeout-like reasons, "not_success" reasons, timeout exception types, or "failed to
        // connect" messages qualify. For example, "socket_open_timeout" qualifies, while a
        // closed-by-server reason does not.
        val networkOrTlsLike = reason.contains("timeout", true) ||
            reason.contains("not_success", true) ||
            error?.javaClass?.simpleName?.contains("Timeout", true) == true ||
            error?.message.orEmpty().contains("failed to connect", true)
        if (networkOrTlsLike.not()) return
        if (consecutiveConnectFailures < 3) return

        if (shouldAllowNetworkSelfHeal().not()) {
            diagnosticReporter.event(
                name = "network_self_heal_skip",
                connection =snapshot(),
                result = "ignored",
                error = "background_reconnect_deferred",
                extra =mapOf(
                    "requestCause" to reason,
                    "sourceGeneration" to generation,
                    "connectFailures" to consecutiveConnectFailures,
                    "batteryOptimizationIgnored" to isBatteryOptimizationIgnored()
                )
            )
            return
        }

        val now = System.currentTimeMillis()
        // Example: a heal at time T and another qualifying failure at T + 10 s falls inside the
        // cooldown; it only moves the slow-retry window to T + 10 s + 30 s.
        if (now - lastNetworkSelfHealAtMs < NETWORK_SELF_HEAL_COOLDOWN_MS) {
            businessNetworkSlowRetryUntilMs = now + BUSINESS_NETWORK_SLOW_RETRY_MS
            diagnosticReporter.event(
                name = "network_self_heal_skip",
                connection =snapshot(),
                result = "ignored",
                error = "cooldown",
                extra =mapOf(
                    "requestCause" to reason,
                    "sourceGeneration" to generation,
                    "connectFailures" to consecutiveConnectFailures,
                    "slowRetryUntilMs" to businessNetworkSlowRetryUntilMs
                )
            )
            return
        }
        lastNetworkSelfHealAtMs = now
        // In the background a heal also starts the slow-retry window, so the following background
        // reconnects wait MAX_RECONNECT_DELAY; in the foreground, retries keep their normal
        // backoff.
        if (isAppForeground.not()) {
            businessNetworkSlowRetryUntilMs = now + BUSINESS_NETWORK_SLOW_RETRY_MS
        }

        val dnsSnapshot = buildDnsDiagnostics()
        diagnosticReporter.event(
            name = "network_self_heal",
            connection =snapshot(),
            result = "start",
            error = reason,
            extra =mapOf(
                "sourceGeneration" to generation,
                "connectFailures" to consecutiveConnectFailures,
                "recreatedTransport" to true,
                "foregroundFastRetry" to isAppForeground
            ) + dnsSnapshot
        )
        // The new transport takes effect for the next connectSocket. The old connection is closed
        // and cleared only while the failing generation is still current, so a newer session that
        // has already started is left alone.
        transport = createTransport()
        try {
            if (generation == connectionGeneration) connection?.close()
        } catch (closeError: Throwable) {
            diagnosticReporter.event(
                name = "network_self_heal_close_failure",
                connection =snapshot(),
                result = "failure",
                error = reason,
                throwable = closeError
            )
        }
        connectionLock.withLock {
            if (generation == connectionGeneration) {
                connection = null
                socketSingleID = null
            }
        }
    }

    /**
     * Resolves every known endpoint host for the self-heal log. It reports hosts sharing an IP,
     * private IPs found, and whether both lists are non-empty. Lookup errors are kept as
     * "error:<type>" entries but left out of the IP analysis. Resolution uses InetAddress on the
     * calling thread.
     */
    private fun buildDnsDiagnostics(): Map<String, Any?> {
        val candidates = (endpointProvider.endpointsForDiagnostics() + AddressManager.currentUseApi)
            .filter { it.isNotBlank() }
            .distinct()
        val dnsResults = candidates.mapNotNull { raw ->
            val host = hostFromUrl(raw) ?: return@mapNotNull null
            val resolved = runCatching {
                InetAddress.getAllByName(host).mapNotNull { it.hostAddress }
            }.getOrElse { listOf("error:${it.javaClass.simpleName}") }
            host to resolved
        }
        val flatIpToHosts = dnsResults
            .flatMap { (host, ips) -> ips.map { ip -> ip to host } }
            .filterNot { (ip, _) -> ip.startsWith("error:") }
            .groupBy({ it.first }, { it.second })
        // An IP counts as shared when at least two distinct hosts resolve to it. privateShared
        // only means both lists are non-empty, not that a shared IP is itself private.
        val sharedIps = flatIpToHosts.filterValues { it.distinct().size > 1 }.keys
        val privateIps = flatIpToHosts.keys
            .filter { ip -> isPrivateIpv4(ip) }
        val privateShared = sharedIps.isNotEmpty() && privateIps.isNotEmpty()
        return mapOf(
            "dnsResults" to dnsResults.joinToString(";") { "${it.first}=${it.second.joinToString(",")}" },
            "dnsSharedIps" to sharedIps.joinToString(",").takeIf { it.isNotBlank() },
            "dnsPrivateIps" to privateIps.joinToString(",").takeIf { it.isNotBlank() },
            "dnsPrivateShared" to privateShared
        )
    }

    private fun hostFromUrl(raw: String): String? = runCatching {
        val normalized = if (raw.contains("://")) raw else "http://$raw"
        URI(normalized).host
    }.getOrNull()

    /**
     * Only dotted IPv4 with four numeric parts is checked, so IPv6 text gives false. Matches first
     * octet 10, 172 with a second octet of 16–31, 192.168, and loopback 127; for example,
     * 172.20.x.x passes and 172.32.x.x fails.
     */
    private fun isPrivateIpv4(ip: String): Boolean {
        val parts = ip.split('.').mapNotNull { it.toIntOrNull() }
        if (parts.size != 4) return false
        val first = parts[0]
        val second = parts[1]
        return first == 10 ||
            (first == 172 && second in 16..31) ||
            (first == 192 && second == 168) ||
            first == 127
    }

    /**
     * A live session just gets a ping probe. Otherwise it reconnects only when a reconnect was
     * skipped for lack of network, connecting is enabled, the user is logged in, no attempt is
     * running and the network is really available. The reconnect count is reset so the next
     * backoff starts short, and any pending delayed reconnect is cancelled in favor of an
     * immediate Connect.
     */
    private fun onNetworkMaybeAvailable(from: String) {
        if (isConnected()) {
            sendHeartbeatProbe("networkAvailable")
            return
        }
        if (!waitingForNetworkReconnect || !isCanConnect || UserSpUtils.getToken().isEmpty()) return
        if (isConnected() || isConnecting || !NetworkUtil.isNetworkAvailable(appContext)) return
        waitingForNetworkReconnect = false
        reconnectCount = 0
        diagnosticReporter.event(
            name = "network_reconnect_takeover",
            connection =snapshot(),
            result = "start",
            source = from,
            error = "network_available"
        )
        if (hasPendingReconnect()) {
            cancelPendingReconnect("networkAvailable")
        }
        runtimeActor.dispatch(WsRuntimeIntent.Connect("networkAvailable"))
    }

    /**
     * Sends nothing unless the session is Connected. The ping sets lastPingTime through
     * onPacketSent, so the next tick's pong check measures from this probe.
     */
    private fun sendHeartbeatProbe(source: String) {
        if (!isConnected()) return
        diagnosticReporter.event(
            name = "heartbeat_probe",
            connection =snapshot(),
            result = "send",
            source = source,
            extra =mapOf(
                "lastPingTime" to lastPingTime,
                "lastPongTime" to lastPongTime,
                "pongRttMs" to lastPongRttMs
            )
        )
        sendPacket(WKPingMsg())
    }

    /**
     * A null message returns false without reaching the queue. Otherwise the result is whatever
     * the outbound queue reports.
     */
    fun sendPacket(msg: WKBaseMsg?): Boolean {
        if (msg == null) return false
        return outboundQueue.send(msg)
    }

    /**
     * Does nothing when logged out. isCanConnect is cleared right away, before the actor runs
     * stopAll, so reconnect requests handled in between are already refused.
     */
    fun disconnect() {
        if (UserSpUtils.getToken().isEmpty()) return
        isCanConnect = false
        runtimeActor.dispatch(WsRuntimeIntent.Disconnect)
    }

    /**
     * The disconnect is dispatched, so it may finish after the later steps here. Resetting the
     * replay cache keeps new collectors of conversationState from seeing the last session's
     * status.
     */
    fun logoutDisconnect() {
        diagnosticReporter.event(
            name = "logout_disconnect",
            connection =snapshot(),
            result = "start"
        )
        stopWorkManager()
        disconnect()
        OnLineCmdManager.destroy()
        MessageHandler.saveReceiveMsg()
        conversationState.resetReplayCache()
        MsgDbManager.get().deleteAll()
    }

    fun connect(from: String) {
        runtimeActor.dispatch(WsRuntimeIntent.Connect(from))
    }

    /**
     * Business packets need the full Connected phase, which comes after the connect ack.
     */
    override fun canSendBusinessPacket(): Boolean {
        return isConnected()
    }

    /**
     * The connect packet needs only an open socket plus the store's permission, so it can go out
     * during authentication.
     */
    override fun canSendConnectPacket(): Boolean {
        return connection?.isOpen == true && currentConnectionState().canSendConnectPacket
    }

    /**
     * A fair lock tried for up to 3 s. An interrupt is reported, the thread's interrupt flag is
     * restored, and false is returned, so callers treat it like a timeout.
     */
    override fun tryLockWithTimeout(): Boolean {
        return try {
            connectionLock.tryLock(LOCK_TIMEOUT, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            diagnosticReporter.event(
                name = "connection_lock_interrupted",
                connection =snapshot(),
                result = "failure",
                throwable = e
            )
            Thread.currentThread().interrupt()
            false
        }
    }

    /**
     * Callers must pair this with a successful tryLockWithTimeout; ReentrantLock throws if the
     * current thread does not hold the lock.
     */
    override fun unlockConnectionLock() {
        connectionLock.unlock()
    }

    /**
     * Only packets of type 7 update lastPingTime and the unanswered count; every other type leaves
     * heartbeat timing untouched.
     */
    override fun onPacketSent(packetType: Short) {
        if (packetType.toInt() == 7) {
            lastPingTime = System.currentTimeMillis()
            unReceivePongCount++
        }
    }

    /**
     * Emits in a new coroutine so callers never suspend. With 64 extra buffer slots, a slow
     * collector rarely delays the emit.
     */
    fun updateConnectState(state: Int, reason: String) {
        launch {
            conversationState.emit(ConnectStatusMsg(state, reason))
        }
    }

    /**
     * Does nothing when no host is selected. Gives "host:port" when a port is known, otherwise the
     * bare host.
     */
    private fun updateCurrentEndpointFromSelectedAddress() {
        val host = selectedHost ?: return
        val port = selectedPort
        endpointProvider.setCurrentEndpoint(if (port != null) "$host:$port" else host)
    }

    /**
     * One second after a foreground change it checks again. It connects only if the app is still
     * in the foreground, logged in, not connecting, without a pending reconnect, and not
     * connected, using the same source label as handleAppForeground.
     */
    private fun verifyForegroundConnectionLater() {
        launch(
            CoroutineExceptionHandler { _, error ->
                diagnosticReporter.event(
                    name = "foreground_verify_failure",
                    connection =snapshot(),
                    result = "failure",
                    throwable = error
                )
            },
        ) {
            delay(1000)
            if (!isAppForeground || UserSpUtils.getToken().isEmpty()) return@launch
            if (isConnecting) {
                diagnosticReporter.event(
                    name = "foreground_verify_skip",
                    connection =snapshot(),
                    result = "ignored",
                    error = "connecting"
                )
                return@launch
            }
            if (hasPendingReconnect()) {
                diagnosticReporter.event(
                    name = "foreground_verify_skip",
                    connection =snapshot(),
                    result = "ignored",
                    error = "reconnect_scheduled"
                )
                return@launch
            }
            if (isNotConnected()) {
                diagnosticReporter.failureSummary(
                    snapshot(),
                    "foreground_verify_disconnected",
                    lastSocketError,
                    lastPongTime,
                    reconnectCount,
                    consecutiveConnectFailures
                )
                diagnosticReporter.event(
                    name = "foreground_verify_reconnect",
                    connection =snapshot(),
                    result = "start",
                    error = "disconnected"
                )
                runtimeActor.dispatch(WsRuntimeIntent.Connect("回到前台"))
            }
        }
    }

    private fun hasPendingReconnect(): Boolean {
        return reconnectController.hasPending()
    }

    /**
     * A non-null plan id means this caller now owns the only pending reconnect.
     */
    private fun reserveReconnectPlan(): Long? {
        val planId = reconnectController.reservePlan()
        if (planId != null) {
            isReConnecting = false
        }
        return planId
    }

    /**
     * isReConnecting is cleared only when the finished job's plan is still the current one.
     */
    private fun clearReconnectPlanIfCurrent(planId: Long) {
        if (reconnectController.clearIfCurrent(planId)) {
            isReConnecting = false
        }
    }

    private fun bindReconnectJob(planId: Long, job: Job) {
        reconnectController.bindJob(planId, job)
    }

    /**
     * Cancels the pending job, if any, and clears isReConnecting even when nothing was pending.
     */
    private fun cancelPendingReconnect(reason: String) {
        reconnectController.cancelPending()?.cancel()
        isReConnecting = false
        diagnosticReporter.event(name = "reconnect_cancel", connection =snapshot(), result = "success", error = reason)
    }

    /**
     * In the background, within the slow-retry window, the delay is always 30 s. Otherwise it is
     * 1000 × attempts + 1000 ms: 0 attempts give 1000 ms, 10 give 11000 ms, and 11 or more jump to
     * 30000 ms.
     */
    private fun calculateReconnectDelay(): Long {
        if (System.currentTimeMillis() < businessNetworkSlowRetryUntilMs && !isAppForeground) {
            return MAX_RECONNECT_DELAY
        }
        val attempts = reconnectCount
        return if (attempts <= MAX_RECONNECT_ATTEMPTS) {
            (BASE_RECONNECT_DELAY * attempts + 1000).coerceAtMost(MAX_RECONNECT_DELAY)
        } else {
            MAX_RECONNECT_DELAY
        }
    }

    companion object {
        const val TAG = "域名分配器 IM连接"
        const val LOGIN_SUCCESS = "登陆成功"
        const val APP_BACKGROUND = "回到后台"
        const val FRONT_BACK = "回到前台"
        const val CONFIG_WS = "配置WSS地址"
        /**
         * Reason codes compared with a Kick event's reasonCode in handleMessageEvent.
         */
        const val REASON_CONNECT_KICK = 12
        const val REASON_CONNECT_BANNED = 19
        const val REASON_EDIT_PASSWORD = 25
        /**
         * Inputs to calculateReconnectDelay; see the worked numbers there.
         */
        const val BASE_RECONNECT_DELAY = 1000L
        const val MAX_RECONNECT_DELAY = 30_000L
        const val MAX_RECONNECT_ATTEMPTS = 10
        /**
         * Upper bounds on waiting for onOpen in connectSocket and on the close() call in
         * closeConnect.
         */
        private const val SOCKET_OPEN_TIMEOUT_MS = 5_000L
        private const val CONNECTION_CLOSE_TIMEOUT_MS = 5_000L
        /**
         * The timeout equals five heartbeat intervals once pongs have been seen.
         */
        private const val HEARTBEAT_INTERVAL_MS = 15_000L
        private const val HEARTBEAT_TIMEOUT_MS = 75_000L
        /**
         * Minimum gap between no-network summaries, and the self-heal cooldown and slow-retry
         * window used by maybeSelfHealNetwork.
         */
        private const val NO_NETWORK_SUMMARY_INTERVAL_MS = 30_000L
        private const val NETWORK_SELF_HEAL_FAILURE_THRESHOLD = 3
        private const val NETWORK_SELF_HEAL_COOLDOWN_MS = 30_000L
        private const val BUSINESS_NETWORK_SLOW_RETRY_MS = 30_000L

        /**
         * Reading it before initialize throws UninitializedPropertyAccessException. It is volatile
         * so other threads see the newest manager.
         */
        @Volatile
        @JvmStatic
        lateinit var instance: WsConnectionManager

        /**
         * Java callers see this as requireInstance; it throws the same way if initialize has not
         * run.
         */
        @JvmName("requireInstance")
        fun getInstance(): WsConnectionManager = instance

        /**
         * Each call builds a separate manager with its own coroutine scope, transport and state,
         * and points instance at the newest one.
         */
        fun initialize(
            context: Context
        ): WsConnectionManager {
            val manager = WsConnectionManager(context)
            instance = manager
            return manager
        }
    }
}
