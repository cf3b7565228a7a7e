// Part of the stand-in game server (see GameServer.kt): the settings side. Admin rights are the
// accounts' `admin` flag (one admin, "admin", is there from the start for a hand run); the version
// config, its announcement and the sponsors are held in `settings` (SettingsState). GET /api/version
// serves both the update check (no token: the config without its announcement) and the admin panel
// (an admin's token: the full config). The lobby's GET /api/announcement reads
// `settings.announcement`.
package stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.WeakHashMap

/** What the settings side holds for one server. */
class SettingsState {
    /** The version config as last saved, less its announcement; the app's own version at first. */
    var version: JsonObject = JsonObject().apply {
        addProperty("versionName", "1.0")
        addProperty("title", "")
        add("changelog", JsonArray())
        addProperty("downloadUrl", "")
        addProperty("fileSize", 0)
        addProperty("publishTime", "")
        addProperty("force", false)
    }

    /** The announcement saved with the config ({id, enabled, title, content}), or null. */
    var announcement: JsonObject? = null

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
        if (req.token == null) return@route Reply(200, mapOf("success" to true, "data" to settings.version))
        refusal(req) ?: Reply(200, mapOf("success" to true, "data" to settings.version.deepCopy().apply {
            settings.announcement?.let { add("announcement", it) }
        }))
    }

    route("POST", "/api/version") { req ->
        val body = req.body?.deepCopy()
        refusal(req) ?: if (body == null) failure(400, "缺少配置") else {
            settings.announcement = body.remove("announcement")?.takeIf { it.isJsonObject }?.asJsonObject
            settings.version = body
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
