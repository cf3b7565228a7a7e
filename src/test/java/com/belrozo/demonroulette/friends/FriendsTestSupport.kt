/*
 * Helpers shared by the friends, notifications and profile screen tests. They seed accounts and
 * friendships on the stub server, connect extra players over a real OkHttp WebSocket, and read
 * rows out of RecyclerViews and items and fields out of AlertDialogs shown under Robolectric.
 */
package com.belrozo.demonroulette.friends

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.robolectric.shadows.ShadowDialog
import server.ServerList
import stub.Account
import stub.GameServer
import stub.friends

/** Another player, on [server] under [friendId] and a friend of "alice" when [friend] is set. */
fun player(server: GameServer, account: String, friendId: String, friend: Boolean = true): Account {
    // The nickname is the account name, so row texts begin with it.
    val player = Account(account, "secret1", nickname = account, friendId = friendId)
    server.accounts[account] = player
    // A friendship is an unordered pair, always with "alice".
    if (friend) server.friends.friendships.add(setOf("alice", account))
    return player
}

/** Connects [account] to the server's WebSocket as its own app would; the texts it gets land in the list. */
fun online(server: GameServer, account: String, received: MutableList<String> = CopyOnWriteArrayList()): WebSocket {
    // Uses the first listed server's base URL plus "ws", with a token the stub issues for the
    // account.
    val request = Request.Builder().url(ServerList.servers[0].baseUrl + "ws").header("X-Auth-Token", server.issueToken(account)).build()
    val socket = OkHttpClient().newWebSocket(request, object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) { received.add(text) }
    })
    // Returns only once the server has registered the socket, so callers can treat the player as
    // online.
    com.belrozo.demonroulette.waitUntil { server.clients.containsKey(account) }
    return socket
}

/** The row at [index] of [list], laid out and bound as the screen shows it. */
fun row(list: RecyclerView, index: Int): View {
    // A RecyclerView creates its child rows only after measure and layout, here at a fixed 1080 by
    // 1920 size. An index past the laid-out rows gives null.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list.getChildAt(index)
}

fun rowText(list: RecyclerView, index: Int, id: Int): String = row(list, index).findViewById<TextView>(id).text.toString()

fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

fun AlertDialog.message(): String? = findViewById<TextView>(android.R.id.message)?.text?.toString()

/**
 * Labels are read from the list adapter, in the order the dialog shows them.
 */
fun AlertDialog.items(): List<String> = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }

/**
 * A label that is not in the list gives position -1.
 */
fun AlertDialog.choose(label: String) { listView.performItemClick(null, items().indexOf(label), 0) }

/** The text field a dialog was given with setView. */
fun AlertDialog.input(): EditText = findEditText(window!!.decorView)!!

/**
 * Searches depth-first and returns the first EditText found, or null when there is none.
 */
private fun findEditText(view: View): EditText? = when (view) {
    is EditText -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
    else -> null
}
