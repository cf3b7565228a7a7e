package com.belrozo.demonroulette.data.model

// Sponsor models
data class Sponsor(
    val id: String,
    val name: String,
    val amount: Double,
    val message: String,
    val date: String
)
