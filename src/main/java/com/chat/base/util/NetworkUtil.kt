/*
 * Reports whether the device has a usable network by querying Android's ConnectivityManager in
 * three ways: an internet-capable check, a stricter validated check, and a diagnostic snapshot
 * that names the transports. Each public entry point wraps a private reader, so a
 * SecurityException becomes false or a fixed fallback snapshot instead of reaching the caller. The
 * parameterless properties read through BaseApp.context. networkStateFlow registers a
 * default-network callback and reruns the availability check on every callback, passing on only
 * changes in the result.
 */
package com.chat.base.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.chat.base.base.BaseApp
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

object NetworkUtil {
    /**
     * Immutable diagnostic snapshot of the active network.
     */
    data class NetworkDiagnosticInfo(
        val type: String,
        val active: Boolean,
        val hasCapabilities: Boolean,
        val hasInternet: Boolean,
        val validated: Boolean,
        val transports: String
    )

    /**
     * Checks the active network first. If there is none, or it lacks INTERNET, it falls back to
     * scanning every network, so true can come from a network that is not the default.
     */
    private fun readNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetwork?.let { network ->
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
                return true
            }
        }
        return connectivityManager.allNetworks.any { network ->
            connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }

    /**
     * Stricter than readNetworkAvailable: only the active network counts, it must have both
     * INTERNET and VALIDATED, and there is no fallback scan.
     */
    private fun readNetworkValidated(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    val isNetworkValidated: Boolean
        get() = isNetworkValidated(BaseApp.context)

    fun isNetworkValidated(context: Context): Boolean {
        return try {
            readNetworkValidated(context)
        } catch (_: SecurityException) {
            false
        }
    }

    val isNetworkAvailable: Boolean
        get() = isNetworkAvailable(BaseApp.context)

    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            readNetworkAvailable(context)
        } catch (_: SecurityException) {
            false
        }
    }

    val networkType: String
        /**
         * The JvmName is needed because this getter would otherwise compile to getNetworkType(),
         * clashing with the function declared below.
         */
        @JvmName("networkTypeValue")
        get() = getNetworkDiagnosticInfo().type

    fun getNetworkType(): String = networkType

    /**
     * On SecurityException the result is type "Unknown", transports "unknown" with active false.
     * This is distinct from the "No Network"/"none" snapshot, which means no network was found.
     */
    fun getNetworkDiagnosticInfo(context: Context = BaseApp.context): NetworkDiagnosticInfo {
        return try {
            readNetworkDiagnosticInfo(context)
        } catch (_: SecurityException) {
            NetworkDiagnosticInfo(
                type = "Unknown",
                active = false,
                hasCapabilities = false,
                hasInternet = false,
                validated = false,
                transports = "unknown"
            )
        }
    }

    private fun readNetworkDiagnosticInfo(context: Context): NetworkDiagnosticInfo {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active network, the first network that has INTERNET stands in. If none
        // qualifies, the snapshot reports no network at all.
        val activeNetwork = connectivityManager.activeNetwork
            ?: connectivityManager.allNetworks.firstOrNull { network ->
                connectivityManager.getNetworkCapabilities(network)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
            ?: return NetworkDiagnosticInfo(
                type = "No Network",
                active = false,
                hasCapabilities = false,
                hasInternet = false,
                validated = false,
                transports = "none"
            )

        // A network was found but its capabilities could not be read, so it is reported as active
        // with type "Unknown".
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return NetworkDiagnosticInfo(
                type = "Unknown",
                active = true,
                hasCapabilities = false,
                hasInternet = false,
                validated = false,
                transports = "none"
            )
        val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // Transports are collected in the fixed order WiFi, Cellular, VPN, Ethernet. A VPN over
        // WiFi gives "WiFi|VPN" and type "WiFi", while a network with none of these gives "Other"
        // for both fields.
        val transports = buildList {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) add("WiFi")
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) add("Cellular")
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) add("VPN")
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) add("Ethernet")
        }.ifEmpty { listOf("Other") }.joinToString("|")

        return NetworkDiagnosticInfo(
            type = transports.substringBefore("|"),
            active = true,
            hasCapabilities = true,
            hasInternet = hasInternet,
            validated = validated,
            transports = transports
        )
    }

    fun networkStateFlow(context: Context): Flow<Boolean> = callbackFlow {
        val appContext = context.applicationContext
        // If the service lookup throws SecurityException, the flow emits a single false and
        // completes without registering anything.
        val connectivityManager = try {
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        } catch (_: SecurityException) {
            trySend(false)
            close()
            return@callbackFlow
        }

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                emitCurrentState(appContext)
            }

            override fun onLost(network: Network) {
                emitCurrentState(appContext)
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                emitCurrentState(appContext)
            }
        }

        try {
            // If registration is refused, collectors get one snapshot of the current state, then
            // the flow completes with no callback left registered.
            connectivityManager.registerDefaultNetworkCallback(callback)
        } catch (_: SecurityException) {
            emitCurrentState(appContext)
            close()
            return@callbackFlow
        }
        // Seeds the flow with the current value so collectors need not wait for a callback.
        // Repeats of the same value from later callbacks are dropped by distinctUntilChanged.
        emitCurrentState(appContext)

        // Keeps the producer open until the collector cancels, then unregisters the callback.
        awaitClose { unregisterCallback(connectivityManager, callback) }
    }.distinctUntilChanged()

    /**
     * Callbacks ignore the network they are given and recompute availability across all networks.
     * trySend does not suspend, so it can run on the callback thread.
     */
    private fun ProducerScope<Boolean>.emitCurrentState(context: Context) {
        trySend(isNetworkAvailable(context))
    }

    private fun unregisterCallback(
        connectivityManager: ConnectivityManager,
        callback: ConnectivityManager.NetworkCallback
    ) {
        // Exceptions from unregistering are swallowed so that cancelling the flow never throws
        // from awaitClose.
        try {
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (_: SecurityException) {
        } catch (_: IllegalArgumentException) {
        }
    }
}
