// Part of the stand-in game server (see GameServer.kt): the leaderboard side. It ranks the
// server's own accounts by the results its games record here (recordResult from the duel,
// recordThreeResult from the three-hero table), per type and period.
package stub

import java.util.WeakHashMap

private class Result(val account: String, val type: String, val amount: Int, val at: Long)

private class ThreeRecord(var score: Int = 0, var games: Int = 0, var wins: Int = 0, val roles: MutableSet<String> = sortedSetOf())

private class Boards {
    val results = ArrayList<Result>()
    val three = LinkedHashMap<String, ThreeRecord>()
}

private val allBoards = WeakHashMap<GameServer, Boards>()

private val GameServer.boards: Boards get() = synchronized(allBoards) { allBoards.getOrPut(this) { Boards() } }

private const val DAY_MS = 24 * 3600 * 1000L

/** Counts [amount] on [account]'s [type] board (pvp_win, demon_kill, pvp_death, demon_death) at time [at]. */
internal fun GameServer.recordResult(account: String, type: String, amount: Int = 1, at: Long = System.currentTimeMillis()) {
    synchronized(this) { boards.results.add(Result(account, type, amount, at)) }
}

/** Counts one three-hero game of [account], played as [role] (lubu or hero), won or lost, worth [score]. */
internal fun GameServer.recordThreeResult(account: String, role: String, won: Boolean, score: Int) {
    synchronized(this) {
        val record = boards.three.getOrPut(account) { ThreeRecord() }
        record.score += score
        record.games++
        if (won) record.wins++
        record.roles.add(role)
    }
}

/** The 1-based [page] of [limit] rows and the number of pages (at least 1). */
private fun <T> List<T>.page(page: Int, limit: Int): Pair<List<IndexedValue<T>>, Int> {
    val rows = withIndex().drop((page - 1) * limit).take(limit)
    return rows to maxOf(1, (size + limit - 1) / limit)
}

internal fun GameServer.installLeaderboard() {
    route("GET", "/api/leaderboard") { req ->
        if (req.account == null) return@route Reply(401, mapOf("success" to false, "message" to "未登录"))
        val type = req.query["type"] ?: "pvp_win"
        val period = req.query["period"] ?: "all"
        val page = req.query["page"]?.toIntOrNull() ?: 1
        val limit = req.query["limit"]?.toIntOrNull() ?: 50
        val since = when (period) {
            "day" -> System.currentTimeMillis() - DAY_MS
            "week" -> System.currentTimeMillis() - 7 * DAY_MS
            else -> Long.MIN_VALUE
        }
        val counts = boards.results.filter { it.type == type && it.at >= since }
            .groupBy { it.account }.mapValues { (_, list) -> list.sumOf { it.amount } }
            .filterValues { it > 0 }.entries.sortedByDescending { it.value }
        val (rows, totalPages) = counts.page(page, limit)
        val rankings = rows.map { (i, e) ->
            mapOf("rank" to i + 1, "nickname" to (accounts[e.key]?.nickname ?: e.key), "count" to e.value)
        }
        Reply(200, mapOf("success" to true, "type" to type, "period" to period, "page" to page,
            "totalPages" to totalPages, "rankings" to rankings))
    }

    on("three_leaderboard") { client, msg ->
        val data = msg.getAsJsonObject("data")
        val page = data?.get("page")?.asInt ?: 1
        val limit = data?.get("limit")?.asInt ?: 20
        val sorted = boards.three.entries.sortedWith(compareByDescending<Map.Entry<String, ThreeRecord>> { it.value.score }.thenByDescending { it.value.wins })
        val (rows, totalPages) = sorted.page(page, limit)
        val rankings = rows.map { (i, e) ->
            mapOf("rank" to i + 1, "displayNames" to listOf(accounts[e.key]?.nickname ?: e.key),
                "displayRole" to e.value.roles.joinToString(","), "total_score" to e.value.score,
                "games_played" to e.value.games, "wins" to e.value.wins)
        }
        client.send("three_leaderboard", mapOf("rankings" to rankings, "totalPages" to totalPages))
    }
}
