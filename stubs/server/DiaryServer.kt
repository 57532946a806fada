/*
 * Stand-in for the servers the app talks to, none of which can be reached here:
 * - its own backend (DiaryApi, every endpoint a POST with a JSON body under <base>/api/; the logic
 *   is in DiaryBackend). The login token is taken from the `token` header. Dates in REST replies are "yyyy-MM-dd HH:mm:ss".
 * - its socket.io push server (engine.io v3, as socket.io-client 1.0.0 speaks, served by
 *   netty-socketio): a client connects with `?token=`, a bad token gets HTTP 401; the server emits
 *   "event" with a SocketMessage-shaped object (dates in epoch millis) when a follow, like, match
 *   or ban notification is filed for that user or a message is sent to them.
 * - Aliyun OSS with its STS token URL: GET <base>/api/app/upload/oss/uploadToken answers the JSON
 *   OSSAuthCredentialsProvider parses. The OSS endpoint is given as http://localhost:<port>: for an
 *   IP endpoint the SDK (2.9.5) sends a Host header from ClientConfiguration.ipWithHeader, which
 *   the app does not set, while for any other non-aliyuncs host it PUTs CNAME style to /<key>.
 *   (Robolectric's numeric-address check is corrected by NumericAddressShadow for that.) A PUT
 *   must be signed with a key id and security token the STS URL issued; uploads are served back
 *   at <base>/oss/<key>, the public domain the app prefixes to keys. The JDK server sends header
 *   names as "Etag", "X-oss-request-id", which the SDK's case-sensitive lookup does not find, so
 *   it reports no ETag and skips its CRC check.
 * - DuiTang's photo search (GET <base>/duitang/napi/blog/list/by_search/?kw=&start=) over a small
 *   set of PNG photos that it draws itself and serves at <base>/photos/<n>.png.
 * Start with DiaryServer.start(); useAsAppServers() points the app's diary.* properties at it.
 */
package stubs.server

import com.corundumstudio.socketio.AuthorizationListener
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.netty.channel.ChannelFuture
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * Runs a JDK HTTP server and a netty-socketio server on free loopback ports, and both share one
 * DiaryBackend. HTTP requests are routed by path in serve, and POSTs under /api/ go to
 * backend.handle with the token header. Each authorised socket connection joins room u<userId>,
 * and backend.push emits into that room, so pushes reach every connection of that user. Both
 * servers start in the constructor, and stop() frees them.
 */
class DiaryServer private constructor() {
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl = "http://127.0.0.1:${http.address.port}"
    val apiUrl = "$baseUrl/api"
    val backend = DiaryBackend(baseUrl)
    private val socket: SocketIOServer
    val socketUrl: String

    /** Uploaded objects by key, with their content type. */
    val objects = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private val stsKeys = ConcurrentHashMap<String, String>() // AccessKeyId -> SecurityToken
    private val photos = ConcurrentHashMap<Int, ByteArray>()
    private val topics = listOf("猫 cat", "狗 dog", "花 flower", "海 sea")
    private val photoCount = 24
    private val jackson = ObjectMapper()

    init {
        socket = SocketIOServer(Configuration().apply {
            hostname = "127.0.0.1"
            port = 0
            bossThreads = 1
            workerThreads = 2
            authorizationListener = AuthorizationListener { backend.userIdOf(it.getSingleUrlParam("token")) != null }
        })
        socket.addConnectListener { c ->
            backend.userIdOf(c.handshakeData.getSingleUrlParam("token"))?.let { c.joinRoom("u$it") }
        }
        val bound = socket.startAsync().syncUninterruptibly() as ChannelFuture
        socketUrl = "http://127.0.0.1:${(bound.channel().localAddress() as InetSocketAddress).port}"
        backend.push = { userId, msg ->
            socket.getRoomOperations("u$userId").sendEvent("event", jackson.readTree(socketGson.toJson(msg)))
        }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "diary-stand-in").apply { isDaemon = true } }
        http.createContext("/") { ex ->
            try {
                serve(ex)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(ex, 500, "text/plain", e.toString().toByteArray())
            }
        }
        http.start()
    }

    /** Points the app's addresses (Java system properties) at this stand-in. */
    fun useAsAppServers() {
        System.setProperty("diary.api.url", apiUrl)
        System.setProperty("diary.socket.url", socketUrl)
        System.setProperty("diary.sts.url", "$apiUrl/app/upload/oss/uploadToken")
        System.setProperty("diary.oss.endpoint", "http://localhost:${http.address.port}")
        System.setProperty("diary.oss.domain", "$baseUrl/oss/")
        System.setProperty("diary.duitang.url", "$baseUrl/duitang/")
        System.setProperty("diary.legal.url", "$baseUrl/")
        System.setProperty("diary.policy.url", "$baseUrl/")
    }

    fun stop() {
        http.stop(0)
        socket.stop()
    }

    /** Calls an endpoint in process, as the app would over HTTP; returns the SR reply. */
    fun call(path: String, body: Any? = null, token: String? = null): JsonObject =
        JsonParser.parseString(restGson.toJson(backend.handle(path, restGson.toJsonTree(body ?: JsonObject()).asJsonObject, token))).asJsonObject

    /** Registers an account and completes its info through the endpoints; returns its token. */
    fun register(email: String, password: String, username: String, sex: Int = 1): String {
        val token = call("app/auth/registerByEmail", mapOf("email" to email, "password" to password))
            .getAsJsonObject("data")["token"].asString
        call("app/auth/completeInfo", mapOf("token" to token, "avatar" to "", "username" to username, "age" to 20, "sex" to sex))
        return token
    }

    /** The newest reset code mailed to this address, if any. */
    fun resetCode(email: String): String? = synchronized(backend) { backend.outbox.lastOrNull { it.to.equals(email, true) }?.code }

    /** Marks a pay order paid, as the payment service's notification would; it grants the VIP time. */
    fun markOrderPaid(orderId: String) = backend.markOrderPaid(orderId)

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            path == "/api/app/upload/oss/uploadToken" -> {
                val ak = "STS." + UUID.randomUUID().toString().replace("-", "")
                val token = UUID.randomUUID().toString()
                stsKeys[ak] = token
                val expires = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date(System.currentTimeMillis() + 3600_000))
                // The expiry is one hour ahead in UTC, but keys are never removed from stsKeys, so
                // a PUT with an expired key is still accepted, unlike OSS, which rejects an
                // expired security token.
                json(ex, mapOf("StatusCode" to 200, "AccessKeyId" to ak, "AccessKeySecret" to UUID.randomUUID().toString(),
                    "SecurityToken" to token, "Expiration" to expires))
            }
            path.startsWith("/api/") && ex.requestMethod == "POST" -> {
                val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                json(ex, backend.handle(path.removePrefix("/api/"), body, ex.requestHeaders.getFirst("token")))
            }
            path.startsWith("/duitang/napi/blog/list/by_search") -> duiTang(ex)
            path.startsWith("/photos/") -> {
                val n = path.removePrefix("/photos/").removeSuffix(".png").toIntOrNull()
                if (n == null || n !in 0 until photoCount) reply(ex, 404, "text/plain", ByteArray(0))
                else reply(ex, 200, "image/png", photo(n))
            }
            path == "/tou.html" -> reply(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>用户协议</h1><p>Terms of use of the diary service.</p></body></html>".toByteArray())
            path == "/policy.html" || path == "/privacy.html" -> reply(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>${path.removePrefix("/").removeSuffix(".html")}</h1><p>How the diary service treats your data.</p></body></html>".toByteArray())
            path.startsWith("/oss/") && ex.requestMethod == "GET" -> {
                val obj = objects[path.removePrefix("/oss/")]
                if (obj == null) reply(ex, 404, "text/plain", ByteArray(0)) else reply(ex, 200, obj.first, obj.second)
            }
            ex.requestMethod == "PUT" -> ossPut(ex, path)
            else -> reply(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun ossPut(ex: HttpExchange, path: String) {
        val key = URLDecoder.decode(path.removePrefix("/"), "UTF-8")
        val ak = ex.requestHeaders.getFirst("Authorization")?.removePrefix("OSS ")?.substringBefore(':')
        val requestId = UUID.randomUUID().toString()
        // Only the key id and security token are compared. The signature made with AccessKeySecret
        // is never verified, and that secret is random and kept nowhere, unlike OSS, which answers
        // a wrongly signed PUT with 403.
        if (ak == null || stsKeys[ak] == null || stsKeys[ak] != ex.requestHeaders.getFirst("x-oss-security-token")) {
            ex.responseHeaders.add("x-oss-request-id", requestId)
            reply(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>" +
                "<Message>The access key or security token is not valid.</Message><RequestId>$requestId</RequestId>" +
                "<HostId>127.0.0.1</HostId></Error>").toByteArray())
            return
        }
        val bytes = ex.requestBody.readBytes()
        objects[key] = (ex.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream") to bytes
        val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) }
        ex.responseHeaders.add("ETag", "\"$md5\"")
        ex.responseHeaders.add("x-oss-request-id", requestId)
        reply(ex, 200, "text/plain", ByteArray(0))
    }

    private fun duiTang(ex: HttpExchange) {
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val kw = query["kw"]?.trim() ?: ""
        val start = query["start"]?.toIntOrNull() ?: 0
        val hits = (0 until photoCount).filter { kw.isEmpty() || topics[it % topics.size].contains(kw, true) }
        val limit = 10
        val pageItems = hits.drop(start).take(limit)
        json(ex, mapOf("status" to 1, "data" to mapOf(
            "total" to hits.size, "next_start" to start + pageItems.size, "more" to (if (start + pageItems.size < hits.size) 1 else 0),
            "limit" to pageItems.size,
            "object_list" to pageItems.map {
                mapOf("msg" to "${topics[it % topics.size]} #$it", "photo" to mapOf(
                    "width" to 64 + it, "height" to 48 + it, "path" to "$baseUrl/photos/$it.png", "size" to photo(it).size))
            })))
    }

    /** Photo n: a small PNG in its own colour, (64 + n) x (48 + n) pixels. */
    private fun photo(n: Int): ByteArray = photos.getOrPut(n) {
        val img = BufferedImage(64 + n, 48 + n, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.getHSBColor(n / photoCount.toFloat(), 0.6f, 0.9f)
        g.fillRect(0, 0, img.width, img.height)
        g.color = Color.WHITE
        g.fillOval(img.width / 4, img.height / 4, img.width / 2, img.height / 2)
        g.dispose()
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun json(ex: HttpExchange, body: Any) =
        reply(ex, 200, "application/json; charset=utf-8", restGson.toJson(body).toByteArray())

    private fun reply(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        val restGson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val socketGson: Gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { d, _, _ -> JsonPrimitive(d.time) }).create()

        /** Starts the stand-in on free loopback ports. */
        fun start() = DiaryServer()
    }
}
