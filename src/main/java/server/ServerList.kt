/*
 * Keeps the server list and the selected index as plain mutable fields on a singleton, exposed to
 * Java as static members through @JvmField and @JvmStatic. The tests reassign both directly.
 * isAvailable passes EmptyCoroutineContext to withContext, so the check keeps the caller's
 * dispatcher.
 */
package server

import app.login.ServerAvailabilityCheck
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The game servers the app can use and the one it uses now. The list is a setting: the system
 * property `demonroulette.servers`, entries `name=baseUrl` split by `;` (each base URL ends in
 * "/"); without it, one server on this machine.
 */
object ServerList {

    class ServerEntry(@JvmField val name: String, @JvmField val baseUrl: String)

    /**
     * The property is read once, when the object is first used. Changing it afterwards has no
     * effect unless servers is reassigned.
     */
    @JvmField
    var servers: List<ServerEntry> = parse(System.getProperty("demonroulette.servers") ?: "本地服务器=http://localhost:8080/")

    /** The selected server, read by every REST and WebSocket call. */
    @JvmField
    var currentIndex: Int = 0

    @JvmStatic
    fun parse(setting: String): List<ServerEntry> = setting.split(';').filter { it.contains('=') }.map {
        ServerEntry(it.substringBefore('=').trim(), it.substringAfter('=').trim())
    }

    /** A server is available when GET baseUrl + "api/version" answers with any HTTP status. */
    @Suppress("UNCHECKED_CAST")
    suspend fun isAvailable(index: Int): Boolean =
        withContext(EmptyCoroutineContext, ServerAvailabilityCheck(index, null) as suspend CoroutineScope.() -> Boolean)
}
