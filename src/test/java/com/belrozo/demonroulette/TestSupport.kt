/*
 * Test helpers that reset the shared state the app keeps between tests: saved preferences, the
 * WebSocket singleton, ServerList and the Retrofit client. Both test classes call startServer
 * before each test. The other helpers work on the state it leaves: waitUntil drives the main
 * looper, and signIn writes the auth the app reads.
 */
package com.belrozo.demonroulette

import android.os.Looper
import androidx.datastore.preferences.core.edit
import org.robolectric.RuntimeEnvironment
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.data.api.RetrofitClient
import datastore.PreferenceStore
import datastore.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import server.ServerList
import stub.Account
import stub.GameServer

/**
 * A started stand-in game server with the app pointed at it: the saved preferences are cleared,
 * the WebSocket is closed and the server list names this server alone.
 */
fun startServer(): GameServer {
    val context = RuntimeEnvironment.getApplication()
    // Clearing preferences drops saved tokens and the saved server index left by an earlier test.
    runBlocking { context.dataStore.edit { it.clear() } }
    // The client is a singleton, so a connection to an earlier server would otherwise survive.
    WebSocketClient.getInstance().disconnect()
    val server = GameServer()
    // start() returns the server's base URL, which becomes the only entry.
    ServerList.servers = ServerList.parse("本地服务器=" + server.start())
    ServerList.currentIndex = 0
    // Retrofit keeps its base URL, so it must be rebuilt after ServerList changes.
    RetrofitClient.resetClient()
    return server
}

/** Points the app at a stand-in server that has stopped, so its requests and connections fail. */
fun pointAtAStoppedServer() {
    // Starting and then closing a server yields an address where nothing listens any more.
    val gone = GameServer()
    ServerList.servers = ServerList.parse("gone=" + gone.start())
    gone.close()
    RetrofitClient.resetClient()
}

/** Runs the main looper and waits until [condition] holds, failing after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs posted main-thread work before each check, because the screens update their views
        // there.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The deadline is checked after the condition, so a condition that turns true at the last
        // moment still passes.
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** An account on [server], logged in as the app would be: its tokens and name saved. */
fun signIn(server: GameServer, account: String, nickname: String = account): Account {
    // getOrPut keeps an existing account, so for an account that already exists the nickname
    // argument is ignored and the saved name is the stored one. Each call overwrites the saved
    // auth, so the app is signed in as the last account passed here.
    val user = server.accounts.getOrPut(account) { Account(account, "secret1", "$account@example.com", nickname) }
    val context = RuntimeEnvironment.getApplication()
    runBlocking { PreferenceStore(context).saveAuth(server.issueToken(account), account, user.nickname, server.issueToken(account, 86400)) }
    return user
}
