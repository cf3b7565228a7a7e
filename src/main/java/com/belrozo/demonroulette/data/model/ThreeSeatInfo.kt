package com.belrozo.demonroulette.data.model

/// 座位极简信息
data class ThreeSeatInfo(val seat: Int? = null, val nickname: String? = null)
