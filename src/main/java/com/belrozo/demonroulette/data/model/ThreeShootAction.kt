package com.belrozo.demonroulette.data.model

/// 射击请求
data class ThreeShootAction(
    val gameId: String,
    val targetSeat: Int,
)
