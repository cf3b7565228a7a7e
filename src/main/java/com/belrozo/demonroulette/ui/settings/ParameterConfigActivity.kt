/*
 * Builds one text view listing ServerList once at creation; it does not refresh while open.
 */
package com.belrozo.demonroulette.ui.settings

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import server.ServerList

/** 游戏参数：the game servers the app knows, with their addresses, the one in use marked. */
class ParameterConfigActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            // Example: with currentIndex 1, the second server's line starts with the arrow and the
            // others with two spaces, which keeps the names aligned.
            text = ServerList.servers.withIndex().joinToString("\n") { (i, server) ->
                (if (i == ServerList.currentIndex) "▶ " else "  ") + server.name + "：" + server.baseUrl
            }
        })
    }
}
