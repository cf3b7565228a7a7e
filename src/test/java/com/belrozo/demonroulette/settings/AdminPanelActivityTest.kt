/*
 * Tests the admin panel against a stub GameServer that is started before every test and closed
 * after it. For an account marked admin, the panel fills its form from the server's lobby config.
 * For a plain player it first shows a login dialog, which loginDialog fills through the dialog's
 * text fields in layout order. Saves are checked by reading server.lobby.config back, and refusals
 * by the latest toast.
 */
package com.belrozo.demonroulette.settings

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import com.belrozo.demonroulette.ui.settings.ParameterConfigActivity
import com.belrozo.demonroulette.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.GameServer
import stub.lobby

@RunWith(RobolectricTestRunner::class)
class AdminPanelActivityTest {
    private lateinit var server: GameServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.close()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The panel of a signed-in admin, its form loaded. */
    private fun openAsAdmin(): AdminPanelActivity {
        // signIn returns the signed-in account, so the admin flag is set before the activity asks
        // the server for the config.
        signIn(server, "carol").admin = true
        val activity = Robolectric.buildActivity(AdminPanelActivity::class.java).setup().get()
        // Loading is asynchronous, and 1.0 is the versionName the stub lobby starts with, so
        // seeing it shows the form has been filled.
        waitUntil { activity.binding.versionNameInput.text.toString() == "1.0" }
        return activity
    }

    @Test
    fun savesTheVersionConfig() {
        val binding = openAsAdmin().binding
        // The form never sets fileSize, so the final check shows that a save keeps a config value
        // it was not given.
        server.lobby.config["fileSize"] = 52428800L
        binding.versionNameInput.setText("1.2.0")
        binding.titleInput.setText("新版本")
        // The changelog is split on line breaks, each line is trimmed and blank lines are dropped,
        // so "修复\n\n 新道具 " becomes the two items asserted below.
        binding.changelogInput.setText("修复\n\n 新道具 ")
        binding.forceUpdate.isChecked = true
        binding.saveVersionButton.performClick()
        waitUntil { toast() == "版本配置已保存" }
        val config = server.lobby.config
        assertEquals("1.2.0", config["versionName"])
        assertEquals("新版本", config["title"])
        assertEquals(listOf("修复", "新道具"), config["changelog"])
        assertEquals(true, config["force"])
        // Read through Number because a value that went through JSON into a map may come back as a
        // different numeric type.
        assertEquals(52428800L, (config["fileSize"] as Number).toLong())
    }

    @Test
    fun savesTheAnnouncementAndLoadsItBack() {
        val binding = openAsAdmin().binding
        binding.announcementSwitch.isChecked = true
        binding.announcementTitle.setText("维护通知")
        binding.announcementContent.setText("今晚维护\n明早恢复")
        binding.saveAnnouncementButton.performClick()
        waitUntil { toast() == "公告已保存" }
        val announcement = server.lobby.config["announcement"] as Map<*, *>
        assertEquals(true, announcement["enabled"])
        assertEquals("维护通知", announcement["title"])
        // Saving the announcement leaves the version settings as they were.
        assertEquals("1.0", server.lobby.config["versionName"])

        // A second activity shows that the announcement is loaded back from the server rather than
        // kept by the first screen.
        val again = Robolectric.buildActivity(AdminPanelActivity::class.java).setup().get().binding
        waitUntil { again.announcementTitle.text.toString() == "维护通知" }
        assertEquals("今晚维护\n明早恢复", again.announcementContent.text.toString())
        assertTrue(again.announcementSwitch.isChecked)
    }

    private fun loginDialog(account: String, password: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog is built in code, so its fields are found by walking the view tree: the first
        // is the account and the second is the password.
        val (accountInput, passwordInput) = editTexts(dialog.window!!.decorView)
        accountInput.setText(account)
        passwordInput.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun openAsPlayer(): AdminPanelActivity {
        signIn(server, "bob")
        val activity = Robolectric.buildActivity(AdminPanelActivity::class.java).setup().get()
        // A non-admin only gets the login dialog after the activity has checked the account, so
        // the test waits for the dialog to be showing.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return activity
    }

    @Test
    fun aPlayerLogsInAsAdminToLoadTheConfig() {
        val activity = openAsPlayer()
        // The padded account still logs in, which shows the input is trimmed before it is sent.
        loginDialog(" admin ", "admin123")
        waitUntil { activity.binding.versionNameInput.text.toString() == "1.0" }
        assertEquals("管理员登录成功", toast())
        activity.binding.thirdButton.performClick()
        assertEquals(ParameterConfigActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedLogInsAndSavesShowWhy() {
        var activity = openAsPlayer()
        loginDialog("admin", "nope")
        waitUntil { toast() == "登录失败: 401" }
        // Both a refused login and an empty one close the panel.
        assertTrue(activity.isFinishing)

        activity = openAsPlayer()
        loginDialog("admin", "")
        waitUntil { toast() == "账号和密码不能为空" }
        assertTrue(activity.isFinishing)

        val admin = openAsAdmin()
        // Version and title are empty on a fresh form, so validation refuses the save before any
        // request, and the toast is already there.
        admin.binding.saveVersionButton.performClick()
        assertEquals("版本号和标题为必填项", toast())
        admin.binding.titleInput.setText("新版本")
        // Revoking the role on the server after the form has loaded makes the next save come back
        // as 403.
        server.accounts["carol"]!!.admin = false
        admin.binding.saveVersionButton.performClick()
        waitUntil { toast() == "保存失败: 403" }
    }
}
