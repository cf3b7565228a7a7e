/*
 * Drives the about screen under Robolectric. Each test clicks a button through click, which
 * returns the intent that the click started, so the test can check which screen or action follows.
 * The tests cover the version text, the clipboard copy with its toast, the navigation intents, and
 * the donate type picked from a list dialog. The last test runs an update check against a stub
 * server that startServer starts and the finally block closes.
 */
package com.belrozo.demonroulette.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.about.AboutActivity
import com.belrozo.demonroulette.ui.donate.DonateActivity
import com.belrozo.demonroulette.ui.help.HelpActivity
import com.belrozo.demonroulette.ui.sponsors.SponsorsActivity
import com.belrozo.demonroulette.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.lobby

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    /**
     * JUnit makes a new test instance for every method, so building the activity as a field gives
     * each test its own resumed activity.
     */
    private val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private fun click(id: Int): Intent? {
        activity.findViewById<Button>(id).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees only what
        // its own click started, or null if the click started nothing.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun showsTheVersionAndCopiesTheGroupNumber() {
        assertEquals("当前版本：4.0.16", activity.findViewById<TextView>(R.id.versionTextView).text.toString())
        click(R.id.checkUpdateButton)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制群号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun opensTheGroupLinkSponsorsAndHelp() {
        assertEquals(Intent.ACTION_VIEW, click(R.id.githubButton)!!.action)
        assertEquals(SponsorsActivity::class.java.name, click(R.id.forumButton)!!.component!!.className)
        assertEquals(HelpActivity::class.java.name, click(R.id.helpButton)!!.component!!.className)
    }

    @Test
    fun donationDialogOpensDonateWithTheChosenType() {
        click(R.id.backButton)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 of the list is the choice that must lead to the "alipay" donate type checked
        // below.
        dialog.listView.performItemClick(null, 1, 1)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DonateActivity::class.java.name, intent.component!!.className)
        assertEquals("alipay", intent.getStringExtra("donate_type"))
    }

    @Test
    fun updateCheckAsksTheServer() {
        val server = startServer()
        try {
            // the app is 4.0.16, as About says: a server offering 2.0.0 has nothing newer
            server.lobby.config["versionName"] = "2.0.0"
            click(R.id.wechatGroupButton)
            waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        } finally {
            server.close()
        }
    }
}
