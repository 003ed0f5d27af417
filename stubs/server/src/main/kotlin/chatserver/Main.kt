// Stands in for the app's server as one local process: the HTTP API (default 127.0.0.1:8090, under
// /v1/) and the IM WebSocket (default 127.0.0.1:5200). Options: --host, --api-port, --ws-port,
// --log <file> (default target/server.log beside the jar). Stops cleanly on SIGTERM / Ctrl-C.
package chatserver

import java.io.File
import java.util.concurrent.CountDownLatch

/** One service area: registers its endpoints on the routing table. */
interface Area {
    fun register(api: Api)
}

/** Every endpoint group; a new area is one new file plus one line here. */
val AREAS: List<Area> = listOf(
    Common,
    Accounts,
    People,
    Groups,
    Messages,
    Files,
    Moments, Favorites, Labels, Notes, Stickers, Circles,
    Archives, Robots, Seats, Notices, CustomerCare, UserProps, Apps, ClientLogs, Advanced, Pinned,
    Shop,
    Security,
    Devices,
    Push,
    Calls,
    Places,
)

object Main {
    var host = "127.0.0.1"
    var apiPort = 8090
    var wsPort = 5200

    /** Where uploaded files are kept. */
    var filesDir = File("target/files")
}

fun main(args: Array<String>) {
    var logPath = File(File(Main::class.java.protectionDomain.codeSource.location.toURI()).parentFile, "server.log")
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "--host" -> Main.host = args[++i]
            "--api-port" -> Main.apiPort = args[++i].toInt()
            "--ws-port" -> Main.wsPort = args[++i].toInt()
            "--log" -> logPath = File(args[++i])
            "--files" -> Main.filesDir = File(args[++i])
            else -> { System.err.println("unknown option ${args[i]}"); return }
        }
        i++
    }
    Log.open(logPath)
    if (Main.filesDir.path == "target/files") Main.filesDir = File(logPath.absoluteFile.parentFile, "files")
    val api = Api()
    AREAS.forEach { it.register(api) }
    val http = HttpFront(Main.host, Main.apiPort, api)
    http.start()
    ImHub.start(Main.host, Main.wsPort)
    Log.line("server started: http://${Main.host}:${Main.apiPort}/v1/ ws://${Main.host}:${Main.wsPort} log=${logPath.absolutePath}")
    val done = CountDownLatch(1)
    Runtime.getRuntime().addShutdownHook(Thread {
        ImHub.stop()
        http.stop()
        Log.line("server stopped")
        done.countDown()
    })
    done.await()
}
