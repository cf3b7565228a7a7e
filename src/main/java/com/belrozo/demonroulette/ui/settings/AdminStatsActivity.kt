/*
 * Lists every saved preference except the tokens in one text view, read once in the activity's
 * lifecycle scope.
 */
package com.belrozo.demonroulette.ui.settings

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import datastore.PreferenceStore
import kotlinx.coroutines.launch

/** 数据统计：what the app keeps on this device, one saved value a line (the log-in tokens left out). */
class AdminStatsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply { setPadding(48, 48, 48, 48) }
        setContentView(text)
        lifecycleScope.launch {
            // Subtracting a key set from the map drops those entries, so token values never reach
            // the screen.
            val prefs = PreferenceStore(this@AdminStatsActivity).getPreferences() - setOf("token", "refresh_token")
            // Sorted by key so the order is stable.
            text.text = prefs.entries.sortedBy { it.key }.joinToString("\n") { "${it.key}：${it.value}" }
        }
    }
}
