// Part of the stand-in game server (see GameServer.kt): the login side.
package stub

internal fun GameServer.installLogin() {
}
