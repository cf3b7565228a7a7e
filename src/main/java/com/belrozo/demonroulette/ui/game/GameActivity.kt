/*
 * Runs the match screen of a two-player shotgun game, either for a seated player or for a
 * spectator, on top of the shared WebSocket client singleton. onCreate reads the game id, seat and
 * mode from the intent, wires the buttons to listener objects and registers messageListener, which
 * hands every incoming message to a DispatchTask on the UI thread. onResume waits for a live
 * connection and then sends the join request. The shared fields gameState, currentTurn,
 * perspective and the spectator fields are what updateHud, renderItems, canAct and
 * updateActionButton read to redraw the screen. gameOver and leftGame survive recreation through
 * the saved bundle and stop any rejoin once set.
 */
package com.belrozo.demonroulette.ui.game

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.BackButtonClickListener
import app.ui.callbacks.CountdownRunnable
import app.ui.callbacks.GameActionClickListener
import app.ui.callbacks.GameDialogClickListener
import app.ui.callbacks.GameSocketCoroutine
import app.ui.callbacks.GameStateRunnable
import app.ui.callbacks.InviteClickListener
import app.ui.callbacks.ItemUseHandler
import app.ui.callbacks.LeaveGameDialogListener
import app.ui.callbacks.ClickActionListener
import app.ui.callbacks.StringListAdapter
import app.ui.callbacks.TurnClickListener
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.model.GameState
import com.belrozo.demonroulette.data.model.Spectator
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import databinding.GameActivityBinding
import datastore.PreferenceStore
import app.dispatch.DispatchTask
import base.BaseActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.websocket.WebSocketClient

class GameActivity : BaseActivity() {



    /**
     * Only affects the HUD: phase text is shown only when this is true.
     */
    var aiMode: Boolean = false
    /**
     * Set from the intent's mode extra; it changes the join message, hides the decision button and
     * blocks actions unless showBothSides is also set.
     */
    var spectating: Boolean = false

    /**
     * While null, updateHud and renderItems return without touching the views.
     */
    @JvmField var gameState: GameState? = null

    @JvmField var gameOver: Boolean = false
    /**
     * Compared with playerIndex in showEndModal, so a null winner shows the losing dialog.
     */
    var winnerIndex: Int? = null
    /**
     * Restored in onCreate before the intent is read; when true, the activity finishes at once and
     * onResume never rejoins.
     */
    @JvmField var leftGame: Boolean = false
    /**
     * Guards sendJoin so the spectate request goes out at most once per activity instance, even
     * though onResume calls sendJoin every time.
     */
    var spectateJoinSent: Boolean = false

    @JvmField var spectators: List<Spectator> = emptyList()

    /**
     * A non-null pendingTarget or chosenSpectator disables the decision button and replaces its
     * label.
     */
    var pendingTarget: Spectator? = null
    var chosenSpectator: Spectator? = null
    /**
     * When a spectator has this set, canAct treats them as seat 0 and renderItems shows seat 0's
     * items as clickable.
     */
    var showBothSides: Boolean = false

    var turnCountdown: CountdownRunnable? = null
    var hideBannerTask: GameStateRunnable? = null
    @JvmField var timerWarned: Boolean = false


    lateinit var dataStoreManager: PreferenceStore



    @JvmField val socketClient = WebSocketClient.getInstance()


    @JvmField var gameId: String = ""
    /**
     * -1 means no seat; canAct then returns false. In renderItems, getOrNull(-1) and getOrNull(2)
     * both give null, so an empty list is shown.
     */
    @JvmField var playerIndex: Int = -1
    var myNickname: String = ""
    var spectateTarget: String = ""
    /**
     * Seat index whose turn it is; -1 matches no seat, so no HP label is highlighted.
     */
    @JvmField var currentTurn: Int = -1
    /**
     * "my" shows this player's items; any other value shows the other seat's items, which are
     * never clickable.
     */
    @JvmField var perspective: String = "my"
    lateinit var itemsAdapter: ItemAdapter

    /**
     * Posts the banner-hide and countdown runnables on the main thread so they can touch views;
     * onDestroy and clearBanner remove them.
     */
    @JvmField val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    /**
     * The same lambda instance is passed to addListener and removeListener, which is why it is
     * held in a field.
     */
    val messageListener: (WebSocketMessage) -> Unit = { runOnUiThread(DispatchTask(this, 10, it)) }

    /**
     * Maps Chinese item names to the same short sound codes that sendUseItem plays; two names
     * share the "gq" code.
     */
    val itemCodes = mapOf(
        "手锯" to "sj",
        "放大镜" to "fdj",
        "手铐" to "sk",
        "啤酒" to "pj",
        "香烟" to "xy",
        "过期药物" to "gq",
        "过期药" to "gq",
        "肾上腺素" to "ssxs",
        "手机" to "sji",
        "转换器" to "zhq"
    )

    companion object {
        @JvmField
        var isLeaving = false

        // Turns a server item id into its Chinese label; an unknown id is returned unchanged, so
        // new items still show as raw ids.
        @JvmStatic
        fun toDisplayName(item: String): String {
            return when (item) {
                "handsaw" -> "手锯"
                "magnifier" -> "放大镜"
                "handcuffs" -> "手铐"
                "beer" -> "啤酒"
                "cigarette" -> "香烟"
                "adrenaline" -> "肾上腺素"
                "phone" -> "电话"
                "expired_medicine" -> "过期药"
                "converter" -> "转换器"
                else -> item
            }
        }
    }
    
    /**
     * The button is enabled only on this player's turn, after the game, with at least one
     * spectator and no invitation pending or chosen. Example: my turn, two spectators,
     * pendingTarget set gives a disabled button at half opacity showing the waiting label.
     */
    fun updateActionButton() {
        val btn = binding.inviteDecisionButton ?: return
        if (spectating) {
            btn.visibility = View.GONE
            return
        }
        btn.visibility = View.VISIBLE
        
        val isMyTurn = currentTurn == playerIndex && !gameOver
        val hasSpectators = spectators.isNotEmpty()
        val isPending = pendingTarget != null
        val isChosen = chosenSpectator != null
        
        val enabled = isMyTurn && hasSpectators && !isPending && !isChosen
        btn.isEnabled = enabled
        btn.alpha = if (enabled) 1.0f else 0.5f
        
        btn.text = when {
            isPending -> "等待回应..."
            isChosen -> "已指定: ${chosenSpectator?.nickname}"
            else -> "邀请决策"
        }
    }
    
    /**
     * Spectators see both seats' items at once, seat 1 before seat 0, and none are clickable. With
     * showBothSides, seat 0's items are clickable when canAct allows it. Otherwise the chosen
     * perspective decides which seat is shown; e.g. playerIndex 0 viewing the opponent reads seat
     * 1.
     */
    fun renderItems() {
        val state = gameState ?: return
        val players = state.players ?: return
        
        if (spectating && !showBothSides) {
            val p1 = players.getOrNull(0)?.items ?: emptyList()
            val p2 = players.getOrNull(1)?.items ?: emptyList()
            val combined = p2 + p1
            itemsAdapter.submitItems(combined.map { ItemAdapter.Item(it, toDisplayName(it), false) })
            return
        }

        if (showBothSides) {
            val items = players.getOrNull(0)?.items ?: emptyList()
            itemsAdapter.submitItems(items.map { ItemAdapter.Item(it, toDisplayName(it), canAct()) })
            return
        }

        // 1 - playerIndex picks the other seat of a two-seat game.
        val p = if (perspective == "my") players.getOrNull(playerIndex) else players.getOrNull(1 - playerIndex)
        val items = p?.items ?: emptyList()
        val enableClick = perspective == "my" && canAct()
        itemsAdapter.submitItems(items.map { ItemAdapter.Item(it, toDisplayName(it), enableClick) })
    }
    
    /**
     * The accessibility event lets screen readers pick up the new status without the view gaining
     * focus.
     */
    fun setStatusText(text: String) {
        binding.statusText.text = text
        binding.statusText.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED)
    }

    /**
     * The two tab buttons swap the accent and dark colours so the selected perspective stands out.
     */
    fun updateTurnColors() {
        val showingMine = perspective == "my"
        binding.myItemsButton.setBackgroundColor(if (showingMine) 0xFFE94560.toInt() else 0xFF1E1E2E.toInt())
        binding.myItemsButton.setTextColor(if (showingMine) 0xFFFFFFFF.toInt() else 0xFF94A3B8.toInt())
        binding.opponentItemsButton.setBackgroundColor(if (showingMine) 0xFF1E1E2E.toInt() else 0xFFE94560.toInt())
        binding.opponentItemsButton.setTextColor(if (showingMine) 0xFF94A3B8.toInt() else 0xFFFFFFFF.toInt())
    }

    /**
     * Routes the system back action through the confirmation dialog instead of closing straight
     * away.
     */
    override fun onBackPressed() {

        confirmExit()
    }

    lateinit var binding: GameActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)

        // The layout is inflated by hand and each child is looked up by id, so a missing view
        // fails here with its resource name rather than later with a bare null.
        val layoutView = layoutInflater.inflate(com.belrozo.demonroulette.R.layout.game_activity, null, false)
        // 按顺序查找必需的子视图，缺失时抛出异常
        fun <T : View> requireView(id: Int): T =
            layoutView.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + layoutView.resources.getResourceName(id))
        // The header and footer are only checked for existence and are not passed to the binding.
        requireView<LinearLayout>(R.id.header_layout)
        binding = GameActivityBinding(
            layoutView as ConstraintLayout,
            requireView<Button>(R.id.back_button),
            requireView<Button>(R.id.btn_invite_decision),
            requireView<Button>(R.id.btn_my_items),
            requireView<Button>(R.id.btn_opponent_items),
            requireView<Button>(R.id.btn_shoot_opponent),
            requireView<Button>(R.id.btn_shoot_self),
            requireView<TextView>(R.id.bullet_text),
            requireView<TextView>(R.id.player1_hp),
            requireView<TextView>(R.id.player2_hp),
            requireView<RecyclerView>(R.id.items_recycler),
            requireView<LinearLayout>(R.id.items_layout),
            requireView<TextView>(R.id.log_text),
            requireView<TextView>(R.id.phase_text),
            requireView<TextView>(R.id.turn_timer).also { requireView<LinearLayout>(R.id.footer_layout) },
            requireView<TextView>(R.id.footer_text)
        )
        setContentView(binding.rootView)

        dataStoreManager = PreferenceStore(this)

        // Restoring these flags before the leftGame check below lets a recreated activity finish
        // immediately after the player has left.
        if (savedInstanceState != null) {
            gameOver = savedInstanceState.getBoolean("isGameOver", false)
            leftGame = savedInstanceState.getBoolean("hasLeftGame", false)
            Log.d("GameActivity", "onCreate restore: isGameOver=$gameOver, hasLeftGame=$leftGame")
        }

        val extras = intent
        gameId = extras.getStringExtra("gameId") ?: ""
        playerIndex = extras.getIntExtra("playerIndex", -1)
        myNickname = extras.getStringExtra("myNickname") ?: ""
        aiMode = extras.getBooleanExtra("isAiMode", false)
        spectating = extras.getStringExtra("mode") == "spectate"
        spectateTarget = extras.getStringExtra("spectateTarget") ?: ""
        
        if (leftGame) {
            Log.d("GameActivity", "onCreate: hasLeftGame=true, finishing")
            finish()
            return
        }
        
        // Without a game id no join or action message could name a room, so the screen closes with
        // an error toast.
        if (gameId.isEmpty()) {
            ToastUtil.showError(this, "缺少游戏房间号")
            finish()
            return
        }
        
        itemsAdapter = ItemAdapter(ItemUseHandler(this))
        binding.itemsRecycler.layoutManager = GridLayoutManager(this, 4)
        binding.itemsRecycler.adapter = itemsAdapter
        
        binding.backButton.setOnClickListener(GameActionClickListener(this, 0))
        binding.myItemsButton.setOnClickListener(TurnClickListener(this, 0))

        binding.opponentItemsButton.setOnClickListener(InviteClickListener(this, 0))

        binding.shootSelfButton.setOnClickListener(GameActionClickListener(this, 1))

        binding.shootOpponentButton.setOnClickListener(TurnClickListener(this, 1))

        binding.inviteDecisionButton?.setOnClickListener(InviteClickListener(this, 1))
        
        // The listener is registered before the socket coroutine starts, so messages that arrive
        // after the coroutine starts are already dispatched.
        socketClient.addListener(messageListener)

        lifecycleScope.launch(
            block = GameSocketCoroutine(this@GameActivity)
        )

        AudioManager.getInstance(this).playBgm("yx")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the turn countdown as well as hiding the banner, so no runnable fires against a
        // destroyed activity.
        clearBanner()
        hideBannerTask?.let { mainHandler.removeCallbacks(it) }
        // The client is a singleton, so without removal it would keep calling into this activity
        // after destruction.
        socketClient.removeListener(messageListener)
    }
    
    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
    }
    
    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).resumeBgm()

        Log.d("GameActivity", "onResume: isGameOver=$gameOver, hasLeftGame=$leftGame, gameId=$gameId, isFinishing=$isFinishing")
        // A rejoin runs only for a live, unfinished game that has not been left.
        if (!isFinishing && !gameOver && !leftGame && gameId.isNotEmpty()) {

            binding.rootView.clearFocus()

            lifecycleScope.launch {
                // With no stored token the coroutine quits quietly and no connection is attempted.
                val token = dataStoreManager.tokenFlow.first() ?: return@launch
                if (!socketClient.isConnected()) {
                    socketClient.connect(token)
                }
                // 等待连接建立
                socketClient.connected.first { it }
                // The flags are checked again because the game may end or be left while the
                // coroutine is suspended.
                if (!gameOver && !leftGame && gameId.isNotEmpty()) {
                    sendJoin()
                }
            }
        } else {
            Log.d("GameActivity", "onResume: skip rejoin - finishing=$isFinishing, gameOver=$gameOver, hasLeftGame=$leftGame, gameId empty=${gameId.isEmpty()}")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putBoolean("isGameOver", gameOver)
        outState.putBoolean("hasLeftGame", leftGame)
        Log.d("GameActivity", "onSaveInstanceState: isGameOver=$gameOver, hasLeftGame=$leftGame")
    }
    
    /**
     * On Android 11 and later the text is announced from the root view. Older versions get the
     * text as the status view's content description plus an accessibility-focus event.
     */
    fun announce(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            binding.rootView.announceForAccessibility(text)
        } else {

            binding.statusText.contentDescription = text
            binding.statusText.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }
    
    /**
     * Missing values fall back to defaults: HP 0, max HP 2, bullet counts 0. Example: hp null,
     * maxHp null gives "0/2". Both HP labels are filled only when at least two players are
     * present.
     */
    fun updateHud() {
        val s = gameState ?: return
        
        val phase = s.phase
        val totalPhases = s.totalPhases
        // 仅人机模式且多阶段时显示阶段信息
        if (aiMode && phase != null && totalPhases != null && totalPhases > 1) {
            binding.phaseText.text = "第${phase}阶段 / 共${totalPhases}阶段"
            binding.phaseText.visibility = View.VISIBLE
        } else {
            binding.phaseText.visibility = View.GONE
        }

        s.players?.let { players ->
            if (players.size >= 2) {
                val p1 = players[0]
                val p2 = players[1]
                val p1Name = p1.nickname ?: "玩家1"
                val p2Name = p2.nickname ?: "玩家2"
                val p1Hp = p1.hp ?: 0
                val p1MaxHp = p1.maxHp ?: 2
                val p2Hp = p2.hp ?: 0
                val p2MaxHp = p2.maxHp ?: 2
                binding.player1Hp.text = "$p1Name, $p1Hp/$p1MaxHp"
                binding.player2Hp.text = "$p2Name, $p2Hp/$p2MaxHp"
            }
        }
        
        val bulletsReal = s.bulletsReal ?: 0
        val bulletsEmpty = s.bulletsEmpty ?: 0
        val bulletsTotal = s.bulletsTotal ?: 0
        binding.bulletsText.text = "霰弹枪, 总计${bulletsTotal}, 实弹${bulletsReal}, 空弹${bulletsEmpty}"
        
        // Both shoot buttons follow canAct, so they are disabled for spectators, after the game
        // and outside this player's turn.
        val canActNow = canAct()
        binding.shootSelfButton.isEnabled = canActNow
        binding.shootOpponentButton.isEnabled = canActNow
        
        renderItems()
        
        // The seat whose turn it is gets the accent background.
        binding.player1Hp.setBackgroundColor(if (currentTurn == 0) 0xFFE94560.toInt() else 0xFF1E1E2E.toInt())
        binding.player2Hp.setBackgroundColor(if (currentTurn == 1) 0xFFE94560.toInt() else 0xFF1E1E2E.toInt())
    }
    
    /**
     * Order matters: gameOver wins over everything, and a spectator with showBothSides may act
     * only when currentTurn is 0.
     */
    fun canAct(): Boolean {
        if (gameOver) return false
        if (spectating && showBothSides) {
            return currentTurn == 0
        }
        if (spectating) return false
        if (playerIndex == -1) return false
        return currentTurn == playerIndex
    }
    
    /**
     * A spectator with an empty target sends nothing and leaves spectateJoinSent false, so a later
     * call can still send. Players send join_game on every call.
     */
    fun sendJoin() {
        if (spectating) {
            if (spectateTarget.isEmpty()) return
            if (spectateJoinSent) return
            spectateJoinSent = true
            socketClient.send(mapOf(
                "type" to "spectate_join",
                "data" to mapOf("gameId" to gameId, "targetAccount" to spectateTarget)
            ))
            return
        }
        socketClient.send(mapOf(
            "type" to "join_game",
            "data" to mapOf("gameId" to gameId)
        ))
    }
    
    /**
     * The shot sound plays before the message is sent, whatever the server replies.
     */
    fun sendShoot(target: String) {

        AudioManager.getInstance(this).playSfx("kq")
        socketClient.send(mapOf(
            "type" to "shoot",
            "data" to mapOf("gameId" to gameId, "target" to target)
        ))
    }
    
    /**
     * An item with no sound code is still sent, just silently. targetItem is added to the payload
     * only when non-null.
     */
    fun sendUseItem(item: String, targetItem: String?) {
        // 根据道具类型播放音效
        val itemCode = when (item) {
            "adrenaline" -> "ssxs"
            "magnifier" -> "fdj"
            "phone" -> "sji"
            "cigarette" -> "xy"
            "handcuffs" -> "sk"
            "handsaw" -> "sj"
            "expired_medicine" -> "gq"
            "beer" -> "pj"
            "converter" -> "zhq"
            else -> null
        }
        if (itemCode != null) {
            AudioManager.getInstance(this).playSfx(itemCode)
        }

        val data = mutableMapOf<String, Any>("gameId" to gameId, "item" to item)
        if (targetItem != null) data["targetItem"] = targetItem
        socketClient.send(mapOf("type" to "use_item", "data" to data))
    }
    
    /**
     * Skips the dialog when the activity is finishing or destroyed, checking again after the
     * dialog is built. The dialog cannot be cancelled, so it is left only through its rematch or
     * back buttons. The logs shown are those of the last received state.
     */
    fun showEndModal() {
        if (isFinishing || isDestroyed) {
            Log.d("GameActivity", "showEndModal: Activity is finishing/destroyed, skip")
            return
        }
        
        val win = winnerIndex == playerIndex
        announce(if (win) "游戏结束，你获得了胜利！" else "游戏结束，你失败了。")
        
        val dialogView = layoutInflater.inflate(com.belrozo.demonroulette.R.layout.dialog_end, null)
        
        val titleView = dialogView.findViewById<TextView>(com.belrozo.demonroulette.R.id.dialog_title)
        val logsRecycler = dialogView.findViewById<RecyclerView>(com.belrozo.demonroulette.R.id.logs_recycler)
        val rematchEnd = dialogView.findViewById<Button>(com.belrozo.demonroulette.R.id.rematch_end)
        val backEnd = dialogView.findViewById<Button>(com.belrozo.demonroulette.R.id.back_end)
        
        titleView.text = if (win) "胜利！" else "失败"
        titleView.setTextColor(if (win) 0xFF2ECC71.toInt() else 0xFFE74C3C.toInt())
        
        val logs = gameState?.log ?: emptyList()

        logsRecycler.layoutManager = LinearLayoutManager(this)
        logsRecycler.adapter = StringListAdapter(logs)

        val builder = AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val dialog = builder.create()

        if (isFinishing || isDestroyed) {
            Log.d("GameActivity", "showEndModal: Activity is finishing/destroyed after dialog create, skip")
            return
        }
        
        rematchEnd.setOnClickListener(ClickActionListener(logs, 0, this))
        
        backEnd.setOnClickListener(BackButtonClickListener(dialog, this))
        
        dialog.show()
    }



    /**
     * Spectators get a plain stop-watching prompt. Players are warned that leaving mid-game counts
     * as fleeing, and a separate listener handles their confirmation.
     */
    fun confirmExit() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        if (spectating) {
            builder.setTitle("停止旁观")
            builder.setMessage("确定要停止旁观并返回吗？")
            builder.setPositiveButton("确定", GameDialogClickListener(this, 0))
            builder.setNegativeButton("取消", null)
            builder.show()
            return
        }
        builder.setTitle("确定要中途结束对局吗？")
        builder.setMessage("退出后将判定为逃跑")
        builder.setPositiveButton("确定", LeaveGameDialogListener(this, 0))
        builder.setNegativeButton("取消", null)
        builder.show()
    }
    
    /**
     * Any earlier hide task is removed first, so only the newest message schedules a hide, 5
     * seconds after it was shown.
     */
    fun showBanner(message: String) {
        binding.bannerText.text = message
        binding.bannerText.visibility = View.VISIBLE
        hideBannerTask?.let { mainHandler.removeCallbacks(it) }
        hideBannerTask = GameStateRunnable(this, 1)
        mainHandler.postDelayed(hideBannerTask!!, 5000)
    }
    
    fun clearBanner() {
        // Clearing the banner also cancels the pending countdown and resets timerWarned.
        turnCountdown?.let { mainHandler.removeCallbacks(it) }
        turnCountdown = null
        timerWarned = false
        // Only bannerView is hidden here; the text set by showBanner is left as it is.
        binding.bannerView.visibility = View.GONE
    }
}
