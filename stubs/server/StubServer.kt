// Stand-in for the app's HTTP servers (config/version, feedback, key service, OAuth token, image
// translate, protocol pages), which cannot be had here. One small server on 127.0.0.1 that does the
// work: serves the version config from a data file, stores feedback, issues and checks keys and
// tokens, answers an image translation with the uploaded image, and serves the agreement pages.
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One stored feedback, as the feedback route received it. */
data class Feedback(
    val appSource: String,
    val appVersion: String,
    val deviceId: String,
    val content: String,
    val contactInformation: String,
    val feedbackType: Int
)

/**
 * The server. It binds 127.0.0.1:[port] (0 = a free port) when constructed, so [port] and [baseUrl]
 * are known at once; [start] begins serving, [stop] ends it (a stopped server cannot be restarted).
 * [configFile] is re-read on every config request, so a test can rewrite it between calls.
 */
class StubServer(port: Int = 0, private val configFile: File = File("stubs/server/version_config.json")) {

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val executor: ExecutorService = Executors.newFixedThreadPool(4) { r ->
        Thread(r, "stub-server").apply { isDaemon = true }
    }

    /** app id -> issued (ak, sk). */
    private val keys = ConcurrentHashMap<String, Pair<String, String>>()
    /** ak -> sk, for the token route. */
    private val clients = ConcurrentHashMap<String, String>()
    private val tokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val storedFeedback = CopyOnWriteArrayList<Feedback>()

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The feedback stored so far, oldest first (a snapshot). */
    val feedback: List<Feedback> get() = storedFeedback.toList()

    init {
        http.executor = executor
        http.createContext("/") { ex ->
            try {
                route(ex)
            } catch (e: Exception) {
                try {
                    json(ex, 400, mapOf("code" to 400, "msg" to "bad request: ${e.message ?: e.javaClass.simpleName}"))
                } catch (ignored: Exception) {
                }
            } finally {
                ex.close()
            }
        }
    }

    fun start(): StubServer = apply { http.start() }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val method = ex.requestMethod.uppercase()
        val query = parseQuery(ex.requestURI.rawQuery)
        when {
            method == "POST" && path == "/config/fetch" -> fetchConfig(ex)
            method == "POST" && path == "/feedback/add" -> addFeedback(ex)
            method == "GET" && path == "/key/account" -> account(ex, query)
            method == "POST" && path == "/oauth/2.0/token" -> token(ex, query)
            method == "POST" && path == "/image-translate" -> translate(ex, query)
            method == "GET" && path == "/policy/urls" -> policyUrls(ex, query)
            method == "GET" && path.startsWith("/protocol/") && path.endsWith(".html") ->
                protocolPage(ex, path.removePrefix("/protocol/").removeSuffix(".html"))
            else -> json(ex, 404, mapOf("code" to 404, "msg" to "not found: $method $path"))
        }
    }

    // ---- config/fetch -------------------------------------------------------------------------

    private fun fetchConfig(ex: HttpExchange) {
        val body = readJson(ex)
        val key = body.str("configKey")
        val channel = body.str("channelName")
        val all = try {
            JsonParser.parseString(configFile.readText(Charsets.UTF_8)).asJsonObject
        } catch (e: Exception) {
            return json(ex, 500, mapOf("code" to 500, "msg" to "config unavailable: ${configFile.path}"))
        }
        val perChannel = key?.let { all.get(it) }?.takeIf { it.isJsonObject }?.asJsonObject
        val entry = perChannel?.let { (channel?.let { c -> it.get(c) } ?: it.get("default")) }
            ?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return json(ex, 200, mapOf("code" to 404, "msg" to "未找到配置: $key"))
        // configValue is a JSON string of VersionConfig; an object in the file is sent as its text.
        val value = entry.get("configValue")?.let { if (it.isJsonPrimitive) it.asString else if (it.isJsonNull) null else it.toString() }
            ?.replace("{baseUrl}", baseUrl)
        val status = entry.get("status")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        json(ex, 200, mapOf("code" to 200, "msg" to "success", "data" to mapOf("configValue" to value, "status" to status)))
    }

    // ---- feedback/add -------------------------------------------------------------------------

    private fun addFeedback(ex: HttpExchange) {
        val body = readJson(ex)
        val texts = listOf("appSource", "appVersion", "deviceId", "content", "contactInformation")
        for (name in texts) {
            if (body.str(name).isNullOrBlank()) return json(ex, 200, mapOf("code" to 400, "msg" to "缺少字段: $name"))
        }
        val type = body.get("feedbackType")?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.toIntOrNull()
            ?: return json(ex, 200, mapOf("code" to 400, "msg" to "缺少字段: feedbackType"))
        storedFeedback.add(
            Feedback(body.str("appSource")!!, body.str("appVersion")!!, body.str("deviceId")!!,
                body.str("content")!!, body.str("contactInformation")!!, type)
        )
        json(ex, 200, mapOf("code" to 200, "msg" to "反馈成功，感谢您的支持"))
    }

    // ---- key/account and oauth/2.0/token ------------------------------------------------------

    private fun account(ex: HttpExchange, query: Map<String, String>) {
        val appId = query["appId"]
        if (appId.isNullOrBlank() || query["vendorId"].isNullOrBlank()) {
            return json(ex, 400, mapOf("error" to "invalid_request", "error_description" to "appId and vendorId are required"))
        }
        val pair = keys.computeIfAbsent(appId) {
            val p = randomText(24) to randomText(32)
            clients[p.first] = p.second
            p
        }
        json(ex, 200, mapOf("ak" to pair.first, "sk" to pair.second))
    }

    private fun token(ex: HttpExchange, query: Map<String, String>) {
        if (query["grant_type"] != "client_credentials") {
            return json(ex, 400, mapOf("error" to "unsupported_grant_type", "error_description" to "grant_type must be client_credentials"))
        }
        // Only a pair this server issued (right id with its own secret) gets a token.
        val id = query["client_id"]
        if (id == null || clients[id] == null || clients[id] != query["client_secret"]) {
            return json(ex, 401, mapOf("error" to "invalid_client", "error_description" to "unknown client id"))
        }
        val token = randomText(48)
        tokens.add(token)
        // Tokens stay in the set for the server's whole life and are accepted until it stops,
        // although expires_in announces 2592000 seconds, the lifetime after which an OAuth token
        // service lets a token lapse.
        json(ex, 200, mapOf("access_token" to token, "expires_in" to 2592000))
    }

    // ---- image-translate ----------------------------------------------------------------------

    private fun translate(ex: HttpExchange, query: Map<String, String>) {
        val token = query["access_token"]
        if (token == null || token !in tokens) {
            return json(ex, 200, mapOf("code" to 110, "msg" to "Access token invalid or no longer valid"))
        }
        val parts = readMultipart(ex)
        val image = parts["image"]
        if (image == null || image.isEmpty()) {
            return json(ex, 200, mapOf("code" to 69001, "msg" to "image is empty"))
        }
        // The translation of a picture here is the picture itself.
        val pasteImg = Base64.getEncoder().encodeToString(image)
        json(ex, 200, mapOf("code" to 0, "msg" to "success", "data" to mapOf("pasteImg" to pasteImg)))
    }

    /** Part name -> bytes. A body that is not multipart/form-data throws (answered with 400). */
    private fun readMultipart(ex: HttpExchange): Map<String, ByteArray> {
        val type = ex.requestHeaders.getFirst("Content-Type")?.toMediaTypeOrNull()
        require(type != null && type.type == "multipart") { "expected multipart/form-data" }
        val bytes = ex.requestBody.use { it.readBytes() }
        val parts = HashMap<String, ByteArray>()
        MultipartReader(bytes.toResponseBody(type)).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: continue
                val name = NAME.find(disposition)?.groupValues?.get(1) ?: continue
                parts[name] = part.body.readByteArray()
            }
        }
        return parts
    }

    // ---- policy/urls and protocol pages -------------------------------------------------------

    private fun policyUrls(ex: HttpExchange, query: Map<String, String>) {
        if (query["appId"].isNullOrBlank()) {
            return json(ex, 400, mapOf("code" to 400, "msg" to "缺少字段: appId"))
        }
        json(ex, 200, PAGES.keys.associateWith { "${baseUrl}protocol/$it.html" })
    }

    private fun protocolPage(ex: HttpExchange, key: String) {
        val title = PAGES[key] ?: return json(ex, 404, mapOf("code" to 404, "msg" to "not found: $key"))
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>本页为本应用的$title，使用本应用即表示您已阅读并同意其内容。</p></body></html>"
        send(ex, 200, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
    }

    // ---- helpers ------------------------------------------------------------------------------

    private fun readJson(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
        val element: JsonElement = JsonParser.parseString(text)
        require(element.isJsonObject) { "expected a JSON object" }
        return element.asJsonObject
    }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun randomText(length: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        return String(CharArray(length) { chars[random.nextInt(chars.length)] })
    }

    private fun json(ex: HttpExchange, status: Int, body: Any) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", contentType)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The four agreement pages: key -> title. */
        val PAGES = linkedMapOf(
            "privacy_agreement" to "隐私政策",
            "user_agreement" to "用户协议",
            "sdk_list_agreement" to "第三方SDK目录",
            "detailed_list_agreement" to "个人信息收集清单"
        )

        /** The name="..." of a Content-Disposition (not the filename="..."). */
        private val NAME = Regex("""(?:^|;)\s*name="([^"]*)"""")
    }
}

/** Runs the server by hand: args [port (default 8089, the app's setting)] [config file]. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8089
    val config = args.getOrNull(1)?.let { File(it) } ?: File("stubs/server/version_config.json")
    val server = StubServer(port, config).start()
    println(server.baseUrl)
}
