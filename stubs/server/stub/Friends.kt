// Part of the stand-in game server (see GameServer.kt): the friends side. It keeps friendships,
// friend requests, friend IDs, nicknames and what each player is doing (in a duel, against the AI,
// at a three-hero table), answers the friends and profile calls from them, and tells online
// friends when a player's state changes. Friend invites themselves are relayed by Lobby.kt.
package stub

import java.util.Collections
import java.util.WeakHashMap

class FriendsState {
    /** Each friendship once, as the set of its two accounts. */
    val friendships = HashSet<Set<String>>()
    /** Target account -> (sender account -> time sent, in seconds), oldest first. */
    val requests = HashMap<String, LinkedHashMap<String, Long>>()
    /** Account -> the time (ms) its friend ID was last set, which GET /api/user/info (Login.kt) reports. */
    val friendIdChangedAt = HashMap<String, Long>()
    /** Account -> what it is doing now ({type, gameId, opponentNickname}); idle accounts are absent. */
    val states = HashMap<String, Map<String, Any?>>()
}

private val friendStates: MutableMap<GameServer, FriendsState> = Collections.synchronizedMap(WeakHashMap())

val GameServer.friends: FriendsState get() = friendStates.getOrPut(this) { FriendsState() }

fun GameServer.areFriends(a: String, b: String) = setOf(a, b) in friends.friendships

fun GameServer.friendsOf(account: String): List<String> =
    friends.friendships.filter { account in it }.map { pair -> pair.first { it != account } }.sorted()

/**
 * Records what [account] is doing: type "pvp", "ai" or "three_heroes" with its game, or null (or
 * type "idle") when it is back in the lobby. Its online friends get friend_state_update.
 */
fun GameServer.setPlayerState(account: String, type: String?, gameId: String? = null, opponentNickname: String? = null) {
    val state = mapOf("type" to (type ?: "idle"), "gameId" to gameId, "opponentNickname" to opponentNickname)
    synchronized(this) {
        if (type == null || type == "idle") friends.states.remove(account) else friends.states[account] = state
        friendsOf(account).forEach {
            clients[it]?.send("friend_state_update", mapOf("data" to mapOf("friendAccount" to account, "state" to state)))
        }
    }
}

private fun fail(status: Int, message: String, code: String? = null) =
    Reply(status, mapOf("success" to false, "message" to message, "code" to code))

private val notSignedIn = fail(401, "未登录")

private fun Request.field(name: String): String? = body?.get(name)?.takeIf { it.isJsonPrimitive }?.asString

internal fun GameServer.installFriends() {
    route("POST", "/api/friend/id") { req ->
        val me = req.account ?: return@route notSignedIn
        val friendId = req.field("friendId")?.trim().orEmpty()
        if (!Regex("^[a-zA-Z0-9_-]{3,20}$").matches(friendId)) return@route fail(200, "ID格式不正确", "INVALID_ID")
        if (accounts.values.any { it !== me && it.friendId.equals(friendId, ignoreCase = true) }) {
            return@route fail(200, "该ID已被使用", "ID_TAKEN")
        }
        me.friendId = friendId
        friends.friendIdChangedAt[me.account] = System.currentTimeMillis()
        Reply(200, mapOf("success" to true, "friendId" to friendId))
    }
    route("POST", "/api/nickname") { req ->
        val me = req.account ?: return@route notSignedIn
        val nickname = req.field("nickname")?.trim().orEmpty()
        if (nickname.isEmpty() || nickname.length > 10) return@route fail(200, "昵称需为1-10个字符")
        if (accounts.values.any { it !== me && it.nickname == nickname }) return@route fail(200, "昵称已存在", "NICKNAME_TAKEN")
        me.nickname = nickname
        Reply(200, mapOf("success" to true))
    }

    route("GET", "/api/friend/search") { req ->
        val me = req.account ?: return@route notSignedIn
        val query = req.query["friendId"].orEmpty().trim()
        val found = accounts.values.firstOrNull { it !== me && it.friendId.equals(query, ignoreCase = true) }
            ?: return@route fail(200, "未找到该用户")
        Reply(200, mapOf("success" to true, "user" to mapOf(
            "account" to found.account, "nickname" to found.nickname, "friendId" to found.friendId
        )))
    }
    route("POST", "/api/friend/request") { req ->
        val me = req.account ?: return@route notSignedIn
        val targetId = req.field("targetFriendId").orEmpty()
        val target = accounts.values.firstOrNull { it.friendId.equals(targetId, ignoreCase = true) }
            ?: return@route fail(200, "未找到该用户")
        when {
            target === me -> return@route fail(200, "不能添加自己为好友")
            areFriends(me.account, target.account) -> return@route fail(200, "你们已经是好友了")
            friends.requests[target.account]?.containsKey(me.account) == true -> return@route fail(200, "已发送过好友请求")
        }
        // A request the other side already sent makes the two friends at once.
        if (friends.requests[me.account]?.remove(target.account) != null) {
            friends.friendships.add(setOf(me.account, target.account))
            return@route Reply(200, mapOf("success" to true, "message" to "你们已成为好友"))
        }
        friends.requests.getOrPut(target.account) { LinkedHashMap() }[me.account] = System.currentTimeMillis() / 1000
        clients[target.account]?.send("friend_request_received", mapOf("from" to mapOf("account" to me.account, "nickname" to me.nickname)))
        Reply(200, mapOf("success" to true, "message" to "好友请求已发送"))
    }
    route("GET", "/api/friends") { req ->
        val me = req.account ?: return@route notSignedIn
        val list = friendsOf(me.account).mapNotNull { accounts[it] }.map {
            mapOf("account" to it.account, "nickname" to it.nickname, "friendId" to it.friendId, "online" to clients.containsKey(it.account))
        }
        val pending = friends.requests[me.account].orEmpty().mapNotNull { (from, sentAt) ->
            accounts[from]?.let { mapOf("account" to it.account, "nickname" to it.nickname, "friendId" to it.friendId, "created_at" to sentAt) }
        }
        Reply(200, mapOf("success" to true, "friends" to list, "pending" to pending))
    }
    route("POST", "/api/friend/accept") { req ->
        val me = req.account ?: return@route notSignedIn
        val from = req.field("fromAccount").orEmpty()
        if (friends.requests[me.account]?.remove(from) == null) return@route fail(200, "好友请求不存在")
        friends.friendships.add(setOf(me.account, from))
        Reply(200, mapOf("success" to true))
    }
    route("POST", "/api/friend/reject") { req ->
        val me = req.account ?: return@route notSignedIn
        val from = req.field("fromAccount").orEmpty()
        if (friends.requests[me.account]?.remove(from) == null) return@route fail(200, "好友请求不存在")
        Reply(200, mapOf("success" to true))
    }
    route("DELETE", "/api/friend/remove") { req ->
        val me = req.account ?: return@route notSignedIn
        val other = req.field("friendAccount").orEmpty()
        if (!friends.friendships.remove(setOf(me.account, other))) return@route fail(200, "对方不是你的好友")
        Reply(200, mapOf("success" to true))
    }
    route("GET", "/api/player/states") { req ->
        val me = req.account ?: return@route notSignedIn
        Reply(200, mapOf("success" to true, "states" to friendsOf(me.account).mapNotNull { a -> friends.states[a]?.let { a to it } }.toMap()))
    }
}
