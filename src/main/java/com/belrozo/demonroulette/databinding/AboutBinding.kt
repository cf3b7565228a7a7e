package com.belrozo.demonroulette.databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Views of the about layout, found by AboutActivity. */
class AboutBinding(
    val root: LinearLayout,
    val forumButton: Button,
    val wechatGroupButton: Button,
    val checkUpdateButton: Button,
    val backButton: Button,
    val githubButton: Button,
    val helpButton: Button,
    val versionTextView: TextView
)
