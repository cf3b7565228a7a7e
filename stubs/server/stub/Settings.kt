// Part of the stand-in game server (see GameServer.kt): the settings side. Admin rights are the
// accounts' `admin` flag (one admin, "admin", is there from the start for a hand run). GET
// /api/version serves both the update check (no token: the config without its announcement) and
// the admin panel (an admin's token: the whole config); POST /api/version saves it. The config and
// its announcement are the lobby's `lobby.config` (Lobby.kt), which its GET /api/announcement reads.
package stub

import com.google.gson.reflect.TypeToken
import java.util.WeakHashMap

/** What the settings side holds for one server. */
class SettingsState {
    /** The sponsors shown by GET /api/sponsors, each {id, name, amount, message, date}. */
    val sponsors = mutableListOf<Map<String, Any>>()
}

private val states = WeakHashMap<GameServer, SettingsState>()

val GameServer.settings: SettingsState
    get() = synchronized(states) { states.getOrPut(this) { SettingsState() } }

private fun failure(status: Int, message: String) = Reply(status, mapOf("success" to false, "message" to message, "error" to message))

/** The reply refusing a request whose token is not an admin's, or null for an admin. */
private fun refusal(req: Request): Reply? = when {
    req.account == null -> failure(401, "登录已过期，请重新登录")
    !req.account.admin -> failure(403, "没有管理员权限")
    else -> null
}

internal fun GameServer.installSettings() {
    accounts.putIfAbsent("admin", Account("admin", "admin123", "admin@example.com", "管理员", admin = true))

    route("POST", "/api/admin/login") { req ->
        val user = accounts[req.body?.get("account")?.asString ?: ""]
        when {
            user == null || user.password != req.body?.get("password")?.asString -> failure(401, "账号或密码错误")
            !user.admin -> failure(403, "没有管理员权限")
            else -> Reply(200, mapOf("success" to true, "token" to issueToken(user.account), "account" to user.account, "nickname" to user.nickname))
        }
    }

    route("GET", "/api/admin/check") { req -> refusal(req) ?: Reply(200, mapOf("success" to true)) }

    route("GET", "/api/version") { req ->
        if (req.token == null) return@route Reply(200, mapOf("success" to true, "data" to lobby.config - "announcement"))
        refusal(req) ?: Reply(200, mapOf("success" to true, "data" to lobby.config.toMap()))
    }

    route("POST", "/api/version") { req ->
        val body = req.body
        refusal(req) ?: if (body == null) failure(400, "缺少配置") else {
            lobby.config.putAll(gson.fromJson<Map<String, Any?>>(body, object : TypeToken<Map<String, Any?>>() {}.type))
            Reply(200, mapOf("success" to true))
        }
    }

    route("GET", "/api/sponsors") { Reply(200, mapOf("success" to true, "sponsors" to settings.sponsors)) }

    route("DELETE", "/api/account") { req ->
        val account = req.account ?: return@route failure(401, "登录已过期，请重新登录")
        if (req.body?.get("password")?.asString != account.password) return@route Reply(200, mapOf("success" to false, "message" to "密码错误"))
        accounts.remove(account.account)
        clients.remove(account.account)?.socket?.close(4001, "account deleted")
        Reply(200, mapOf("success" to true))
    }
}
