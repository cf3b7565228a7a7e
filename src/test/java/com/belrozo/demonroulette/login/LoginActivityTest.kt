/*
 * Drives LoginActivity under Robolectric against a fresh GameServer, filling the binding's fields
 * and clicking its buttons the way a user would. Accounts go straight into the server's accounts
 * map, and mailed codes are read from its login mailbox. Outcomes are read from the latest toast,
 * from the panel visibilities, and from whether the menu was started. waitUntil covers replies
 * that come back over the network. The server-switch test replaces ServerList.servers with three
 * entries and checks the chosen index, the stored preference and that RetrofitClient follows the
 * choice.
 */
package com.belrozo.demonroulette.login

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.LoginRequest
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.waitUntil
import datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerList
import stub.Account
import stub.GameServer
import stub.SentCode
import stub.login

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var server: GameServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        server.close()
    }

    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Peeking leaves the intent in place, so it can be checked again and again inside a wait.
     */
    private fun LoginActivity.menuStarted() =
        shadowOf(this).peekNextStartedActivity()?.component?.className == MenuActivity::class.java.name

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun addAccount(email: String, password: String, nickname: String) {
        // The email is passed both as the account key and as the third argument.
        server.accounts[email] = Account(email, password, email, nickname)
    }

    @Test
    fun logInSavesTheTokensAndOpensTheMenu() {
        addAccount("alice@example.com", "secret1", "Alice")
        val activity = open()
        activity.binding.etLoginAccount.setText("alice@example.com")
        activity.binding.etLoginPassword.setText("secret1")
        activity.binding.btnLogin.performClick()
        // The menu is waited for because the login reply comes back asynchronously.
        waitUntil { activity.menuStarted() }
        assertEquals("登录成功", toast())
        val store = PreferenceStore(activity)
        // Both the nickname and a token the server maps to the account were saved.
        assertEquals("Alice", runBlocking { store.getNickname() })
        assertEquals("alice@example.com", server.accountOf(runBlocking { store.getToken() })?.account)
    }

    @Test
    fun logInErrors() {
        addAccount("bob@example.com", "secret1", "Bob")
        val activity = open()
        activity.binding.btnLogin.performClick()
        // Empty fields are refused before any request, so the toast is there at once without
        // waiting.
        assertEquals("请填写账号和密码", toast())
        activity.binding.etLoginAccount.setText("bob@example.com")
        activity.binding.etLoginPassword.setText("wrong12")
        activity.binding.btnLogin.performClick()
        waitUntil { toast() == "账号或密码错误" }
        assertTrue(activity.binding.btnLogin.isEnabled)
        assertFalse(activity.menuStarted())
    }

    @Test
    fun eachLinkShowsItsPanel() {
        val b = open().binding
        b.tvToRegister.performClick()
        // Visibilities are in the order login, register, reset: exactly one panel shows at a time.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(b.layoutLogin, b.layoutRegister, b.layoutReset).map { it.visibility })
        b.tvRegisterBack.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(b.layoutLogin, b.layoutRegister, b.layoutReset).map { it.visibility })
        b.btnToReset.performClick()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(b.layoutLogin, b.layoutRegister, b.layoutReset).map { it.visibility })
        b.tvResetBack.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(b.layoutLogin, b.layoutRegister, b.layoutReset).map { it.visibility })
    }

    @Test
    fun registerWithTheMailedCodeOpensTheMenu() {
        val activity = open()
        val b = activity.binding
        b.tvToRegister.performClick()
        b.etRegisterEmail.setText("carol@example.com")
        b.btnSendCode.performClick()
        waitUntil { toast() == "验证码已发送" }
        // After a send, the button counts down from 300 seconds and stays disabled.
        assertEquals("300s", b.btnSendCode.text.toString())
        assertFalse(b.btnSendCode.isEnabled)
        // The code is read from the server's mailbox entry for this address.
        b.etRegisterCode.setText(server.login.mailbox.getValue("carol@example.com").code)
        b.etRegisterNickname.setText("Carol")
        b.etRegisterPassword.setText("secret1")
        b.etRegisterConfirmPassword.setText("secret1")
        b.btnRegister.performClick()
        waitUntil { activity.menuStarted() }
        assertEquals("注册成功", toast())
        assertEquals("Carol", server.accounts["carol@example.com"]?.nickname)
    }

    @Test
    fun registerErrors() {
        addAccount("dave@example.com", "secret1", "Dave")
        val b = open().binding
        b.tvToRegister.performClick()
        b.etRegisterEmail.setText("erin@example.com")
        b.etRegisterCode.setText("123456")
        b.etRegisterNickname.setText("Dave")
        b.etRegisterPassword.setText("secret1")
        b.etRegisterConfirmPassword.setText("secret2")
        // Mismatched passwords are caught before any request, so the toast is checked without
        // waiting.
        b.btnRegister.performClick()
        assertEquals("两次密码不一致", toast())
        b.etRegisterConfirmPassword.setText("secret1")
        b.btnRegister.performClick()
        // The nickname Dave already belongs to an existing account.
        waitUntil { toast() == "该昵称已被注册，请换一个昵称" }
        // A code was sent a moment ago: the server answers 429 with the wait, and the button counts it down.
        server.login.mailbox["erin@example.com"] = SentCode("register", "654321", System.currentTimeMillis())
        b.btnSendCode.performClick()
        waitUntil { toast() == "操作频繁，请稍后再试" }
        // The countdown starts from the 60 s wait that the 429 answer carried, not the 300 s of a
        // fresh send.
        assertEquals("60s", b.btnSendCode.text.toString())
    }

    @Test
    fun resetPasswordWithTheMailedCodeOpensTheMenu() {
        addAccount("frank@example.com", "oldpass1", "Frank")
        val activity = open()
        val b = activity.binding
        b.btnToReset.performClick()
        b.etResetEmail.setText("frank@example.com")
        b.btnResetSendCode.performClick()
        waitUntil { toast() == "验证码已发送" }
        assertEquals("300s", b.btnResetSendCode.text.toString())
        val sent = server.login.mailbox.getValue("frank@example.com")
        assertEquals("reset", sent.type)
        b.etResetCode.setText(sent.code)
        b.etResetPassword.setText("newpass1")
        b.etResetConfirmPassword.setText("newpass1")
        b.btnReset.performClick()
        waitUntil { activity.menuStarted() }
        assertEquals("密码重置成功", toast())
        assertEquals("newpass1", server.accounts.getValue("frank@example.com").password)
    }

    @Test
    fun resetErrors() {
        val b = open().binding
        b.btnToReset.performClick()
        b.etResetEmail.setText("nobody@example.com")
        b.btnResetSendCode.performClick()
        waitUntil { toast() == "该邮箱未注册" }
        // An unknown address leaves the button enabled for another try.
        assertTrue(b.btnResetSendCode.isEnabled)
        b.etResetCode.setText("123")
        b.etResetPassword.setText("newpass1")
        b.etResetConfirmPassword.setText("newpass1")
        b.btnReset.performClick()
        // Three digits fail the length check locally.
        assertEquals("请输入6位验证码", toast())
    }

    @Test
    fun switchServerKeepsOnlyAReachableOne() {
        val second = GameServer()
        val secondUrl = second.start()
        val closed = GameServer()
        // Started and then closed, so the third entry points at an address where nothing answers.
        val closedUrl = closed.start()
        closed.close()
        // Entries are name=url pairs joined by ';', with the current first server kept at index 0.
        ServerList.servers = ServerList.parse("本地服务器=${ServerList.servers[0].baseUrl};第二服务器=$secondUrl;第三服务器=$closedUrl")
        second.accounts["ivan@example.com"] = Account("ivan@example.com", "secret1", "ivan@example.com", "Ivan")
        val activity = open()
        fun pick(index: Int) {
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val list = dialog.listView
            assertEquals(listOf("本地服务器", "第二服务器", "第三服务器"), (0 until list.count).map { list.adapter.getItem(it).toString() })
            // After checking the three names in order, selects the row and confirms with the
            // positive button.
            list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        activity.binding.tvChangeServer.performClick()
        pick(2)
        // Picking the unreachable third server is refused, and the index stays 0.
        waitUntil { toast() == "第三服务器未开放或已爆满" }
        assertEquals(0, ServerList.currentIndex)
        activity.binding.tvServer.performClick()
        pick(1)
        waitUntil { toast() == "已切换到 第二服务器" }
        assertEquals(1, ServerList.currentIndex)
        assertEquals(1, runBlocking { PreferenceStore(activity).serverIndexFlow.first() })
        // Logging in with an account that exists only on the second server shows that
        // RetrofitClient now targets it.
        assertTrue(runBlocking { RetrofitClient.apiService.login(LoginRequest("ivan@example.com", "secret1")) }.body()!!.success)
        // Closed here because tearDown closes only server.
        second.close()
    }

    @Test
    fun savedLogInSkipsTheScreen() {
        signIn(server, "grace")
        val activity = open()
        // A login saved by signIn sends the screen on to the menu with no input.
        waitUntil { activity.menuStarted() }
    }

    @Test
    fun expiringTokenIsRenewedAndTheRequestGoesOn() {
        signIn(server, "heidi")
        val store = PreferenceStore(RuntimeEnvironment.getApplication())
        // A token expiring within 60 seconds, saved as the current login.
        val old = server.issueToken("heidi", 60)
        runBlocking { store.saveAuth(old, "heidi", "heidi", "") }
        open()
        // The call still succeeds with the old token, and afterwards the store holds a different
        // token that the server maps to heidi.
        val response = runBlocking { RetrofitClient.apiService.getUserInfo(old) }
        assertTrue(response.body()!!.success)
        val renewed = runBlocking { store.getToken() }
        assertNotEquals(old, renewed)
        assertEquals("heidi", server.accountOf(renewed)?.account)
    }
}
