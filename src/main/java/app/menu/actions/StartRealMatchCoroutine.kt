/*
 * Starts a 1v1 match from the menu, but players who have not viewed help first get a guide prompt
 * whose two buttons hand on to other listeners. A player who has seen help goes straight to
 * sending the match request over the WebSocket.
 */
package app.menu.actions

import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.menu.MenuActivity

/**
 * 开始真实匹配（未查看帮助时先提示新手引导）
 */
suspend fun MenuActivity.StartRealMatchCoroutine() {
    // A missing help_viewed entry counts as "false"; only the exact string "true" skips the guide
    // dialog.
    val helpViewed = dataStoreManager.getPreferences()["help_viewed"] ?: "false"
    if (helpViewed!= "true") {
        // 显示弹窗
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("新手引导")
        dialogBuilder.setMessage("为了让您有更好的游戏体验，请去查看帮助")
        dialogBuilder.setPositiveButton("去阅读", HelpDialogListener(this, 1))
        dialogBuilder.setNegativeButton("跳过", MatchTypeDialogListener(this, 1))
        dialogBuilder.show()
    } else {
        // 发送匹配请求
        threeMatching = false
        val data = mapOf("type" to "match")
        webSocketClient.send(data)
    }
}
