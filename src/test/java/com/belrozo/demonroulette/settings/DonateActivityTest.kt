/*
 * Opens the donate screen with a donate_type extra and checks the title and QR image it picks,
 * that clicking the image saves it, and that back finishes the screen. Any type other than
 * "alipay", null included, gets the other title.
 */
package com.belrozo.demonroulette.settings

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import com.belrozo.demonroulette.ui.donate.DonateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DonateActivityTest {
    /**
     * In the null case a null extra is stored, which getStringExtra reads back as null, the same
     * as having no extra at all.
     */
    private fun open(type: String?) = Robolectric.buildActivity(
        DonateActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DonateActivity::class.java).putExtra("donate_type", type)
    ).setup().get()

    @Test
    fun showsTheQrCodeAndSavesItToTheGallery() {
        val activity = open("alipay")
        assertEquals("支付宝打赏", activity.binding.titleView.text.toString())
        assertTrue(activity.binding.imageView.drawable is BitmapDrawable)
        activity.binding.imageView.performClick()
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast())
        activity.binding.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anyOtherTypeIsWeChat() {
        assertEquals("微信打赏", open(null).binding.titleView.text.toString())
    }
}
