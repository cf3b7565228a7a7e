/*
 * Pairs a game id with a skill type string; both are required.
 */
package com.belrozo.demonroulette.data.model

data class ThreeUseSkillAction(val gameId: String, val skillType: String)
