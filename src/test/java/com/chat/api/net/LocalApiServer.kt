package com.chat.api.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * An API server on this machine: records each call as "METHOD /path body" and answers it with the
 * JSON [reply] gives for its path. [connect] points the app's own HTTP stack at it; as a test rule
 * it connects before each test and stops after it.
 */
class LocalApiServer(private val reply: (path: String) -> String) : ExternalResource() {
    val calls = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            calls += "${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestBody.readBytes().decodeToString()}"
            val bytes = reply(exchange.requestURI.path).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    fun connect(context: Context) {
        // The HTTP stack serves only from its cache while the device reports no internet.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        OkHttpUtilsKt.init(context, "1.0", "test-uuid", "")
        RetrofitUtils.init("http://127.0.0.1:${server.address.port}/v1/")
        RetrofitUtils.resetClient("test")
    }

    fun stop() = server.stop(0)

    override fun before() = connect(RuntimeEnvironment.getApplication())

    override fun after() = stop()

    /** Runs the main looper until [done] holds or 10 s pass, so the app's requests and callbacks finish. */
    fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
