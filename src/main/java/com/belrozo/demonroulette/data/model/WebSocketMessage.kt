/*
 * One flat message shape serves every socket message kind: type says which kind it is, only the
 * fields that kind uses are filled, and the rest stay null. Because winner is declared as Any, the
 * two extension functions below narrow it. A Number such as 1.0 gives winnerAsInt 1 and
 * winnerAsString null. A String such as "abc" gives winnerAsInt null and winnerAsString "abc".
 */
package com.belrozo.demonroulette.data.model

/**
 * Only type is required, and every other field defaults to null, so a message can be built or read
 * with just the fields its type uses. A reader must null-check anything it takes from the message,
 * and winner and info are Any, so their runtime type must be checked before use.
 */
data class WebSocketMessage(
    val type: String,
    val data: Map<String, Any>? = null,
    val message: String? = null,
    val state: GameState? = null,
    val currentPlayer: Int? = null,
    val seq: Int? = null,
    val log: List<String>? = null,
    val winner: Any? = null,
    val winnerNickname: String? = null,
    val user: User? = null,
    val playerIndex: Int? = null,
    val opponent: User? = null,
    val showDice: Boolean? = null,
    val turnDeadline: Long? = null,
    val spectators: List<Spectator>? = null,
    val spectatorAccount: String? = null,
    val spectatorNickname: String? = null,
    val inviterNickname: String? = null,
    val text: String? = null,
    val count: Int? = null,
    val remaining: Long? = null,
    val gameId: String? = null,
    val isAIMode: Boolean? = null,
    val isFriendInvite: Boolean? = null,
    val from: InviteFrom? = null,
    val queueSize: Int? = null,
    val players: List<ThreePlayerInfo>? = null,
    val myIndex: Int? = null,
    val phase: String? = null,
    val isRejoin: Boolean? = null,
    val myBid: Int? = null,
    val bidsIn: Int? = null,
    val total: Int? = null,
    val biddingTurnIndex: Int? = null,
    val currentMaxBid: Int? = null,
    val bid: Int? = null,
    val mySeat: Int? = null,
    val myRole: Int? = null,
    val lubuSeat: Int? = null,
    val lubuBidMultiplier: Int? = null,
    val seats: List<ThreeSeatInfo>? = null,
    val threeState: TalmeRioState? = null,
    val loserSeat: Int? = null,
    val lostItem: String? = null,
    val scores: List<ThreeScoreEntry>? = null,
    val winnerName: String? = null,
    val reason: String? = null,
    val rankings: List<ThreeLeaderboardEntry>? = null,
    val totalPages: Int? = null,
    val privateType: String? = null,
    val info: Any? = null,
    val talmeRioId: String? = null,
    val spectator: Boolean? = null,
    val skillType: String? = null,
    val lastBullet: String? = null,
    val intelType: String? = null
)

/** 将 winner 解析为 Int：支持 Int / Double 及其他数字类型，否则返回 null。 */
fun WebSocketMessage.winnerAsInt(): Int? = when (val w = winner) {
    is Number -> w.toInt()
    else -> null
}

/** 将 winner 解析为 String：仅当 winner 本身是 String 时返回，否则返回 null。 */
fun WebSocketMessage.winnerAsString(): String? = when (val w = winner) {
    is String -> w
    else -> null
}
