// Part of the stand-in game server (see GameServer.kt): the leaderboard side.
package stub

internal fun GameServer.installLeaderboard() {
}
