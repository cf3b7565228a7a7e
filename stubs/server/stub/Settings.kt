// Part of the stand-in game server (see GameServer.kt): the settings side.
package stub

internal fun GameServer.installSettings() {
}
