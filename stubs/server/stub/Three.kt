// Part of the stand-in game server (see GameServer.kt): the three side. A plain three-hero table,
// enough for the app's screen to run: four seats (players or bots), bids taken in turn, roles
// revealed, a loaded round of bullets, shots that take HP and pass the turn, items and skills
// taken off their owner and logged, and the end with scores once Lü Bu or every hero is down.
// What each item and skill does in the real game is not rebuilt.
package stub

import com.google.gson.JsonObject
import java.util.WeakHashMap

private val ITEMS = listOf(
    "rice_wine", "healing_hand", "change_fate", "adrenaline", "yin_yang_eye", "divination",
    "gold_bar", "halberd", "ren_yi", "immortal_pill", "ba_gua_diagram"
)
private val ROLE_NAMES = listOf("刘备", "关羽", "张飞", "吕布")
private const val LUBU = 3

/** One seat: a player's account, or null for a bot. */
class ThreeSeatState(val account: String?, val nickname: String) {
    var bid: Int? = null
    var role = -1
    var hp = 0
    var maxHp = 0
    val items = mutableListOf<String>()
    var giftedByHero = false
    var paoXiaoUsed = false
    val alive get() = hp > 0
}

class ThreeTable(val id: String, val seats: List<ThreeSeatState>) {
    var phase = "bidding"
    var bidTurn = 0
    var lubuSeat = -1
    var round = 0
    var currentSeat = -1
    /** The loaded round, true for a live bullet; the next shot takes the first. */
    val bullets = mutableListOf<Boolean>()
    val log = mutableListOf<String>()
    val joined = mutableSetOf<String>()
    val spectators = mutableSetOf<String>()
    /** The skill a seat must answer before the game goes on, or null. */
    var pendingPrompt: Pair<Int, String>? = null
    var winner: String? = null
    val maxBid get() = seats.maxOf { it.bid ?: 0 }
}

private val tablesByServer = WeakHashMap<GameServer, MutableMap<String, ThreeTable>>()

/** The three-hero tables of this server, by id. */
val GameServer.threeTables: MutableMap<String, ThreeTable>
    get() = synchronized(tablesByServer) { tablesByServer.getOrPut(this) { LinkedHashMap() } }

/**
 * Seats [players] (accounts, in seat order) and [bots] bots at a new table, bidding from seat 0, and
 * gives the table's id.
 */
internal fun GameServer.startThreeTable(players: List<String>, bots: Int): String {
    val id = "three-" + (threeTables.size + 1)
    val seats = players.map { ThreeSeatState(it, accounts[it]?.nickname ?: it) } +
        (1..bots).map { ThreeSeatState(null, "机器人$it") }
    val table = ThreeTable(id, seats)
    threeTables[id] = table
    players.forEach { setPlayerState(it, "three_heroes", id) }
    botsBid(table)
    return id
}

/** The id of the unfinished table [account] sits at, or null. */
internal fun GameServer.threeTableOf(account: String): String? =
    threeTables.values.firstOrNull { t -> t.winner == null && t.seats.any { it.account == account } }?.id

internal fun GameServer.installThree() {
    on("three_join") { client, msg ->
        val table = tableFor(client, msg) ?: return@on
        val seat = table.seats.indexOfFirst { it.account == client.account }
        if (seat < 0) return@on client.send("three_error", mapOf("message" to "你不在该对局中"))
        val rejoin = !table.joined.add(client.account)
        sendView(table, client.account, seat, rejoin)
    }
    on("three_spectator_join") { client, msg ->
        val table = tableFor(client, msg) ?: return@on
        table.spectators.add(client.account)
        sendView(table, client.account, null, false)
    }
    on("three_bid") { client, msg ->
        val table = tableFor(client, msg) ?: return@on
        val seat = table.seats.indexOfFirst { it.account == client.account }
        val bid = msg.getAsJsonObject("data")?.get("bid")?.asInt ?: 0
        when {
            table.phase != "bidding" -> client.send("three_error", mapOf("message" to "叫分已结束"))
            seat != table.bidTurn -> client.send("three_error", mapOf("message" to "还没轮到你叫分"))
            bid != 0 && bid <= table.maxBid -> client.send("three_error", mapOf("message" to "叫分必须高于当前最高分"))
            else -> {
                table.seats[seat].bid = bid
                client.send("three_bid_confirmed", mapOf("bid" to bid))
                table.bidTurn++
                botsBid(table)
            }
        }
    }
    on("three_shoot") { client, msg ->
        val (table, seat) = turnOf(client, msg) ?: return@on
        val target = msg.getAsJsonObject("data")?.get("targetSeat")?.asInt ?: -1
        if (table.seats.getOrNull(target)?.alive != true) return@on client.send("three_error", mapOf("message" to "目标无效"))
        shoot(table, seat, target)
        botsPlay(table)
    }
    on("three_use_item") { client, msg ->
        val (table, seat) = turnOf(client, msg) ?: return@on
        val data = msg.getAsJsonObject("data")
        val item = data?.get("itemName")?.asString ?: ""
        val params = data?.getAsJsonObject("params") ?: JsonObject()
        val owner = table.seats[seat]
        if (!owner.items.remove(item)) return@on client.send("three_error", mapOf("message" to "你没有这个道具"))
        // Adrenaline takes the named item off the seat it is taken from.
        if (item == "adrenaline") table.seats.getOrNull(params.get("targetSeat")?.asInt ?: -1)?.items?.remove(params.get("itemName")?.asString)
        table.log += "${owner.nickname} 使用了 $item $params"
        broadcast(table)
    }
    on("three_gift") { client, msg ->
        val (table, seat) = seatOf(client, msg) ?: return@on
        val item = msg.getAsJsonObject("data")?.get("itemName")?.asString ?: ""
        val giver = table.seats[seat]
        if (table.seats.any { it.giftedByHero }) return@on client.send("three_error", mapOf("message" to "本轮已有英雄上供"))
        if (!giver.items.remove(item)) return@on client.send("three_error", mapOf("message" to "你没有这个道具"))
        giver.giftedByHero = true
        table.seats[table.lubuSeat].items += item
        table.log += "${giver.nickname} 向吕布进贡了 $item"
        broadcast(table)
    }
    on("three_use_skill") { client, msg ->
        val (table, seat) = seatOf(client, msg) ?: return@on
        val data = msg.getAsJsonObject("data") ?: JsonObject()
        val me = table.seats[seat]
        when (data.get("skillType")?.asString) {
            "pao_xiao" -> {
                if (table.currentSeat != seat || me.role != 2 || me.paoXiaoUsed) return@on client.send("three_error", mapOf("message" to "现在不能发动咆哮"))
                me.paoXiaoUsed = true
                table.log += "${me.nickname} 发动 咆哮"
                val revealed = table.bullets.take(3).mapIndexed { i, real -> mapOf("position" to i, "isReal" to real) }
                client.send("three_private_message", mapOf("message" to "咆哮：你查看了${revealed.size}发子弹",
                    "info" to mapOf("type" to "pao_xiao_reveal", "revealed" to revealed)))
                sendTo(table.seats[table.lubuSeat].account, "three_lubu_intel",
                    mapOf("lastBullet" to if (table.bullets.lastOrNull() == true) "实弹" else "空弹", "intelType" to "pao_xiao_intel"))
                broadcast(table)
            }
            "wu_sheng" -> answerPrompt(table, seat, "wu_sheng", data.get("accept")?.asBoolean == true)
            "lubu_extra_shot" -> {
                if (table.pendingPrompt != seat to "lubu_extra_shot") return@on client.send("three_error", mapOf("message" to "现在不能发动撕咬"))
                table.pendingPrompt = null
                val item = data.get("itemName")?.takeIf { !it.isJsonNull }?.asString
                if (data.get("discard")?.asBoolean == true && item != null && me.items.remove(item)) {
                    table.log += "${me.nickname} 发动 撕咬，弃置了 $item，再开一枪"
                    if (table.bullets.isEmpty()) newRound(table)
                } else {
                    table.log += "${me.nickname} 放弃撕咬"
                    passTurn(table)
                }
                broadcast(table)
                botsPlay(table)
            }
            else -> client.send("three_error", mapOf("message" to "未知技能"))
        }
    }
    on("three_skill_choice") { client, msg ->
        val (table, seat) = seatOf(client, msg) ?: return@on
        val data = msg.getAsJsonObject("data") ?: JsonObject()
        answerPrompt(table, seat, data.get("skillType")?.asString ?: "", data.get("accept")?.asBoolean == true)
    }
    on("three_leave") { client, msg ->
        val table = tableFor(client, msg) ?: return@on
        if (!table.spectators.remove(client.account) && table.winner == null) {
            val leaver = table.seats.firstOrNull { it.account == client.account } ?: return@on
            table.log += "${leaver.nickname} 逃跑，游戏中止"
            end(table, "abort", client.account)
        }
    }
}

private fun GameServer.tableFor(client: GameServer.Client, msg: JsonObject): ThreeTable? {
    val table = threeTables[msg.getAsJsonObject("data")?.get("gameId")?.asString]
    if (table == null) client.send("three_error", mapOf("message" to "对局不存在"))
    return table
}

/** The table and the seat of a player in a running game, or null after telling them why not. */
private fun GameServer.seatOf(client: GameServer.Client, msg: JsonObject): Pair<ThreeTable, Int>? {
    val table = tableFor(client, msg) ?: return null
    val seat = table.seats.indexOfFirst { it.account == client.account }
    if (seat < 0 || table.phase != "game") {
        client.send("three_error", mapOf("message" to "你不在进行中的对局里"))
        return null
    }
    return table to seat
}

/** As [seatOf], for a player whose turn it is and who owes no skill answer. */
private fun GameServer.turnOf(client: GameServer.Client, msg: JsonObject): Pair<ThreeTable, Int>? {
    val (table, seat) = seatOf(client, msg) ?: return null
    if (table.currentSeat != seat || table.pendingPrompt != null) {
        client.send("three_error", mapOf("message" to "不是你的回合"))
        return null
    }
    return table to seat
}

private fun GameServer.sendTo(account: String?, type: String, fields: Map<String, Any?>) {
    clients[account ?: return]?.send(type, fields)
}

/** Everyone at the table who is connected: the seated players, then the spectators. */
private fun ThreeTable.audience() = seats.mapIndexedNotNull { i, s -> s.account?.let { it to i } } + spectators.map { it to null }

private fun ThreeTable.players() = seats.mapIndexed { i, s -> mapOf("index" to i, "nickname" to s.nickname) }

private fun ThreeTable.state() = mapOf(
    "gameId" to id, "phase" to phase, "round" to round, "bulletsTotal" to bullets.size,
    "bulletsReal" to bullets.count { it }, "bulletsEmpty" to bullets.count { !it },
    "currentSeat" to currentSeat, "lubuSeat" to lubuSeat, "gameOver" to (winner != null), "winner" to winner,
    "seats" to seats.mapIndexed { i, s ->
        mapOf("seat" to i, "nickname" to s.nickname, "role" to s.role, "roleName" to ROLE_NAMES.getOrNull(s.role),
            "hp" to s.hp, "maxHp" to s.maxHp, "items" to s.items, "alive" to s.alive, "maxItems" to 6,
            "giftedByHero" to s.giftedByHero, "skillCooldowns" to mapOf("pao_xiao" to s.paoXiaoUsed))
    }
)

/** What a player or spectator who (re)joins sees: the bidding, or the game as it stands. */
private fun GameServer.sendView(table: ThreeTable, account: String, seat: Int?, rejoin: Boolean) {
    val client = clients[account] ?: return
    if (table.phase == "bidding") {
        client.send("three_match_found", mapOf("gameId" to table.id, "myIndex" to seat, "phase" to "bidding",
            "isRejoin" to rejoin, "biddingTurnIndex" to table.bidTurn, "currentMaxBid" to table.maxBid,
            "bidsIn" to table.bidTurn, "players" to table.players(), "myBid" to seat?.let { table.seats[it].bid }))
    } else {
        client.send("three_game_started", mapOf("threeState" to table.state(), "mySeat" to seat, "myRole" to seat?.let { table.seats[it].role }))
    }
}

/** Bots bid in their turn (1 when nobody has yet, else nothing); after the fourth bid the roles are dealt. */
private fun GameServer.botsBid(table: ThreeTable) {
    while (table.bidTurn < 4 && table.seats[table.bidTurn].account == null) {
        table.seats[table.bidTurn].bid = if (table.maxBid == 0) 1 else 0
        table.bidTurn++
    }
    for ((account, seat) in table.audience()) {
        sendTo(account, "three_bid_progress", mapOf("bidsIn" to table.bidTurn, "total" to 4,
            "biddingTurnIndex" to table.bidTurn, "currentMaxBid" to table.maxBid, "players" to table.players(),
            "myBid" to seat?.let { table.seats[it].bid }))
    }
    if (table.bidTurn == 4) startGame(table)
}

/**
 * The highest bidder (the first of equals) is Lü Bu and shoots first; the heroes follow in turn
 * order: Liu Bei, Guan Yu, Zhang Fei.
 */
private fun GameServer.startGame(table: ThreeTable) {
    table.lubuSeat = table.seats.indexOfFirst { (it.bid ?: 0) == table.maxBid }
    table.seats.forEachIndexed { i, s ->
        s.role = if (i == table.lubuSeat) LUBU else (i - table.lubuSeat + 3) % 4
        s.maxHp = if (s.role == LUBU) 6 else 4
        s.hp = s.maxHp
    }
    table.phase = "game"
    table.currentSeat = table.lubuSeat
    for ((account, seat) in table.audience()) {
        if (seat != null) sendTo(account, "three_role_reveal", mapOf("mySeat" to seat, "myRole" to table.seats[seat].role,
            "lubuSeat" to table.lubuSeat, "phase" to "seat_select", "lubuBidMultiplier" to maxOf(table.maxBid, 1)))
        sendTo(account, "three_seat_updated", mapOf("lubuSeat" to table.lubuSeat,
            "seats" to table.seats.mapIndexed { i, s -> mapOf("seat" to i, "nickname" to s.nickname) }))
    }
    newRound(table)
    for ((account, seat) in table.audience()) sendView(table, account, seat, false)
    botsPlay(table)
}

/** Loads the next round (live and empty bullets in a fixed order) and deals three items to each living seat. */
private fun newRound(table: ThreeTable) {
    table.round++
    table.bullets.clear()
    table.bullets += listOf(true, false, true, true, false, true).drop((table.round + 1) % 2)
    table.seats.forEachIndexed { i, s ->
        s.giftedByHero = false
        if (s.alive) repeat(3) { k -> if (s.items.size < 6) s.items += ITEMS[(i + table.round + k) % ITEMS.size] }
    }
    if (table.round > 1) table.log += "第${table.round}轮开始"
}

private fun GameServer.shoot(table: ThreeTable, seat: Int, target: Int) {
    val shooter = table.seats[seat]
    val victim = table.seats[target]
    val real = table.bullets.removeAt(0)
    val whom = if (seat == target) "自己" else victim.nickname
    if (real) {
        victim.hp = maxOf(0, victim.hp - 1)
        table.log += "${shooter.nickname} 朝 $whom 开枪：✦实弹，造成1点伤害"
        if (victim.role == LUBU && victim.items.isNotEmpty()) {
            val lost = victim.items.removeAt(0)
            for ((account, _) in table.audience()) sendTo(account, "three_item_lost", mapOf("loserSeat" to target, "lostItem" to lost))
        }
    } else {
        table.log += "${shooter.nickname} 朝 $whom 开枪：◦空弹"
    }
    if (table.seats[table.lubuSeat].alive.not()) return end(table, "hero", null)
    if (table.seats.none { it.role != LUBU && it.alive }) return end(table, "lubu", null)
    // A skill that the shot calls up waits for its owner's answer (bots let it go).
    val prompt = when {
        shooter.role == LUBU && !real && seat != target -> "lubu_extra_shot" to "空弹！弃置一个道具可再开一枪"
        shooter.role == 0 && real && seat == target -> "ren_de" to "实弹自射，是否发动仁德将伤害转移给吕布？"
        shooter.role == 1 && real && victim.role == LUBU -> "wu_sheng" to "对吕布造成伤害，是否发动武圣？"
        else -> null
    }
    if (prompt != null && shooter.account != null && shooter.alive) {
        table.pendingPrompt = seat to prompt.first
        sendTo(shooter.account, "three_skill_prompt", mapOf("skillType" to prompt.first, "message" to prompt.second))
    } else {
        passTurn(table)
    }
    broadcast(table)
}

private fun GameServer.answerPrompt(table: ThreeTable, seat: Int, skill: String, accept: Boolean) {
    if (table.pendingPrompt != seat to skill) return sendTo(table.seats[seat].account, "three_error", mapOf("message" to "没有待发动的技能"))
    table.pendingPrompt = null
    table.log += table.seats[seat].nickname + if (accept) " 发动 $skill" else " 放弃 $skill"
    passTurn(table)
    broadcast(table)
    botsPlay(table)
}

/** The turn goes to the next living seat; an emptied gun starts the next round. */
private fun passTurn(table: ThreeTable) {
    do table.currentSeat = (table.currentSeat + 1) % 4 while (!table.seats[table.currentSeat].alive)
    if (table.bullets.isEmpty()) newRound(table)
}

/** Bots shoot in their turn: a hero at Lü Bu, Lü Bu at the first living hero. */
private fun GameServer.botsPlay(table: ThreeTable) {
    while (table.winner == null && table.phase == "game" && table.pendingPrompt == null &&
        table.seats[table.currentSeat].account == null) {
        val seat = table.currentSeat
        val target = if (table.seats[seat].role == LUBU) table.seats.indexOfFirst { it.role != LUBU && it.alive } else table.lubuSeat
        shoot(table, seat, target)
    }
}

private fun GameServer.broadcast(table: ThreeTable) {
    for ((account, seat) in table.audience()) {
        sendTo(account, "three_game_state", mapOf("threeState" to table.state(), "mySeat" to seat,
            "myRole" to seat?.let { table.seats[it].role }, "log" to table.log))
    }
}

/** Ends the game: "hero" or "lubu" won, or "abort" when [leaver] ran away; the others get the scores. */
private fun GameServer.end(table: ThreeTable, winner: String, leaver: String?) {
    table.winner = winner
    table.phase = "ended"
    table.seats.forEach { s -> s.account?.let { setPlayerState(it, null) } }
    val stake = maxOf(table.maxBid, 1)
    val scores = table.seats.mapIndexed { i, s ->
        val won = (winner == "lubu") == (s.role == LUBU)
        val score = when {
            winner == "abort" -> if (s.account == leaver) -stake else 0
            s.role == LUBU -> if (won) 2 * stake else -2 * stake
            else -> if (won) stake else -stake
        }
        mapOf("seat" to i, "nickname" to s.nickname, "role" to ROLE_NAMES.getOrNull(s.role), "score" to score,
            "detail" to "剩余HP ${s.hp}/${s.maxHp}")
    }
    table.seats.forEachIndexed { i, s ->
        val account = s.account ?: return@forEachIndexed
        recordThreeResult(account, if (s.role == LUBU) "lubu" else "hero", winner != "abort" && (winner == "lubu") == (s.role == LUBU), scores[i]["score"] as Int)
    }
    for ((account, _) in table.audience()) {
        if (account == leaver) continue
        sendTo(account, "three_game_end", mapOf("winner" to winner, "threeState" to table.state(), "log" to table.log,
            "scores" to scores, "winnerName" to when (winner) { "lubu" -> "吕布"; "hero" -> "三英"; else -> null }))
    }
}
