package com.belrozo.demonroulette.databinding

import android.widget.Button
import android.widget.LinearLayout

/** Views of the help layout (R.layout.help), found by HelpActivity. */
class HelpBinding(
    val root: LinearLayout,
    val pvpRulesButton: Button,
    val backButton: Button,
    val aiRulesButton: Button,
    val heroRulesButton: Button
)
