// Part of the stand-in game server (see GameServer.kt): the duel side. A plain duel, not the game's
// own rules: it keeps the two players' HP and items, a loaded sequence of live and blank rounds and
// whose turn it is. A shot takes one HP on a live round and passes the turn; a used item leaves its
// owner's list and goes into the log (what each item does is not rebuilt); the AI side shoots on
// its turn. Spectators watch, and one of them may act for the player who invited them.
package stub

import com.google.gson.JsonObject
import java.util.WeakHashMap
import kotlin.random.Random

/** One duel. A null player is the AI. */
internal class Duel(val id: String, val players: List<String?>, val nicknames: List<String>) {
    val hp = IntArray(2) { MAX_HP }
    val items = List(2) { mutableListOf<String>() }
    /** The loaded rounds, the next one first: true is live, false is blank. */
    val rounds = mutableListOf<Boolean>()
    var round = 0
    var turn = 0
    var turnDeadline = 0L
    val log = mutableListOf<String>()
    var winner: Int? = null
    val joined = mutableSetOf<String>()
    /** Spectators' accounts to their nicknames. */
    val spectators = linkedMapOf<String, String>()
    /** The invited spectator and the index of the player who invited them. */
    var invited: Pair<String, Int>? = null
    /** The spectator who may act for a player, and that player's index, until the turn passes. */
    var guest: Pair<String, Int>? = null
    val aiMode get() = players.contains(null)

    companion object {
        const val MAX_HP = 4
        const val TURN_MILLIS = 30_000L
        val ITEM_NAMES = mapOf(
            "handsaw" to "手锯", "magnifier" to "放大镜", "handcuffs" to "手铐", "beer" to "啤酒",
            "cigarette" to "香烟", "expired_medicine" to "过期药物", "adrenaline" to "肾上腺素",
            "phone" to "手机", "converter" to "转换器"
        )
    }
}

private val duelsByServer = WeakHashMap<GameServer, MutableMap<String, Duel>>()

internal val GameServer.duels: MutableMap<String, Duel>
    get() = synchronized(duelsByServer) { duelsByServer.getOrPut(this) { LinkedHashMap() } }

/**
 * Starts a duel between accounts [a] and [b], or [a] and the AI when [b] is null, tells each
 * connected player with game_start (as the lobby's match does) and gives the game's id.
 */
internal fun GameServer.startDuel(a: String, b: String?): String = synchronized(this) {
    val id = "duel-" + (duels.size + 1)
    val names = listOf(accounts[a]?.nickname ?: a, if (b == null) "恶魔" else accounts[b]?.nickname ?: b)
    val duel = Duel(id, listOf(a, b), names)
    // Against the AI the player begins; otherwise the dice decide.
    duel.turn = if (b == null) 0 else Random.nextInt(2)
    duel.turnDeadline = System.currentTimeMillis() + Duel.TURN_MILLIS
    load(duel)
    duels[id] = duel
    duel.players.forEachIndexed { index, account ->
        // friends see the player in this duel (and may watch it) until it ends
        if (account != null) setPlayerState(account, if (duel.aiMode) "ai" else "pvp", id, names[1 - index])
        if (account != null) clients[account]?.send("game_start", mapOf(
            "gameId" to id, "playerIndex" to index, "isAIMode" to duel.aiMode,
            "user" to mapOf("account" to account, "nickname" to names[index]),
            "opponent" to mapOf("account" to (duel.players[1 - index] ?: "ai"), "nickname" to names[1 - index])
        ))
    }
    id
}

/** The next load of rounds, and two new items for each player (up to eight). */
private fun load(duel: Duel) {
    duel.round++
    val live = Random.nextInt(1, 4)
    val blank = Random.nextInt(1, 4)
    duel.rounds.clear()
    duel.rounds.addAll((List(live) { true } + List(blank) { false }).shuffled())
    duel.items.forEach { list -> repeat(2) { if (list.size < 8) list.add(Duel.ITEM_NAMES.keys.random()) } }
    duel.log.add("第${duel.round}轮装弹：实弹${live}发，空弹${blank}发")
}

internal fun Duel.state(): Map<String, Any?> = mapOf(
    "players" to List(2) { mapOf("nickname" to nicknames[it], "hp" to hp[it], "maxHp" to Duel.MAX_HP, "items" to items[it].toList()) },
    "currentPlayer" to turn,
    "bulletsTotal" to rounds.size,
    "bulletsReal" to rounds.count { it },
    "bulletsEmpty" to rounds.count { !it },
    "round" to round,
    "gameOver" to (winner != null),
    "winner" to winner,
    "handcuffed" to listOf(false, false),
    "log" to log.toList()
)

/** Sends to the connected players and spectators of [duel], less [except]. */
private fun GameServer.broadcast(duel: Duel, type: String, fields: Map<String, Any?>, except: String? = null) {
    (duel.players.filterNotNull() + duel.spectators.keys).filter { it != except }.forEach { clients[it]?.send(type, fields) }
}

private fun GameServer.sendState(duel: Duel) {
    val fields = mutableMapOf<String, Any?>("gameId" to duel.id, "state" to duel.state(), "log" to duel.log.toList())
    if (!duel.aiMode) fields["turnDeadline"] = duel.turnDeadline
    broadcast(duel, "game_state", fields)
}

private fun GameServer.end(duel: Duel, except: String? = null) {
    // the leaderboard counts wins and deaths against players, and against the AI (the demon)
    val winner = duel.winner ?: 0
    duel.players.filterNotNull().forEach { setPlayerState(it, null) }
    duel.players[winner]?.let { recordResult(it, if (duel.aiMode) "demon_kill" else "pvp_win") }
    duel.players[1 - winner]?.let { recordResult(it, if (duel.aiMode) "demon_death" else "pvp_death") }
    broadcast(duel, "game_end", mapOf("gameId" to duel.id, "winner" to duel.winner, "state" to duel.state()), except)
}

/** One shot by player [shooter]: a live round takes one HP of its target; the turn passes. */
private fun GameServer.fire(duel: Duel, shooter: Int, self: Boolean) {
    if (duel.rounds.isEmpty()) load(duel)
    val live = duel.rounds.removeAt(0)
    val victim = if (self) shooter else 1 - shooter
    val target = if (self) "自己" else duel.nicknames[victim]
    if (live) {
        duel.hp[victim]--
        duel.log.add("${duel.nicknames[shooter]} 向${target}开枪，是实弹，造成1点伤害")
    } else {
        duel.log.add("${duel.nicknames[shooter]} 向${target}开枪，是空弹")
    }
    duel.turn = 1 - shooter
    duel.turnDeadline = System.currentTimeMillis() + Duel.TURN_MILLIS
    if (duel.guest?.second != duel.turn) duel.guest = null
    if (duel.hp[victim] <= 0) {
        duel.winner = 1 - victim
        duel.log.add("游戏结束，${duel.nicknames[1 - victim]} 获胜")
        end(duel)
        return
    }
    if (duel.rounds.isEmpty()) load(duel)
    sendState(duel)
}

/** The AI shoots its opponent whenever it holds the turn. */
private fun GameServer.aiTurns(duel: Duel) {
    while (duel.winner == null && duel.players[duel.turn] == null) fire(duel, duel.turn, false)
}

internal fun GameServer.installDuel() {
    fun duelOf(client: GameServer.Client, msg: JsonObject): Duel? {
        val id = msg.getAsJsonObject("data")?.get("gameId")?.asString
        duels[id]?.let { return it }
        client.send("error", mapOf("message" to "对局不存在"))
        return null
    }

    /** The player index [client] may act as on this turn (its own, or the one it was invited to). */
    fun actor(client: GameServer.Client, duel: Duel): Int? {
        val index = duel.players.indexOf(client.account).takeIf { it >= 0 }
            ?: duel.guest?.takeIf { it.first == client.account }?.second
        val error = when {
            duel.winner != null -> "游戏已结束"
            index == null -> "你不能在这个对局中操作"
            index != duel.turn -> "还没轮到你"
            else -> return index
        }
        client.send("error", mapOf("message" to error))
        return null
    }

    on("join_game") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val index = duel.players.indexOf(client.account)
        if (index < 0) return@on client.send("error", mapOf("message" to "你不在这个对局中"))
        val fields = mutableMapOf<String, Any?>(
            "gameId" to duel.id, "playerIndex" to index, "isAIMode" to duel.aiMode, "state" to duel.state(),
            "opponent" to mapOf("account" to (duel.players[1 - index] ?: "ai"), "nickname" to duel.nicknames[1 - index]),
            "spectators" to duel.spectators.map { mapOf("account" to it.key, "nickname" to it.value) },
            // The dice are shown on a player's first join only.
            "showDice" to duel.joined.add(client.account)
        )
        if (!duel.aiMode) fields["turnDeadline"] = duel.turnDeadline
        client.send("game_joined", fields)
    }

    on("spectate_join") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val nickname = accounts[client.account]?.nickname ?: client.account
        duel.spectators[client.account] = nickname
        client.send("game_joined", mapOf("gameId" to duel.id, "isAIMode" to duel.aiMode, "state" to duel.state()))
        duel.players.filterNotNull().forEach {
            clients[it]?.send("spectator_joined", mapOf(
                "spectatorAccount" to client.account, "spectatorNickname" to nickname, "text" to "$nickname 开始旁观"
            ))
        }
    }

    on("spectate_stop") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val nickname = duel.spectators.remove(client.account) ?: return@on
        if (duel.invited?.first == client.account) duel.invited = null
        if (duel.guest?.first == client.account) duel.guest = null
        broadcast(duel, "spectator_left", mapOf("spectatorAccount" to client.account, "spectatorNickname" to nickname))
    }

    on("shoot") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val index = actor(client, duel) ?: return@on
        fire(duel, index, msg.getAsJsonObject("data").get("target")?.asString == "self")
        aiTurns(duel)
    }

    on("use_item") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val index = actor(client, duel) ?: return@on
        val data = msg.getAsJsonObject("data")
        val item = data.get("item")?.asString
        if (item == null || !duel.items[index].remove(item)) return@on client.send("error", mapOf("message" to "你没有这个道具"))
        var entry = "${duel.nicknames[index]} 使用了${Duel.ITEM_NAMES[item] ?: item}"
        val taken = data.get("targetItem")?.asString
        if (taken != null && duel.items[1 - index].remove(taken)) {
            entry += "，偷取了${duel.nicknames[1 - index]}的${Duel.ITEM_NAMES[taken] ?: taken}"
        }
        duel.log.add(entry)
        sendState(duel)
    }

    on("leave_game") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val index = duel.players.indexOf(client.account)
        if (index < 0 || duel.winner != null) return@on
        duel.winner = 1 - index
        duel.log.add("${duel.nicknames[index]} 离开了对局")
        duel.players[1 - index]?.let { clients[it]?.send("opponent_left", mapOf("message" to "对手已离开对局，你获得了胜利")) }
        duel.spectators.keys.forEach { clients[it]?.send("info", mapOf("message" to "${duel.nicknames[index]} 离开了对局")) }
        end(duel, except = client.account)
    }

    on("invite_decision") { client, msg ->
        val duel = duelOf(client, msg) ?: return@on
        val index = duel.players.indexOf(client.account)
        val invited = msg.getAsJsonObject("data").get("invitedAccount")?.asString
        if (index < 0 || invited == null || invited !in duel.spectators) {
            return@on client.send("error", mapOf("message" to "该旁观者已离开"))
        }
        duel.invited = invited to index
        clients[invited]?.send("invite_decision_received", mapOf(
            "message" to "${duel.nicknames[index]} 邀请你代为操作本回合", "inviterNickname" to duel.nicknames[index]
        ))
    }

    for (accepted in listOf(true, false)) {
        on(if (accepted) "invite_decision_accept" else "invite_decision_reject") { client, msg ->
            val duel = duelOf(client, msg) ?: return@on
            val (account, index) = duel.invited?.takeIf { it.first == client.account }
                ?: return@on client.send("error", mapOf("message" to "没有待回应的邀请"))
            duel.invited = null
            if (accepted) duel.guest = account to index
            duel.players[index]?.let {
                clients[it]?.send(if (accepted) "invite_decision_accepted" else "invite_decision_rejected", mapOf(
                    "spectatorAccount" to account, "spectatorNickname" to duel.spectators[account]
                ))
            }
            if (accepted) client.send("guest_permission_granted", mapOf("message" to "你已获得本回合操作权限"))
        }
    }
}
