// Stand-in for the game server, which is not part of this project: a small in-memory server on
// okhttp's MockWebServer that answers the app's REST calls and WebSocket messages from what it
// holds (accounts it registered, tokens it signed, games it runs). Each area of the app has its
// part in its own file (Login.kt, Lobby.kt, Duel.kt, Three.kt, Friends.kt, Leaderboard.kt,
// Settings.kt). Tests start it on a free loopback port; `main` starts it for a hand run.
package stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class Account(
    val account: String,
    var password: String,
    var email: String = "",
    var nickname: String = account,
    var friendId: String? = null,
    var admin: Boolean = false
)

class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val body: JsonObject?,
    val token: String?,
    val account: Account?
)

class Reply(val status: Int, val body: Any?)

class GameServer {
    val gson = Gson()
    val accounts = ConcurrentHashMap<String, Account>()
    val clients = ConcurrentHashMap<String, Client>()
    /** Hooks that add fields to the auth_success a client gets when it connects. */
    val authExtras = CopyOnWriteArrayList<(Client, MutableMap<String, Any?>) -> Unit>()

    private val routes = HashMap<String, (Request) -> Reply>()
    private val handlers = HashMap<String, (Client, JsonObject) -> Unit>()
    private val tokens = ConcurrentHashMap<String, Pair<String, Long>>()
    private val server = MockWebServer()

    init {
        on("ping") { client, _ -> client.send("pong") }
        installLogin()
        installLobby()
        installDuel()
        installThree()
        installFriends()
        installLeaderboard()
        installSettings()
    }

    fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes["$method $path"] = handler
    }

    fun on(type: String, handler: (Client, JsonObject) -> Unit) {
        handlers[type] = handler
    }

    /** A JWT-shaped token for [account] that expires after [ttlSeconds]. */
    fun issueToken(account: String, ttlSeconds: Long = 3600): String {
        val exp = System.currentTimeMillis() / 1000 + ttlSeconds
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString("""{"sub":"$account","exp":$exp}""".toByteArray())
        val token = "$header.$payload.${UUID.randomUUID()}"
        tokens[token] = account to exp
        return token
    }

    /** The account a live token belongs to, or null for an unknown or expired token. */
    fun accountOf(token: String?): Account? {
        val (account, exp) = tokens[token ?: return null] ?: return null
        return if (exp * 1000 > System.currentTimeMillis()) accounts[account] else null
    }

    /** Starts on a free loopback port (or [port]) and gives the base URL, ending in "/". */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getLoopbackAddress(), port)
        return server.url("/").toString()
    }

    fun close() {
        clients.values.forEach { it.socket.close(1001, "server closed") }
        server.shutdown()
    }

    private fun handle(recorded: RecordedRequest): MockResponse {
        val url = recorded.requestUrl!!
        val token = recorded.getHeader("X-Auth-Token")
        if (url.encodedPath == "/ws") return MockResponse().withWebSocketUpgrade(Socket(token))
        val query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
        val text = recorded.body.readUtf8()
        val body = if (text.isBlank()) null else runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
        val reply = synchronized(this) {
            val handler = routes["${recorded.method} ${url.encodedPath}"]
                ?: return MockResponse().setResponseCode(404).setBody("""{"success":false,"message":"not found"}""")
            handler(Request(recorded.method!!, url.encodedPath, query, body, token, accountOf(token)))
        }
        return MockResponse().setResponseCode(reply.status)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(reply.body))
    }

    inner class Client(val account: String, val socket: WebSocket) {
        /** Sends {"type": type, ...fields}, the fields at the top level as the app reads them. */
        fun send(type: String, fields: Map<String, Any?> = emptyMap()) {
            socket.send(gson.toJson(mapOf("type" to type) + fields))
        }
    }

    private inner class Socket(private val token: String?) : WebSocketListener() {
        private var client: Client? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(this@GameServer) {
                val account = accountOf(token)
                if (account == null) {
                    webSocket.send(gson.toJson(mapOf("type" to "auth_error", "message" to "登录已过期，请重新登录")))
                    webSocket.close(4001, "auth_error")
                    return
                }
                val newClient = Client(account.account, webSocket)
                clients.put(account.account, newClient)?.takeIf { it.socket !== webSocket }?.socket?.close(4000, "replaced")
                client = newClient
                val fields = mutableMapOf<String, Any?>()
                authExtras.forEach { it(newClient, fields) }
                newClient.send("auth_success", fields)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val current = client ?: return
            val message = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val type = message.get("type")?.asString ?: return
            synchronized(this@GameServer) {
                val handler = handlers[type]
                if (handler != null) handler(current, message) else current.send("error", mapOf("message" to "unknown type $type"))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            gone()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()

        private fun gone() {
            val current = client ?: return
            synchronized(this@GameServer) { clients.remove(current.account, current) }
        }
    }
}

/** Starts the stand-in on the port given as the first argument (8080 by default) until killed. */
fun main(args: Array<String>) {
    val url = GameServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("stand-in game server at $url")
    Thread.currentThread().join()
}
