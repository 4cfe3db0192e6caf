/*
 * Part of the server stand-ins (see StandInServers): the routes of one host of the app's servers,
 * and the request and answer forms the stand-ins share.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class Request(
    val method: String,
    /** The path below the router's host root, without the leading slash, e.g. `rest/user/login`. */
    val path: String,
    val params: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
    private val queryString: String,
) {
    val query: Map<String, String> get() = decodeForm(queryString)

    /** Every value of a query key that repeats, in order. */
    fun queryValues(name: String): List<String> = queryString.split('&')
        .filter { URLDecoder.decode(it.substringBefore('='), "UTF-8") == name }
        .map { URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    fun header(name: String): String? = headers[name.lowercase()]

    /** The first language of Accept-Language, e.g. `pl`. */
    val language: String get() = header("Accept-Language")?.substringBefore(',')?.substringBefore('-')?.trim().orEmpty()

    /** The Bearer token of the Authorization header. */
    val bearerToken: String? get() = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    /** Fields of a url-encoded or multipart/form-data body. */
    fun form(): Map<String, String> {
        val type = header("Content-Type").orEmpty()
        if (!type.startsWith("multipart/form-data")) return decodeForm(String(body, Charsets.UTF_8))
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        return String(body, Charsets.ISO_8859_1).split(boundary).mapNotNull { part ->
            // ktor quotes the field name only where it must
            val name = Regex("name=(?:\"([^\"]*)\"|([^;\r\n]+))").find(part.substringBefore("\r\n\r\n"))
                ?.groupValues?.let { it[1].ifEmpty { it[2] } } ?: return@mapNotNull null
            val value = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }.toMap()
    }

    fun json(): JsonElement = Json.parseToJsonElement(String(body, Charsets.UTF_8))

    private fun decodeForm(text: String) = text.split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
}

class Response(val status: Int, val contentType: String?, val body: ByteArray) {
    companion object {
        fun json(json: JsonElement, status: Int = 200) =
            Response(status, "application/json; charset=utf-8", json.toString().toByteArray())

        /** The error form the app's clients read: `{"message": "..."}`. */
        fun message(status: Int, message: String) = json(buildJsonObject { put("message", message) }, status)

        fun empty(status: Int = 200) = Response(status, null, ByteArray(0))
    }
}

/**
 * Routes of one host. A pattern is a path below the host root in which `{name}` stands for a part
 * of one segment, handed to the handler in [Request.params].
 */
class Router {
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Request) -> Response)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (Request) -> Response) = add("GET", pattern, handler)

    fun post(pattern: String, handler: (Request) -> Response) = add("POST", pattern, handler)

    fun add(method: String, pattern: String, handler: (Request) -> Response) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = pattern.split(Regex("\\{\\w+}")).joinToString("([^/]+?)") { Regex.escape(it) }
        synchronized(routes) { routes += Route(method, Regex(regex), names, handler) }
    }

    internal fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/").let { URLDecoder.decode(it, "UTF-8") }
        val matching = synchronized(routes) { routes.toList() }
            .mapNotNull { route -> route.pattern.matchEntire(path)?.let { route to it } }
        val found = matching.firstOrNull { it.first.method == exchange.requestMethod }
        val response = when {
            found == null && matching.isEmpty() -> Response.message(404, "No such resource: /$path")
            found == null -> Response.message(405, "Method ${exchange.requestMethod} not allowed")
            else -> {
                val (route, match) = found
                val body = ByteArrayOutputStream().also { exchange.requestBody.copyTo(it) }.toByteArray()
                val request = Request(
                    exchange.requestMethod, path, route.names.zip(match.groupValues.drop(1)).toMap(),
                    exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }, body,
                    exchange.requestURI.rawQuery.orEmpty()
                )
                try {
                    route.handler(request)
                } catch (e: Exception) {
                    Response.message(400, "Bad request: ${e.message}")
                }
            }
        }
        response.contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        exchange.sendResponseHeaders(response.status, if (response.body.isEmpty()) -1 else response.body.size.toLong())
        if (response.body.isNotEmpty()) exchange.responseBody.write(response.body)
        exchange.close()
    }
}
