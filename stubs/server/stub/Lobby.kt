// Part of the stand-in game server (see GameServer.kt): the lobby side.
package stub

internal fun GameServer.installLobby() {
}
