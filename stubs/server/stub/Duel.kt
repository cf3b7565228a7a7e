// Part of the stand-in game server (see GameServer.kt): the duel side.
package stub

internal fun GameServer.installDuel() {
}
