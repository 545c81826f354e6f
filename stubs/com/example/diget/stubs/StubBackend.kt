// Stand-in for the app's backend: the REST server behind ApiService, rebuilt as a small in-memory
// HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 for the tests and the start command only.
// This file: the public StubBackend class, the router, request parsing (JSON, multipart) and the
// signed JWT-shaped tokens.
package com.example.diget.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import kotlin.concurrent.thread
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The app's REST backend, in memory. [start] binds 127.0.0.1 on a free port; point the app's
 * `diget.api.base.url` at [baseUrl]. State starts from [SeedData] and changes only through the API.
 *
 * Secrets a real user would receive out of band (mail, SMS), for tests:
 * - [lastLoginOtp]: the code of the latest login OTP challenge (seed account `otp-client`).
 * - [lastResetToken]: the latest password-reset token (also printed as a `diget://reset-password` link).
 * - [lastDeliveryOtp]: the latest delivery OTP sent for a package id.
 * - [lastOpsOtp]: the latest ops OTP (also returned to the app as `otp_debug`).
 * - [deviceTokens]: the push tokens registered for a username.
 * - [expireAccessTokens]: makes every access token issued so far expired (401), so the app must
 *   refresh; [accessTokenTtlSeconds] sets the lifetime of new access tokens.
 * - [answerDelayMillis]: how long to hold a request (path and query) before answering it, so that
 *   an earlier request can be answered after a later one; other requests are served in order.
 */
class StubBackend private constructor(private val server: HttpServer, internal val db: Db) {
    val baseUrl: String = "http://127.0.0.1:${server.address.port}/api/v1/"

    val lastLoginOtp: String? get() = synchronized(db) { db.lastLoginOtp }
    val lastResetToken: String? get() = synchronized(db) { db.lastResetToken }
    val lastOpsOtp: String? get() = synchronized(db) { db.lastOpsOtp }
    fun lastDeliveryOtp(packageId: String): String? = synchronized(db) { db.packages[packageId]?.deliveryOtp }
    fun deviceTokens(username: String): List<String> = synchronized(db) {
        db.deviceTokens.values.filter { it.user.username == username && it.active }.map { it.token }
    }
    var accessTokenTtlSeconds: Long
        get() = synchronized(db) { db.accessTtl }
        set(value) = synchronized(db) { db.accessTtl = value }
    fun expireAccessTokens() = synchronized(db) { db.minAccessSerial = db.serial + 1 }
    @Volatile var answerDelayMillis: (String) -> Long = { 0L }

    fun stop() = server.stop(0)

    companion object {
        fun start(): StubBackend {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            val db = Db().also { it.seed(SeedData.JSON) }
            val router = Router().apply { authEndpoints(); meEndpoints(); logisticsEndpoints(); mobileEndpoints(); accountEndpoints() }
            val backend = StubBackend(server, db)
            server.createContext("/api/v1/") { ex ->
                val delay = backend.answerDelayMillis(ex.requestURI.toString())
                if (delay <= 0) router.handle(ex, db, backend.baseUrl)
                else thread(isDaemon = true) { Thread.sleep(delay); router.handle(ex, db, backend.baseUrl) }
            }
            server.start()
            return backend
        }
    }
}

internal class ApiError(val status: Int, val detail: String) : RuntimeException(detail)

internal fun fail(status: Int, detail: String): Nothing = throw ApiError(status, detail)

/** A handler's answer with a status other than 200. */
internal class Reply(val status: Int, val body: Any?)

internal class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray)

internal object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)
    fun parse(text: String): Any? = adapter.fromJson(text)
    fun write(value: Any?): String = adapter.toJson(value)
}

/** One request, as the handlers see it. */
internal class Req(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    private val headers: Map<String, String>,
    private val raw: ByteArray,
    val db: Db,
    val baseUrl: String,
) {
    val body: Map<String, Any?> by lazy {
        val text = raw.toString(Charsets.UTF_8)
        if (text.isBlank() || headers["content-type"]?.startsWith("multipart/") == true) emptyMap()
        else (runCatching { Json.parse(text) }.getOrNull() as? Map<*, *>)
            ?.entries?.associate { it.key.toString() to it.value } ?: fail(400, "Malformed JSON body.")
    }

    val parts: Map<String, Part> by lazy { multipart(headers["content-type"] ?: "", raw) }

    /** The caller, from a valid bearer access token; 401 otherwise. */
    val user: User by lazy {
        val auth = headers["authorization"] ?: fail(401, "Authentication credentials were not provided.")
        if (!auth.startsWith("Bearer ", ignoreCase = true)) fail(401, "Authentication credentials were not provided.")
        db.tokenUser(auth.substring(7).trim(), "access") ?: fail(401, "Token is invalid or expired.")
    }

    fun role(vararg roles: String): User = user.also {
        if (it.role !in roles) fail(403, "You do not have permission to perform this action.")
    }

    fun param(name: String) = params.getValue(name)

    /** A body value as text: numbers without a trailing ".0", blank kept. */
    fun str(key: String): String? = when (val v = body[key]) {
        null -> null
        is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }

    fun text(key: String): String? = str(key)?.trim()?.takeIf { it.isNotEmpty() }

    fun required(key: String, label: String): String = text(key) ?: fail(400, "$label is required.")

    fun bool(key: String): Boolean? = when (val v = body[key]) {
        is Boolean -> v
        null -> null
        else -> fail(400, "$key must be true or false.")
    }

    fun int(key: String): Int? = when (val v = body[key]) {
        null -> null
        is Double -> if (v % 1.0 == 0.0) v.toInt() else fail(400, "$key must be a whole number.")
        is String -> v.trim().toIntOrNull() ?: fail(400, "$key must be a whole number.")
        else -> fail(400, "$key must be a whole number.")
    }

    fun partText(name: String): String? = parts[name]?.bytes?.toString(Charsets.UTF_8)?.trim()?.takeIf { it.isNotEmpty() }

    fun queryInt(name: String, default: Int): Int {
        val v = query[name] ?: return default
        return v.toIntOrNull()?.takeIf { it >= 1 } ?: fail(400, "Invalid $name.")
    }

    /** DRF-style page: {count, next, previous, results}. */
    fun <T> page(items: List<T>, defaultSize: Int = 20, render: (T) -> Any?): Map<String, Any?> {
        val page = queryInt("page", 1)
        val size = queryInt("page_size", defaultSize).coerceAtMost(100)
        fun link(p: Int): String {
            val q = (query + mapOf("page" to p.toString(), "page_size" to size.toString()))
                .entries.joinToString("&") { "${it.key}=${java.net.URLEncoder.encode(it.value, "UTF-8")}" }
            return "$baseUrl$path?$q"
        }
        val slice = items.drop((page - 1) * size).take(size)
        return mapOf(
            "count" to items.size,
            "next" to if (page * size < items.size) link(page + 1) else null,
            "previous" to if (page > 1) link(page - 1) else null,
            "results" to slice.map(render),
        )
    }
}

private class Route(val method: String, val segments: List<String>, val handler: Req.() -> Any?)

/** Routes match the path below /api/v1/ exactly, trailing slash included; `{name}` takes one segment. */
internal class Router {
    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: Req.() -> Any?) = add("GET", pattern, handler)
    fun post(pattern: String, handler: Req.() -> Any?) = add("POST", pattern, handler)
    fun patch(pattern: String, handler: Req.() -> Any?) = add("PATCH", pattern, handler)
    fun delete(pattern: String, handler: Req.() -> Any?) = add("DELETE", pattern, handler)
    private fun add(method: String, pattern: String, handler: Req.() -> Any?) {
        routes += Route(method, pattern.split("/"), handler)
    }

    private fun match(route: Route, segments: List<String>): Map<String, String>? {
        if (route.segments.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        route.segments.zip(segments).forEach { (p, s) ->
            if (p.startsWith("{")) {
                if (s.isEmpty()) return null
                params[p.trim('{', '}')] = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
            } else if (p != s) return null
        }
        return params
    }

    fun handle(ex: HttpExchange, db: Db, baseUrl: String) {
        val (status, body) = try {
            val path = ex.requestURI.rawPath.removePrefix("/api/v1/")
            val segments = path.split("/")
            val candidates = routes.mapNotNull { r -> match(r, segments)?.let { r to it } }
            val (route, params) = candidates.firstOrNull { it.first.method == ex.requestMethod }
                ?: if (candidates.isEmpty()) fail(404, "Not found.") else fail(405, "Method \"${ex.requestMethod}\" not allowed.")
            val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore("=")
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val req = Req(ex.requestMethod, path, params, query, headers, ex.requestBody.readBytes(), db, baseUrl)
            when (val result = synchronized(db) { route.handler(req) }) {
                is Reply -> result.status to result.body
                Unit -> 204 to null
                else -> 200 to result
            }
        } catch (e: ApiError) {
            e.status to mapOf("detail" to e.detail)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("detail" to "Server error: $e")
        }
        val bytes = if (body == null) ByteArray(0) else Json.write(body).toByteArray()
        if (bytes.isNotEmpty()) ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }
}

/** Reads multipart/form-data parts: name, filename, content type and bytes. */
internal fun multipart(contentType: String, raw: ByteArray): Map<String, Part> {
    if (!contentType.startsWith("multipart/form-data")) fail(400, "Expected a multipart/form-data body.")
    val boundary = contentType.substringAfter("boundary=", "").trim('"', ' ').takeIf { it.isNotEmpty() }
        ?: fail(400, "Multipart boundary is missing.")
    val delimiter = "--$boundary".toByteArray()
    val parts = mutableMapOf<String, Part>()
    var start = indexOf(raw, delimiter, 0)
    while (start >= 0) {
        val headerStart = start + delimiter.size
        if (raw.size >= headerStart + 2 && raw[headerStart] == '-'.code.toByte() && raw[headerStart + 1] == '-'.code.toByte()) break
        val headerEnd = indexOf(raw, "\r\n\r\n".toByteArray(), headerStart)
        if (headerEnd < 0) break
        val next = indexOf(raw, "\r\n--$boundary".toByteArray(), headerEnd + 4)
        if (next < 0) break
        val headers = raw.copyOfRange(headerStart, headerEnd).toString(Charsets.UTF_8).split("\r\n")
            .filter { ':' in it }.associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
        val disposition = headers["content-disposition"].orEmpty()
        fun attr(key: String) = Regex("""(?:^|;)\s*$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        val name = attr("name")
        if (name != null) parts[name] = Part(name, attr("filename"), headers["content-type"], raw.copyOfRange(headerEnd + 4, next))
        start = next + 2
    }
    return parts
}

private fun indexOf(haystack: ByteArray, needle: ByteArray, from: Int): Int {
    outer@ for (i in from..haystack.size - needle.size) {
        for (j in needle.indices) if (haystack[i + j] != needle[j]) continue@outer
        return i
    }
    return -1
}

/** HS256-signed, JWT-shaped tokens; the payload carries role, sub and exp. */
internal object Jwt {
    private val enc = Base64.getUrlEncoder().withoutPadding()
    private val dec = Base64.getUrlDecoder()

    fun sign(secret: ByteArray, payload: Map<String, Any?>): String {
        val head = enc.encodeToString(Json.write(mapOf("alg" to "HS256", "typ" to "JWT")).toByteArray())
        val body = enc.encodeToString(Json.write(payload).toByteArray())
        return "$head.$body.${enc.encodeToString(mac(secret, "$head.$body"))}"
    }

    fun verify(secret: ByteArray, token: String): Map<*, *>? {
        val parts = token.split(".")
        if (parts.size != 3) return null
        val sig = runCatching { dec.decode(parts[2]) }.getOrNull() ?: return null
        if (!MessageDigest.isEqual(sig, mac(secret, "${parts[0]}.${parts[1]}"))) return null
        val claims = runCatching { Json.parse(String(dec.decode(parts[1]))) as? Map<*, *> }.getOrNull() ?: return null
        val exp = (claims["exp"] as? Double) ?: return null
        return claims.takeIf { exp > System.currentTimeMillis() / 1000.0 }
    }

    private fun mac(secret: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray())
}
