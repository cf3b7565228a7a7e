// Part of the stand-in game server (see GameServer.kt): the friends side.
package stub

internal fun GameServer.installFriends() {
}
