// Stands in for the app server's HTTP API front: routes "METHOD /v1/<path>" to the handlers the
// area files register, reads the app's login token header, writes JSON, logs one line a request.
package chatserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** An error reply: the app reads {"msg", "status"} from the body of a non-2xx answer. */
class HttpError(val code: Int, message: String) : Exception(message)

/** A reply that is not JSON (a stored file, a page). */
class RawReply(val bytes: ByteArray, val contentType: String, val code: Int = 200, val headers: Map<String, String> = emptyMap())

class Req(
    val exchange: HttpExchange,
    val method: String,
    /** The path after /v1/, e.g. "user/login". */
    val path: String,
    /** Values of the {name} parts of the route. */
    val params: Map<String, String>,
    val query: Map<String, String>,
    val bytes: ByteArray,
) {
    val text: String by lazy { bytes.decodeToString() }
    private val element: JsonElement? by lazy {
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("multipart/") == true) null else parseJson(text)
    }

    /** The JSON body as an object (empty when the body is something else). */
    val body: JsonObject get() = element?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    /** The JSON body as an array (empty when the body is something else). */
    val array: JsonArray get() = element?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    val token: String? get() = header("token")

    /** The logged-in user the token names; 401 when there is none. */
    val user: User get() = Store.userByToken(token) ?: throw HttpError(401, "请先登录")

    fun param(name: String): String = params[name] ?: ""

    /** A value from the query, else from the JSON body. */
    fun arg(name: String): String? = query[name] ?: body.str(name)

    /** The parts of a multipart/form-data body. */
    val parts: List<Multipart.Part> by lazy {
        Multipart.parse(header("Content-Type") ?: "", bytes)
    }

    /** Scheme, host and port the request was made to, for URLs the reply hands back. */
    val origin: String get() = "http://" + (header("Host") ?: "127.0.0.1:${Main.apiPort}")
}

typealias Handler = (Req) -> Any?

/** The routing table; each area file registers its endpoints here. */
class Api {
    private class Route(val method: String, val parts: List<String>, val handler: Handler)

    private val routes = mutableListOf<Route>()

    fun get(path: String, handler: Handler) = route("GET", path, handler)
    fun post(path: String, handler: Handler) = route("POST", path, handler)
    fun put(path: String, handler: Handler) = route("PUT", path, handler)
    fun delete(path: String, handler: Handler) = route("DELETE", path, handler)

    /** path is relative to /v1/, with {name} for a variable part; "*" as the last part takes the rest. */
    fun route(method: String, path: String, handler: Handler) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    private fun match(method: String, path: String): Pair<Route, Map<String, String>>? {
        val segs = path.trim('/').split('/')
        // Fixed parts beat variable ones: try routes with fewer variables first.
        for (route in routes.filter { it.method == method }.sortedBy { r -> r.parts.count { it.startsWith("{") || it == "*" } }) {
            val params = HashMap<String, String>()
            val rest = route.parts.lastOrNull() == "*"
            if (!rest && route.parts.size != segs.size) continue
            if (rest && segs.size < route.parts.size) continue
            var ok = true
            for ((i, p) in route.parts.withIndex()) {
                when {
                    p == "*" -> params["*"] = segs.drop(i).joinToString("/")
                    p.startsWith("{") -> params[p.trim('{', '}')] = segs[i]
                    p != segs[i] -> { ok = false; break }
                }
            }
            if (ok) return route to params
        }
        return null
    }

    fun serve(exchange: HttpExchange) {
        val started = System.currentTimeMillis()
        val method = exchange.requestMethod.uppercase()
        val fullPath = exchange.requestURI.rawPath
        val path = decode(fullPath.removePrefix("/v1/").removePrefix("/"))
        val query = parseQuery(exchange.requestURI.rawQuery)
        val bytes = exchange.requestBody.readBytes()
        var code = 200
        var reply: Any?
        var who = ""
        try {
            val found = match(method, path) ?: throw HttpError(404, "no such endpoint: $method $path")
            val req = Req(exchange, method, path, found.second, query, bytes)
            who = Store.userByToken(req.token)?.uid ?: ""
            reply = synchronized(Store) { found.first.handler(req) }
        } catch (e: HttpError) {
            code = e.code
            reply = json("status" to e.code, "msg" to e.message)
        } catch (e: Exception) {
            code = 500
            reply = json("status" to 500, "msg" to (e.message ?: e.toString()))
            e.printStackTrace()
        }
        val (out, type) = when (reply) {
            is RawReply -> { code = reply.code; reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }; reply.bytes to reply.contentType }
            null, Unit -> ok().toString().toByteArray() to "application/json; charset=utf-8"
            is JsonElement -> reply.toString().toByteArray() to "application/json; charset=utf-8"
            else -> gson.toJson(reply).toByteArray() to "application/json; charset=utf-8"
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (out.isEmpty()) -1 else out.size.toLong())
        exchange.responseBody.use { if (out.isNotEmpty()) it.write(out) }
        val shown = if (bytes.size > 300 || exchange.requestHeaders.getFirst("Content-Type")?.startsWith("multipart/") == true)
            "<${bytes.size} bytes>" else bytes.decodeToString().replace('\n', ' ').replace(SECRET, "$1\"***\"")
        Log.line("HTTP $method $fullPath${exchange.requestURI.rawQuery?.let { "?$it" } ?: ""} uid=$who $code ${System.currentTimeMillis() - started}ms $shown")
    }

    companion object {
        /** Passwords are not written to the log. */
        private val SECRET = Regex("(\"(?:password|pwd|new_password|old_password)\"\\s*:\\s*)\"[^\"]*\"")

        fun decode(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

        fun parseQuery(raw: String?): Map<String, String> =
            raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
                val k = it.substringBefore('=')
                URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
            } ?: emptyMap()
    }
}

class HttpFront(host: String, port: Int, private val api: Api) {
    private val server = HttpServer.create(InetSocketAddress(host, port), 50)

    fun start() {
        server.createContext("/") { exchange -> exchange.use { api.serve(it) } }
        server.executor = Executors.newFixedThreadPool(8)
        server.start()
    }

    fun stop() = server.stop(0)
}
