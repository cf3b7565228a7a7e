// Part of the stand-in game server (see GameServer.kt): the three side.
package stub

internal fun GameServer.installThree() {
}
