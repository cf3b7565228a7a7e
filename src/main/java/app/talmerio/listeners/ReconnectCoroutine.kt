/*
 * Watches the WebSocket client's connection state and calls connectAndJoin on the activity when
 * the connection turns DISCONNECTED or ERROR while a game is still running. reconnect creates one
 * ReconnectCollector and gives it two shared holders: a first-emission flag and the time of the
 * last attempt. Every later emission reads and updates these holders. The collector ignores the
 * value delivered on subscription, then allows at most one reconnect attempt per 2000 ms.
 */
package app.talmerio.listeners

import android.util.Log
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.LongRef
import kotlinx.coroutines.flow.FlowCollector

/**
 * 断线重连协程
 */
object ReconnectCoroutine {
    /**
     * Ref holders let state persist across emit calls; a fresh collector per reconnect call resets
     * both.
     */
    private class ReconnectCollector<T>(
        private val first: BooleanRef,
        private val activity: TalmeRioActivity,
        private val lastTime: LongRef
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Throws ClassCastException if the flow emits anything other than a ConnectionState.
            val status = value as WebSocketClient.ConnectionState
            // 跳过订阅时收到的当前状态
            if (first.element) {
                first.element = false
                return
            }
            if (status == WebSocketClient.ConnectionState.DISCONNECTED ||
                status == WebSocketClient.ConnectionState.ERROR) {
                // Skips reconnecting once the screen is closing, no game id is set, the game ended
                // or the player left.
                if (!activity.isFinishing &&
                    !activity.isDestroyed &&
                    activity.gameId.isNotEmpty() &&
                    !activity.isGameOver &&
                    !activity.hasLeftGame) {
                    val now = System.currentTimeMillis()
                    // 两次重连至少间隔 2 秒
                    if (now - lastTime.element < 2000) return
                    // lastTime starts at 0, so the first qualifying drop always passes; a second
                    // drop 1500 ms later returns early.
                    lastTime.element = now
                    Log.d("TalmeRio", "WS disconnected, reconnecting...")
                    activity.connectAndJoin()
                }
            }
        }
    }

    /**
     * 连接状态变化监听协程 (断线重连)
     */
    suspend fun reconnect(activity: TalmeRioActivity) {
        val lastTime = LongRef()
        val first = BooleanRef()
        first.element = true
        // reconnect does not return while this collection keeps running.
        activity.webSocketClient.state.collect(ReconnectCollector(first, activity, lastTime))
    }
}
