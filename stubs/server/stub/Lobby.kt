// Part of the stand-in game server (see GameServer.kt): the lobby side. It counts who is online,
// pairs two queued players (or one player with its own AI) for a duel, seats three-hero players
// with the bots they invited, relays friend invites, and keeps the version and announcement config.
package stub

import java.util.Collections
import java.util.WeakHashMap

class LobbyState {
    /** Accounts waiting for a 1v1 opponent, oldest first. */
    val queue = ArrayList<String>()
    /** Players and bots waiting for a three-hero table (4 seats), oldest first. */
    val threeQueue = ArrayList<String>()
    /** Bots an account invited (POST /api/three_bot) for its next three-hero match: they sit without a connection. */
    val invitedBots = HashMap<String, List<String>>()
    var botsMade = 0
    /** Account -> the time (ms) its match ban ends. */
    val cooldowns = HashMap<String, Long>()
    /** Invited account -> accounts whose invites it has not answered. */
    val invites = HashMap<String, MutableSet<String>>()
    /** The app version on offer and the announcement, as the admin panel saves them. */
    val config: MutableMap<String, Any?> = mutableMapOf(
        "versionName" to "1.0", "title" to "", "changelog" to listOf<String>(), "downloadUrl" to "",
        "fileSize" to 0L, "publishTime" to "", "force" to false,
        "announcement" to mutableMapOf<String, Any?>("id" to "", "enabled" to false, "title" to "", "content" to listOf<String>())
    )
    /** Account -> announcement ids it has read. */
    val announcementsRead = HashMap<String, MutableSet<String>>()
}

private val lobbies: MutableMap<GameServer, LobbyState> = Collections.synchronizedMap(WeakHashMap())

val GameServer.lobby: LobbyState get() = lobbies.getOrPut(this) { LobbyState() }

private val botNames = listOf("赵云", "马超", "黄忠")

private fun GameServer.user(account: String) =
    mapOf("account" to account, "nickname" to (accounts[account]?.nickname ?: account))

/** Tells every connected player in the three-hero queue how full it is. */
private fun GameServer.threeQueueChanged() {
    val size = lobby.threeQueue.size
    lobby.threeQueue.forEach { clients[it]?.send("three_match_queued", mapOf("queueSize" to size)) }
}

/** Seats the first four of the three-hero queue at a new table (Three.kt: players first, then bots) and sends each player its seat. */
private fun GameServer.seatThree() {
    val seats = lobby.threeQueue.take(4).toList()
    lobby.threeQueue.removeAll(seats)
    val bots = lobby.invitedBots.values.flatten().toSet()
    val players = seats.filter { it !in bots }
    players.forEach { lobby.invitedBots.remove(it) }
    val gameId = startThreeTable(players, seats.size - players.size)
    players.forEachIndexed { index, account ->
        clients[account]?.send("three_match_found", mapOf("gameId" to gameId, "myIndex" to index, "user" to user(account)))
    }
}

private fun GameServer.inviteData(msg: com.google.gson.JsonObject, field: String): String? =
    msg.getAsJsonObject("data")?.get(field)?.asString

internal fun GameServer.installLobby() {
    on("get_online_count") { client, _ -> client.send("online_count", mapOf("count" to clients.size)) }

    on("match") { client, _ ->
        val remaining = (lobby.cooldowns[client.account] ?: 0L) - System.currentTimeMillis()
        if (remaining > 0) {
            client.send("match_cooldown", mapOf("remaining" to remaining, "message" to "你因超时被暂时禁止匹配"))
            return@on
        }
        if (client.account !in lobby.queue) lobby.queue.add(client.account)
        client.send("match_queued")
        val waiting = lobby.queue.filter { clients.containsKey(it) }
        if (waiting.size >= 2) {
            lobby.queue.removeAll(waiting.take(2))
            startDuel(waiting[0], waiting[1])
        }
    }
    on("ai_match") { client, _ ->
        lobby.queue.remove(client.account)
        startDuel(client.account, null)
    }
    on("cancel_match") { client, _ ->
        lobby.queue.remove(client.account)
        client.send("match_cancelled")
    }

    route("POST", "/api/three_bot") { req ->
        val account = req.account ?: return@route Reply(401, mapOf("success" to false, "error" to "未登录"))
        val count = req.body?.get("count")?.asInt ?: 0
        if (count !in 1..3) return@route Reply(400, mapOf("success" to false, "error" to "机器人数量需为1-3个"))
        val names = botNames.take(count).map { "$it${++lobby.botsMade}" }
        lobby.invitedBots[account.account] = names
        Reply(200, mapOf("success" to true, "count" to count, "bots" to names))
    }
    on("three_match") { client, _ ->
        if (client.account !in lobby.threeQueue) {
            lobby.threeQueue.add(client.account)
            lobby.threeQueue.addAll(lobby.invitedBots[client.account].orEmpty())
        }
        while (lobby.threeQueue.size >= 4) seatThree()
        threeQueueChanged()
    }
    on("three_cancel_match") { client, _ ->
        lobby.threeQueue.remove(client.account)
        lobby.threeQueue.removeAll(lobby.invitedBots.remove(client.account).orEmpty())
        client.send("three_match_cancelled")
        threeQueueChanged()
    }
    // A player back in a running three-hero game is sent to it.
    authExtras.add { client, fields -> threeTableOf(client.account)?.let { fields["talmeRioId"] = it } }

    on("friend_invite") { client, msg ->
        val target = inviteData(msg, "targetAccount")
        val to = clients[target ?: ""]
        if (to == null || target == client.account) {
            client.send("friend_invite_fail", mapOf("message" to "对方不在线"))
            return@on
        }
        lobby.invites.getOrPut(to.account) { HashSet() }.add(client.account)
        to.send("friend_invite_received", mapOf("from" to user(client.account)))
        client.send("friend_invite_sent", mapOf("message" to "邀请已发送"))
    }
    on("friend_invite_accept") { client, msg ->
        val from = inviteData(msg, "fromAccount")
        if (from == null || lobby.invites[client.account]?.remove(from) != true || !clients.containsKey(from)) {
            client.send("error", mapOf("message" to "邀请已失效"))
            return@on
        }
        startDuel(from, client.account)
    }
    on("friend_invite_reject") { client, msg ->
        val from = inviteData(msg, "fromAccount") ?: return@on
        if (lobby.invites[client.account]?.remove(from) == true) {
            clients[from]?.send("friend_invite_fail", mapOf("message" to "${user(client.account)["nickname"]} 拒绝了你的邀请"))
        }
    }

    // GET /api/version (the config above) is answered in Settings.kt.
    route("GET", "/api/announcement") { req ->
        val account = req.account ?: return@route Reply(401, mapOf("success" to false, "error" to "未登录"))
        @Suppress("UNCHECKED_CAST")
        val announcement = lobby.config["announcement"] as Map<String, Any?>
        val read = announcement["id"] in lobby.announcementsRead[account.account].orEmpty()
        Reply(200, mapOf("success" to true, "data" to announcement + ("read" to read)))
    }
    route("POST", "/api/announcement/read") { req ->
        val account = req.account ?: return@route Reply(401, mapOf("success" to false, "message" to "未登录"))
        val id = req.body?.get("id")?.asString ?: return@route Reply(400, mapOf("success" to false, "message" to "缺少id"))
        lobby.announcementsRead.getOrPut(account.account) { HashSet() }.add(id)
        Reply(200, mapOf("success" to true))
    }
}
