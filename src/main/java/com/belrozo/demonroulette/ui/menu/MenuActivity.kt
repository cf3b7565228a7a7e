/*
 * Runs the main menu screen: it binds the layout by hand, forwards every WebSocket message to the
 * UI thread for dispatch, and tracks whether a normal or three-player match is pending. The socket
 * is opened in onResume and closed in onPause, so matching state lives only while the screen is in
 * front. onPause sends a cancel for any pending match before it disconnects. A REST poll of
 * pending friend requests drives the badge and a notification sound. Navigation to
 * TalmeRioActivity is rate-limited so repeated triggers open it once.
 */
package com.belrozo.demonroulette.ui.menu

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.dispatch.SocketMessageTask
import app.menu.actions.loadAnnouncement
import app.menu.actions.HelpDialogListener
import app.menu.actions.MenuButtonListener
import app.ui.listeners.ActionClickListener
import app.ui.listeners.BackClickListener
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.InviteFrom
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import com.belrozo.demonroulette.utils.UpdateManager
import databinding.MenuBinding
import datastore.PreferenceStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MenuActivity : BaseActivity() {

    lateinit var binding: MenuBinding
    /**
     * Read by onPause and updateMatchButton; while true, leaving the screen sends a cancel message
     * before the socket is closed.
     */
    @JvmField var matching = false
    @JvmField val webSocketClient = WebSocketClient.getInstance()
    lateinit var dataStoreManager: PreferenceStore
    private lateinit var updateManager: UpdateManager
    var isAiMode = false  // set when the AI is chosen
    /**
     * Picks which cancel type onPause sends; startThreeMatch sets it to true.
     */
    @JvmField var threeMatching = false
    private var retryCount = 0
    @JvmField var inviteFrom: InviteFrom? = null  // 收到的邀请
    /**
     * The -1 start value blocks the new-request sound until one load has succeeded, because the
     * comparison also requires pendingCount >= 0.
     */
    var pendingCount = -1  // 待处理申请数（用于检测新增）
    private var firstLoad = true  // 首次加载不提示声音
    var lastQueuedTime = 0L
    var lastCancelledTime = 0L
    /**
     * Zero means no navigation yet, so the first call is never throttled.
     */
    private var lastNavigateTime = 0L  // 限流：上次 navigate 时间

    /**
     * Kept in a field so onDestroy can pass the same lambda instance to removeListener that
     * onCreate registered.
     */
    private val messageListener: (WebSocketMessage) -> Unit = { message ->
        runOnUiThread { dispatchMessage(message) }
    }

    /**
     * Closes this activity and every activity below it in the task, instead of going back one
     * step.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_menu, null, false)
        // Holds the ID being checked at each step, so the exception names the first view that was
        // not found.
        var missingId = R.id.menu_content
        binding = run bind@{
            // menu_content, menu_friends_button, menu_buttons and top_bar are only checked for
            // presence and are not passed to MenuBinding.
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.menu_content) == null) return@bind null
            missingId = R.id.menu_profile_button
            val profileButton = ViewBindings.findChildViewById<Button>(view, R.id.menu_profile_button) ?: return@bind null
            missingId = R.id.menu_back_button
            val backButton = ViewBindings.findChildViewById<Button>(view, R.id.menu_back_button) ?: return@bind null
            missingId = R.id.menu_friends_button
            if (ViewBindings.findChildViewById<Button>(view, R.id.menu_friends_button) == null) return@bind null
            missingId = R.id.menu_match_button
            val matchButton = ViewBindings.findChildViewById<Button>(view, R.id.menu_match_button) ?: return@bind null
            missingId = R.id.menu_leaderboard_button
            val leaderboardButton = ViewBindings.findChildViewById<Button>(view, R.id.menu_leaderboard_button) ?: return@bind null
            missingId = R.id.menu_buttons
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.menu_buttons) == null) return@bind null
            missingId = R.id.top_bar
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.top_bar) == null) return@bind null
            missingId = R.id.menu_match_status_text
            val matchStatusText = ViewBindings.findChildViewById<TextView>(view, R.id.menu_match_status_text) ?: return@bind null
            missingId = R.id.menu_nickname_text
            val nicknameText = ViewBindings.findChildViewById<TextView>(view, R.id.menu_nickname_text) ?: return@bind null
            missingId = R.id.menu_online_count_text
            val onlineCountText = ViewBindings.findChildViewById<TextView>(view, R.id.menu_online_count_text) ?: return@bind null
            missingId = R.id.menu_pending_badge
            val pendingBadge = ViewBindings.findChildViewById<TextView>(view, R.id.menu_pending_badge) ?: return@bind null
            // The root view must be a ConstraintLayout, or this cast throws.
            MenuBinding(
                view as ConstraintLayout, profileButton, backButton, matchButton, leaderboardButton,
                matchStatusText, nicknameText, onlineCountText, pendingBadge
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(view)

        dataStoreManager = PreferenceStore(this)
        updateManager = UpdateManager(this)
        lifecycleScope.launch {
            // Keeps the label in step with the stored nickname while the activity lives; a null
            // nickname shows an empty label.
            dataStoreManager.nicknameFlow.collect { nickname ->
                binding.nicknameText.text = nickname ?: ""
            }
        }

        binding.matchButton.setOnClickListener(MenuButtonListener(this, 0))
        binding.backButton.setOnClickListener(BackClickListener(this, 4))
        binding.profileButton.setOnClickListener(ActionClickListener(5, this))
        binding.leaderboardButton.setOnClickListener(MenuButtonListener(this, 1))
        // The friends button is not in MenuBinding, so it is found by ID here.
        findViewById<View>(R.id.menu_friends_button).setOnClickListener { startActivity(Intent(this, com.belrozo.demonroulette.ui.friends.FriendsActivity::class.java)) }

        webSocketClient.addListener(messageListener)
        // This first load never plays a sound, because firstLoad is still true.
        loadPendingCount(false)
        updateManager.checkUpdate()
        lifecycleScope.launch {
            loadAnnouncement(this@MenuActivity)
        }
        AudioManager.getInstance(this).playBgm("dl")
    }

    fun dispatchMessage(message: WebSocketMessage) = SocketMessageTask(message, 11, this).run()

    /**
     * Throttles to one start per 5000 ms. For example, calls at 10000 and 13000 leave a 3000 ms
     * gap, so the second is skipped; a call at 15001 goes through. The timestamp is stored only
     * after a real start, so skipped calls do not extend the window.
     */
    public fun navigateToTalmeRio(gameId: String, myIndex: Int, myNickname: String) {
        if (isFinishing || isDestroyed) return
        val now = System.currentTimeMillis()
        if (lastNavigateTime > 0 && now - lastNavigateTime < 5000) {
            Log.w("MenuActivity", "navigateToTalmeRio: skipped (within 5s cooldown)")
            return
        }
        val intent = Intent(this, TalmeRioActivity::class.java).apply {
            putExtra("gameId", gameId)
            putExtra("myIndex", myIndex)
            putExtra("myNickname", myNickname)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        lastNavigateTime = now
    }

    public override fun onDestroy() {
        super.onDestroy()
        webSocketClient.removeListener(messageListener)
    }

    public override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
        // The cancel must go out before disconnect below, while the socket can still send; both
        // flags are cleared so updateMatchButton and the next onPause see no match.
        if (matching) {
            val type = if (threeMatching) "three_cancel_match" else "cancel_match"
            webSocketClient.send(mapOf("type" to type))
            matching = false
            threeMatching = false
        }
        webSocketClient.disconnect()
        updateManager.cleanup()
    }

    public override fun onResume() {
        super.onResume()
        android.util.Log.d("MenuActivity", "onResume: calling resumeBgm")
        AudioManager.getInstance(this).resumeBgm()
        // The returned Job is kept so the connect coroutine can wait for this load to finish.
        val pendingLoad = loadPendingCount(false)

        // While GameActivity is leaving, the socket is not connected; after 700 ms the flag is
        // cleared and onResume runs again, so BGM resume and the pending-count load run twice on
        // this path.
        if (GameActivity.isLeaving) {
            // GameActivity 正在退出：延迟后重新执行 onResume
            android.util.Log.d("MenuActivity", "onResume: GameActivity is leaving, skip WebSocket reconnect")
            lifecycleScope.launch {
                kotlinx.coroutines.delay(700)
                GameActivity.isLeaving = false
                if (!isFinishing && !isDestroyed) {
                    onResume()
                }
            }
            return
        }

        // The 600 ms wait is followed by a finishing/destroyed check, so an activity closed during
        // the wait never opens a socket. No token means no connect at all. The token is read once
        // the friends load is done, so a token that load refreshed is the one the socket uses.
        lifecycleScope.launch {
            // 先等600ms再连接
            kotlinx.coroutines.delay(600)
            pendingLoad.join()
            val token = dataStoreManager.tokenFlow.first() ?: return@launch
            if (isFinishing || isDestroyed) return@launch
            webSocketClient.connect(token)
            // 连接成功后才请求在线人数
            webSocketClient.connected.first { connected -> connected }
            if (!isFinishing && !isDestroyed) {
                webSocketClient.send(mapOf("type" to "get_online_count"))
            }
        }
    }

    /**
     * While a match is pending, the back, profile and leaderboard buttons are disabled; the colors
     * are ARGB values with full alpha.
     */
    fun updateMatchButton() {
        if (matching) {
            binding.matchButton.text = "取消匹配"
            binding.matchButton.setBackgroundColor(0xFF555555.toInt())
            binding.matchStatusText.text = "匹配中..."
            binding.matchStatusText.visibility = View.VISIBLE
            binding.backButton.isEnabled = false
            binding.profileButton.isEnabled = false
            binding.leaderboardButton.isEnabled = false
        } else {
            binding.matchButton.text = "开始匹配"
            binding.matchButton.setBackgroundColor(0xFFE94560.toInt())
            binding.matchStatusText.text = ""
            binding.matchStatusText.visibility = View.GONE
            binding.backButton.isEnabled = true
            binding.profileButton.isEnabled = true
            binding.leaderboardButton.isEnabled = true
        }
    }

    fun loadPendingCount(forceSound: Boolean): kotlinx.coroutines.Job {
        return lifecycleScope.launch {
            try {
            val token = dataStoreManager.tokenFlow.first() ?: return@launch
            val response = RetrofitClient.apiService.getFriends(token)
            if (response.isSuccessful) {
                val newCount = response.body()?.pending?.size ?: 0
                // The sound plays when forced, or when a later load sees more requests than the
                // last one. For example, pendingCount 2 and newCount 3 plays it, but newCount 0
                // never plays even when forced.
                val shouldPlay = forceSound ||
                    (!firstLoad && newCount > pendingCount && pendingCount >= 0)
                if (shouldPlay && newCount > 0) {
                    AudioManager.getInstance(this@MenuActivity).playSfx("hy")
                }
                // These are updated only after a successful response, so a failed call keeps the
                // old count and a failed first load still counts as the first.
                firstLoad = false
                pendingCount = newCount
                binding.pendingBadge.visibility = if (newCount > 0) View.VISIBLE else View.GONE
            }
            } catch (_: Exception) {}
        }
    }

    fun startThreeMatch() {
        // When not connected, this only starts a reconnect and returns; the match request is not
        // queued, so it must be made again once the socket is up.
        if (!webSocketClient.isConnected()) {
            ToastUtil.show(this@MenuActivity, "未连接服务器，正在重连...")
            lifecycleScope.launch {
                val token = dataStoreManager.tokenFlow.first() ?: return@launch
                webSocketClient.connect(token)
            }
            return
        }
        // The flag is set before the send so that onPause can cancel this match; matching itself
        // is not changed here.
        threeMatching = true
        skipReconnect = false
        webSocketClient.send(mapOf("type" to "three_match"))
    }

    companion object {
        /**
         * Shared by all instances through the companion; in this class it is only reset to false,
         * in startThreeMatch.
         */
        var skipReconnect = false

        /**
         * HelpDialogListener gets the clicked item's index, 0 to 3, in the order of the options
         * array; the negative button has no listener and only closes the dialog.
         */
        fun showInviteDialog(activity: MenuActivity) {
            val opponents = arrayOf("不邀请，直接匹配", "邀请 1 个机器人", "邀请 2 个机器人", "邀请 3 个机器人")
            AlertDialog.Builder(activity)
                .setTitle("三英战吕布 — 邀请机器人")
                .setItems(opponents, HelpDialogListener(activity, 0))
                .setNegativeButton("取消", null)
                .show()
        }
    }
}
