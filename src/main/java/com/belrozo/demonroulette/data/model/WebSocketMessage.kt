package com.belrozo.demonroulette.data.model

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
