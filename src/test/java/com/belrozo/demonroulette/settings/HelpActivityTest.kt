/*
 * Checks that each rules button on the help screen opens a list dialog whose rows equal the
 * matching rules array the activity exposes, and that the back button finishes the activity.
 */
package com.belrozo.demonroulette.settings

import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.help.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    /**
     * Runs the click, drains the main looper so the dialog is shown, then reads every row of the
     * latest dialog's adapter as text. Because the latest dialog is read each time, the three
     * checks never see each other's dialogs.
     */
    private fun rulesShownBy(click: () -> Unit): List<String> {
        click()
        ShadowLooper.idleMainLooper()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun ruleButtonsSwitchPagesAndBackCloses() {
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val binding = activity.binding
        assertEquals(activity.pvpRules.toList(), rulesShownBy { binding.pvpRulesButton.performClick() })
        assertEquals(activity.heroRules.toList(), rulesShownBy { binding.heroRulesButton.performClick() })
        assertEquals(activity.aiRules.toList(), rulesShownBy { binding.aiRulesButton.performClick() })
        binding.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
