/*
 * Checks the sponsor list screen against the stub server. rows builds a fresh activity, waits
 * until the container has children, and returns the text of each TextView row. The tests cover a
 * sponsor added to the server's settings, the empty message, and the network error shown once the
 * server is closed.
 */
package com.belrozo.demonroulette.settings

import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.sponsors.SponsorsActivity
import com.belrozo.demonroulette.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.settings

@RunWith(RobolectricTestRunner::class)
class SponsorsActivityTest {
    /** The texts of the sponsor list once it has loaded. */
    private fun rows(): List<String> {
        val container = Robolectric.buildActivity(SponsorsActivity::class.java).setup().get()
            .findViewById<LinearLayout>(R.id.sponsorsContainer)
        waitUntil { container.childCount > 0 }
        // mapNotNull skips any row that is not a TextView.
        return (0 until container.childCount).mapNotNull { (container.getChildAt(it) as? TextView)?.text?.toString() }
    }

    @Test
    fun listsTheServersSponsors() {
        val server = startServer()
        // The row joins the name, the amount after a currency sign, the message in corner brackets
        // and the date, separated by two spaces.
        server.settings.sponsors += mapOf("id" to "1", "name" to "小明", "amount" to 6.6, "message" to "加油", "date" to "2024-05-01")
        assertEquals(listOf("小明  ¥6.6  「加油」  2024-05-01"), rows())
        server.close()
    }

    @Test
    fun tellsWhenThereIsNoneOrTheListCannotLoad() {
        val server = startServer()
        assertEquals(listOf("暂无打赏记录"), rows())
        server.close()
        assertEquals(listOf("网络错误，请检查连接"), rows())
    }
}
