/*
 * Every 30 seconds sends a ping if the client is connected, looping while the scope's job is
 * active or absent.
 */
package app.websocket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 心跳保活：每30秒发送一次ping
 */
internal suspend fun startHeartbeat(self: CoroutineScope, manager: WebSocketClient) {
    while (self.coroutineContext[Job]?.isActive != false) {
        kotlinx.coroutines.delay(30000) // 30秒
        if (manager.state.value == WebSocketClient.ConnectionState.CONNECTED) {
            manager.send(mapOf("type" to "ping"))
        }
    }
}
