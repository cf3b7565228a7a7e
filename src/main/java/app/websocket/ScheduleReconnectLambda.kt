/*
 * Waits three seconds, then reconnects only if a reconnect message is set.
 */
package app.websocket

/**
 * 延迟3s后重连
 */
internal suspend fun scheduleReconnect(self: WebSocketClient) {
    kotlinx.coroutines.delay(3000)
    self.reconnectMessage?.let {
        self.reconnect(
            self.reconnectTarget,
            it
        )
    }
}
