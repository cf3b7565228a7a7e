/*
 * Keeps one authenticated WebSocket to the chosen game server and passes incoming messages to
 * registered listeners. connect stores a new socket, and its SocketListener checks each callback
 * against the stored socket, so events from a replaced socket are dropped. onOpen marks the
 * connection as open and starts the heartbeat. A close or failure clears the socket, resets the
 * flows and schedules a reconnect, which reconnect carries out only if nothing changed meanwhile.
 */
package app.websocket

import android.util.Log
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import server.ServerList

/**
 * The app's one WebSocket connection to the selected server (base URL + "ws"), authenticated by
 * the log-in token in the X-Auth-Token header; the server answers auth_success or auth_error.
 * Messages go out as JSON and come back as [WebSocketMessage] to every listener, on okhttp's
 * thread. A connection lost without [disconnect] is made again after 3 s.
 */
class WebSocketClient private constructor() {

    enum class ConnectionState { CONNECTED, DISCONNECTED, ERROR }

    companion object {
        /**
         * Built on first use; lazy's default mode is synchronized, so every caller gets the same
         * instance.
         */
        private val client by lazy { WebSocketClient() }

        @JvmStatic
        fun getInstance(): WebSocketClient = client
    }

    private val gson = Gson()
    /**
     * A zero interval turns off okhttp's own pings; the heartbeat job launched in onOpen runs
     * instead.
     */
    private val httpClient = OkHttpClient.Builder().pingInterval(0, TimeUnit.SECONDS).build()
    /**
     * SupervisorJob keeps a failing heartbeat or reconnect job from cancelling the scope, so later
     * jobs can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Copy-on-write, so listeners can add or remove themselves while a message is being delivered
     * on okhttp's thread.
     */
    private val listeners = CopyOnWriteArrayList<(WebSocketMessage) -> Unit>()
    private var webSocket: WebSocket? = null
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null

    private val _connected = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = _connected

    private val _state = MutableStateFlow(ConnectionState.DISCONNECTED)
    val state: StateFlow<ConnectionState> = _state

    /** True once the server has answered auth_success on this connection. */
    val authenticated = MutableStateFlow(false)

    /** The token of the current connection; null after log-out. */
    @Volatile
    var session: String? = null

    /** Set when the connection is lost, with the reason: a reconnect with [reconnectTarget] follows. */
    @Volatile
    var reconnectMessage: String? = null
    @Volatile
    var reconnectTarget: String? = null

    /** Opens the connection with [token]; an open connection with the same token is kept. */
    @Synchronized
    fun connect(token: String) {
        // A pending or open socket for the same token is kept, so repeated calls with one token
        // open only one connection.
        if (webSocket != null && token == session) return
        webSocket?.close(1000, null)
        session = token
        // Clearing the message and cancelling any pending reconnect let this explicit connect win
        // over an automatic one.
        reconnectMessage = null
        reconnectJob?.cancel()
        val request = Request.Builder()
            .url(ServerList.servers[ServerList.currentIndex].baseUrl + "ws")
            .header("X-Auth-Token", token)
            .build()
        webSocket = httpClient.newWebSocket(request, SocketListener(token))
    }

    @Synchronized
    fun disconnect() {
        reconnectMessage = null
        reconnectJob?.cancel()
        heartbeatJob?.cancel()
        // The field is cleared right after close, so the closing socket's onClosed fails current()
        // and no reconnect is scheduled.
        webSocket?.close(1000, "disconnect")
        webSocket = null
        markClosed(ConnectionState.DISCONNECTED)
    }

    /**
     * Connects again with [target] after a lost connection ([message] says why); under the lock, and
     * only while the connection is still lost, so a connect() or disconnect() made meanwhile stands.
     */
    @Synchronized
    fun reconnect(target: String?, message: String) {
        Log.d("WebSocket", "reconnect: $message")
        // Example: the socket for token T fails and lost sets reconnectTarget to T. If the user
        // connects with U first, session is U and nothing happens. After disconnect,
        // reconnectMessage is null and nothing happens either.
        if (target != null && target == session && reconnectMessage != null && !isConnected()) connect(target)
    }

    fun isConnected(): Boolean = _connected.value

    /** Sends [message] as JSON; false when there is no open connection. */
    fun send(message: Map<String, Any?>): Boolean {
        val socket = webSocket ?: return false
        // Both checks are needed: the socket exists from the moment connect runs, but connected
        // only turns true in onOpen.
        return isConnected() && socket.send(gson.toJson(message))
    }

    /** A listener is held once, however often it is added, so one removal removes it. */
    fun addListener(listener: (WebSocketMessage) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: (WebSocketMessage) -> Unit) {
        listeners.remove(listener)
    }

    private fun markClosed(state: ConnectionState) {
        authenticated.value = false
        _connected.value = false
        _state.value = state
    }

    private inner class SocketListener(private val token: String) : WebSocketListener() {
        private fun current(socket: WebSocket) = synchronized(this@WebSocketClient) { socket === webSocket }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!current(webSocket)) return
            _state.value = ConnectionState.CONNECTED
            _connected.value = true
            heartbeatJob?.cancel()
            heartbeatJob = scope.launch { startHeartbeat(this, this@WebSocketClient) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!current(webSocket)) return
            val message = try {
                // Gson returns null for empty input and a parse error lands in the catch; either
                // way the message is dropped.
                gson.fromJson(text, WebSocketMessage::class.java)
            } catch (e: Exception) {
                Log.e("WebSocket", "bad message: $text", e)
                return
            }
            if (message?.type == null) return
            // Set before the listeners run, so a listener handling auth_success already sees
            // authenticated as true.
            if (message.type == "auth_success") authenticated.value = true
            listeners.forEach { it(message) }
        }

        // The server closing answers at once, so onClosed (and the reconnect) follows.
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = lost(webSocket, ConnectionState.DISCONNECTED, "closed $code $reason")

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost(webSocket, ConnectionState.ERROR, t.toString())

        /**
         * Runs under the same lock as connect and disconnect, so the check and the clearing cannot
         * interleave with a new socket being stored. current() takes the same monitor again, which
         * is reentrant.
         */
        private fun lost(socket: WebSocket, state: ConnectionState, why: String) {
            synchronized(this@WebSocketClient) {
                if (!current(socket)) return
                heartbeatJob?.cancel()
                this@WebSocketClient.webSocket = null
                markClosed(state)
                reconnectTarget = token
                reconnectMessage = why
                reconnectJob = scope.launch { scheduleReconnect(this@WebSocketClient) }
            }
        }
    }
}
