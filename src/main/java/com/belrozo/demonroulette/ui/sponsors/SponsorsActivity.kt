/*
 * Sets up the sponsor layout and hands its container to LoadSponsorsCoroutine.load, which fills
 * it. showMessage is the shared way to add a plain colored text line to that container.
 */
package com.belrozo.demonroulette.ui.sponsors

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.belrozo.demonroulette.R
import kotlinx.coroutines.launch
import sponsors.LoadSponsorsCoroutine

/** The list of sponsors (GET /api/sponsors), one row each, or a message when there is none. */
class SponsorsActivity : BaseActivity() {

    companion object {
        /** Shows [text] in [container] in place of the list. */
        fun showMessage(activity: SponsorsActivity, container: LinearLayout, text: String) {
            // Adds to the container without clearing it, so any rows already there stay.
            container.addView(TextView(activity).apply {
                this.text = text
                setTextColor(ContextCompat.getColor(activity, R.color.sponsor_text))
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sponsors)
        val container = findViewById<LinearLayout>(R.id.sponsorsContainer)
        // Runs in the lifecycle scope, so loading is cancelled if the screen is destroyed first.
        lifecycleScope.launch { LoadSponsorsCoroutine.load(container, this@SponsorsActivity) }
    }
}
