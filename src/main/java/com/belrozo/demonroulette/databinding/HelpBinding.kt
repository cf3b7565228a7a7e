package com.belrozo.demonroulette.databinding

import android.widget.Button
import android.widget.LinearLayout

/** Views of the help layout (2131427361), found by HelpActivity. */
class HelpBinding(
    val root: LinearLayout,
    val firstRuleButton: Button,
    val backButton: Button,
    val actionButton: Button,
    val secondRuleButton: Button
)
