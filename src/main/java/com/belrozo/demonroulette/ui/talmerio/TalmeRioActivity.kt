/*
 * Runs the screen for one four-seat shooting game played over a shared WebSocket connection.
 * onCreate reads the game id, seat index, nickname and spectator flag from the intent, wires the
 * buttons, and registers a listener that hands every socket message to the UI thread. It then
 * connects and joins. Incoming game state is drawn by onStateUpdate, which redraws the bullet
 * summary and seat buttons only when they change, and enables actions when canAct allows. Shots
 * and item uses go out as typed maps carrying the game id. The exit flags are saved with the
 * instance, so a recreated activity that has already left finishes at once.
 */
package com.belrozo.demonroulette.ui.talmerio

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.talmerio.listeners.ItemUseClickListener
import app.talmerio.listeners.SeatInfoListener
import app.talmerio.listeners.TalmeRioButtonListener
import app.talmerio.listeners.TalmeRioChoiceListener
import app.talmerio.listeners.TurnCountdownTask
import app.talmerio.listeners.TalmeRioDialogListener
import app.talmerio.listeners.ReconnectCoroutine
import app.ui.listeners.ActionClickListener
import listeners.ActivityDismissListener
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.model.TalmeRioState
import com.belrozo.demonroulette.data.model.ThreeRole
import com.belrozo.demonroulette.data.model.ThreeSeatInfo
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.PreferenceStore
import databinding.GameActivityBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TalmeRioActivity : BaseActivity() {

    /**
     * Built in onCreate from views looked up by id, so any access before onCreate throws.
     */
    lateinit var binding: GameActivityBinding
    lateinit var dataStoreManager: PreferenceStore
    /**
     * One shared client instance; this screen adds its listener in onCreate and removes it in
     * onDestroy.
     */
    @JvmField val webSocketClient = WebSocketClient.getInstance()

    // State
    @JvmField var state: TalmeRioState? = null
    /**
     * An empty id means no game: onCreate finishes, and onResume and connectAndJoin skip joining;
     * leaveGame clears it.
     */
    @JvmField var gameId = ""
    /**
     * Read from the "myIndex" extra, -1 when absent; seat comparisons elsewhere use mySeat, not
     * this field.
     */
    var mySeatIndex = -1
    /**
     * At -1 no seat number matches, so canAct stays false and no seat is marked as the player's
     * own.
     */
    @JvmField var mySeat = -1
    /**
     * Selects the skill description and skill button; role 3 gets no gift option in the item
     * picker.
     */
    @JvmField var myRole = -1
    @JvmField var myNickname = ""
    var isSpectator = false
    /**
     * This flag and hasLeftGame are written to the saved instance state and restored in onCreate.
     */
    var isGameOver = false
    var hasLeftGame = false
    var gameMode = ""

    // ---- Seat UI tracking ----
    var lastRound = -1              // Detect round change
    /**
     * One cached label per seat number 0..3, compared with each new label to skip redundant button
     * updates.
     */
    var lastSeatTexts = arrayOfNulls<String>(4).map { "" }.toTypedArray()

    /**
     * Starts true and is replaced asynchronously by the "threeDescEnabled" preference; controls
     * item descriptions and skill text.
     */
    @JvmField var descriptionsEnabled = true
    /**
     * Caches paired with lastSeatTexts; a seat is redrawn when its text, color or alpha differs.
     */
    var lastSeatColors = IntArray(4) { 0 }
    var lastSeatAlphas = FloatArray(4) { 1f }

    // ---- Log UI tracking ----
    var lastBulletText = ""

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds at most one countdown task so it can be removed from mainHandler before a new one is
     * posted.
     */
    var pendingTurnTimer: TurnCountdownTask? = null
    @JvmField var countdownWarned = false

    var revealedBullets: List<Pair<Int, Boolean>> = emptyList()
    var biddingTurnIndex = 0
    var handledLogCount = 0
    var lubuSeat = -1
    var seatConfirmed = false

    @JvmField var bidDialogOpen = false
    var bidMade = false
    var biteDialog: AlertDialog? = null
    @JvmField var battleLog: List<String> = emptyList()
    var bulletViewMode = false

    /**
     * The bid dialog offers only scores above this value, up to 5.
     */
    var highestBid = 0
    var seatInfos: List<ThreeSeatInfo>? = null
    /**
     * Maps item names to sound codes for useItem; an item with no entry is sent without a sound.
     */
    val itemSoundCodes = mapOf(
        "rice_wine" to "mijiu", "yin_yang_eye" to "yinyang", "divination" to "bs",
        "gold_bar" to "jt", "healing_hand" to "ms", "ren_yi" to "ry",
        "change_fate" to "gm", "adrenaline" to "ssxs", "immortal_pill" to "xd",
        "ba_gua_diagram" to "bzt", "halberd" to "fthj"
    )
    val heroNames = mapOf(0 to "liubei", 1 to "guanyu", 2 to "zhangfei", 3 to "lvbu")

    // ---- Message listener ----

    val messageHistory = mutableListOf<String>()

    /**
     * Wraps each message in a task run through runOnUiThread, so handling always happens on the
     * main thread. The same lambda instance must be passed to removeListener, which is why it is
     * stored.
     */
    val messageListener: (WebSocketMessage) -> Unit = { message ->
        runOnUiThread(app.dispatch.SocketMessageTask(this, 12, message))
    }

    /**
     * After the game is over the player leaves directly; otherwise a confirmation dialog decides.
     */
    override fun onBackPressed() {
        if (isGameOver) {
            leaveGame()
        } else {
            confirmLeave()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; the root is cast to ConstraintLayout and becomes the content
        // view.
        val inflatedView = layoutInflater.inflate(R.layout.three_activity, null, false)
        // Every bound view must be present in the inflated layout
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(inflatedView, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(inflatedView.resources.getResourceName(id)))
        // The header and action layouts are only checked for presence and are not kept.
        requireChild<LinearLayout>(R.id.header_layout)
        val biddingPanel = requireChild<LinearLayout>(R.id.bidding_panel)
        val biddingStatusText = requireChild<TextView>(R.id.bidding_status_text)
        val backButton = requireChild<Button>(R.id.back_button)
        val itemsButton = requireChild<Button>(R.id.btn_items)
        val roleButton0 = requireChild<Button>(R.id.btn_role0)
        val roleButton1 = requireChild<Button>(R.id.btn_role1)
        val roleButton2 = requireChild<Button>(R.id.btn_role2)
        val roleButton3 = requireChild<Button>(R.id.btn_role3)
        val shootButton = requireChild<Button>(R.id.btn_shoot)
        val skillButton = requireChild<Button>(R.id.btn_skill)
        val bulletText = requireChild<TextView>(R.id.bullet_text)
        val logText = requireChild<TextView>(R.id.log_text)
        val roleText = requireChild<TextView>(R.id.role_text)
        requireChild<LinearLayout>(R.id.action_layout)
        val footerLayout = requireChild<LinearLayout>(R.id.footer_layout)
        val footerText = requireChild<TextView>(R.id.footer_text)
        val rootLayout = inflatedView as ConstraintLayout
        // Positional constructor: the argument order must match the binding's parameter order.
        binding = GameActivityBinding(
            rootLayout, biddingPanel, biddingStatusText, backButton, itemsButton,
            roleButton0, roleButton1, roleButton2, roleButton3, shootButton, skillButton,
            bulletText, logText, roleText, footerLayout, footerText
        )
        setContentView(rootLayout)

        dataStoreManager = PreferenceStore(this)

        // Restore state
        savedInstanceState?.let {
            isGameOver = it.getBoolean("isGameOver", false)
            hasLeftGame = it.getBoolean("hasLeftGame", false)
        }

        gameId = intent.getStringExtra("gameId") ?: ""
        mySeatIndex = intent.getIntExtra("myIndex", -1)
        myNickname = intent.getStringExtra("myNickname") ?: ""
        isSpectator = intent.getBooleanExtra("spectator", false)

        if (hasLeftGame) {
            finish()
            return
        }

        // Without a room id nothing can be joined, so an error is shown and the screen closes
        // before any listener is registered.
        if (gameId.isEmpty()) {
            ToastUtil.showError(this, "缺少游戏房间号")
            finish()
            return
        }

        // Load preferences
        lifecycleScope.launch {
            val prefs = dataStoreManager.getPreferences()
            // A missing key keeps true; any stored string other than "true" (ignoring case) gives
            // false.
            descriptionsEnabled = prefs["threeDescEnabled"]?.toBoolean() ?: true
        }

        binding.btnBack.setOnClickListener(TalmeRioButtonListener(0, this))
        binding.btnShoot.setOnClickListener { showShootPicker() }
        binding.btnSkill.setOnClickListener(ActionClickListener(8, this))
        binding.btnItems.setOnClickListener(TalmeRioButtonListener(1, this))
        // The button's index is the seat number passed to SeatInfoListener.
        listOf(binding.btnRole0, binding.btnRole1, binding.btnRole2, binding.btnRole3).forEachIndexed { index, button ->
            button.setOnClickListener(SeatInfoListener(index, this))
        }

        // The listener is registered before joining, so replies to the join request are not
        // missed.
        webSocketClient.addListener(messageListener)
        connectAndJoin()

        // Runs in lifecycleScope, so the reconnect coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { ReconnectCoroutine.reconnect(this@TalmeRioActivity) }

        AudioManager.getInstance(this).playBgm("lb/3v1")
    }

    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).resumeBgm()
        // When the screen returns with an active game and a dropped socket, it reconnects and
        // sends the join again.
        if (!isFinishing && !isGameOver && !hasLeftGame && gameId.isNotEmpty()) {
            binding.root.clearFocus()
            if (!webSocketClient.isConnected()) {
                connectAndJoin()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending countdown task so it cannot run against a destroyed screen.
        cancelTurnCountdown()
        webSocketClient.removeListener(messageListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isGameOver", isGameOver)
        outState.putBoolean("hasLeftGame", hasLeftGame)
    }

    // ---- Actions ----

    fun showBidDialog() {
        // The bidDialogOpen guard stops a second dialog from stacking while the flag is set.
        if (isFinishing || isDestroyed) return
        if (bidDialogOpen) return
        bidDialogOpen = true
        val options = ArrayList<String>()
        val scores = ArrayList<Int>()
        options.add("不叫")
        scores.add(0)
        // Options and scores share indexes. With highestBid 2 the lists are pass/3/4/5 and
        // 0/3/4/5; at 5 only the pass option remains.
        for (score in highestBid + 1 until 6) {
            options.add("$score 分")
            scores.add(score)
        }
        val title = if (highestBid == 0) "请选择叫分" else "请选择叫分 (当前最高: $highestBid)"
        AudioManager.getInstance(this).playThreeSfx("dsk")
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setCancelable(false)
            .setItems(options.toTypedArray(), TalmeRioChoiceListener(0, this, scores))
            .create()
        // The dialog cannot be cancelled, so the player must pick an option.
        dialog.setOnDismissListener(ActivityDismissListener(this, 1))
        dialog.show()
    }

    fun confirmLeave() {
        // Only the positive button acts, through TalmeRioDialogListener; the negative button just
        // closes the dialog.
        AlertDialog.Builder(this)
            .setTitle("确定要中途退出吗？")
            .setMessage("退出后将判定为逃跑")
            .setPositiveButton("确定", TalmeRioDialogListener(0, this))
            .setNegativeButton("取消", null)
            .show()
    }

    fun onBackButtonClick() = onBackPressed()

    fun onItemsButtonClick() = showItemPicker()

    fun setStatusText(text: String) {
        binding.statusText.text = text
    }

    fun showMessage(text: String) = setStatusText(text)

    /** Lists the seats still alive, the player's own included, for a shot. */
    fun showShootPicker() {
        // Without state or seats no dialog opens; seats that are not alive or have no number are
        // left out.
        val seats = state?.seats?.filter { it.alive == true && it.seat != null } ?: return
        // Each entry pairs a seat number with its label. For example, seat 2 held by the player
        // reads "<role> <nick> (我)", with "?" standing in for missing parts.
        val targets = ArrayList(seats.map { Pair(it.seat!!, "${it.roleName ?: "?"} ${it.nickname ?: "?"}" + if (it.seat == mySeat) " (我)" else "") })
        AlertDialog.Builder(this)
            .setTitle("选择射击目标")
            .setItems(targets.map { it.second }.toTypedArray(), TalmeRioChoiceListener(this, targets))
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Replaces any running countdown; the label says "你" when the current seat is the player's
     * own, otherwise role and nickname.
     */
    fun startTurnCountdown(timeout: Long) {
        cancelTurnCountdown()
        countdownWarned = false
        val s = state
        val currentSeat = s?.currentSeat
        val currentSeatState = s?.seats?.firstOrNull { it.seat == currentSeat }
        val roleName = currentSeatState?.roleName ?: "?"
        val nickname = currentSeatState?.nickname ?: "?"
        val label = if (currentSeat == mySeat) "你" else "$roleName $nickname"
        val task = TurnCountdownTask(timeout, this, label)
        pendingTurnTimer = task
        // Posting runs the task on the main thread; removing it later needs this same instance.
        mainHandler.post(task)
    }

    fun cancelTurnCountdown() {
        pendingTurnTimer?.let { mainHandler.removeCallbacks(it) }
        pendingTurnTimer = null
        countdownWarned = false
    }

    /**
     * The log view shows only the newest line; the history keeps the last 50, dropping the oldest
     * when a 51st arrives.
     */
    fun appendLog(text: String) {
        binding.tvLog.text = text
        messageHistory.add(text)
        if (messageHistory.size > 50) {
            messageHistory.removeAt(0)
        }
    }

    fun showRoleInfo(text: String) {
        binding.tvRole.text = text
    }

    fun announceText(text: String) {
        binding.root.announceForAccessibility(text)
    }

    fun onStateUpdate(gameState: TalmeRioState?) {
        if (gameState == null) return
        // A missing round counts as round 1.
        val round = gameState.round ?: 1
        // Announces only when the round goes up. For example, lastRound 2 and round 3 logs,
        // announces and plays a sound; the same or a lower round does not.
        if (lastRound != -1 && round > lastRound) {
            val text = "第 $round 轮开始，每位玩家获得3个道具"
            appendLog(text)
            announceText(text)
            AudioManager.getInstance(this).playThreeSfx("xlc")
        }
        lastRound = round
        val currentNickname = gameState.seats?.firstOrNull { it.seat == gameState.currentSeat }?.nickname
        val isMyTurn = gameState.currentSeat == mySeat
        val extraTurnSource = gameState.extraTurnSource
        val isEmptyShotTurn = extraTurnSource == "self_empty_shot" || extraTurnSource == "ally_empty_shot"
        val myExtraTurnSource = if (isMyTurn) gameState.extraTurnSource else null

        // Missing counts show as 0; the view is written only when the summary text changes.
        val bulletText = "子弹, 总计${gameState.bulletsTotal ?: 0}, 实弹${gameState.bulletsReal ?: 0}, 空弹${gameState.bulletsEmpty ?: 0}"
        if (bulletText != lastBulletText) {
            binding.tvBullets.text = bulletText
            lastBulletText = bulletText
        }
        // The role line is shown only when gameMode is "game".
        if (gameMode == "game") {
            showRoleInfo("你是: " + ThreeRole.fromValue(myRole).roleName)
        }

        var description = ""
        val seats = gameState.seats
        if (seats != null) {
            for (seat in seats) {
                val seatNumber = seat.seat ?: continue
                // Seat numbers other than 1 to 3 draw on button 0. The caches are indexed by the
                // seat number, so it must lie in 0..3.
                val button = when (seatNumber) {
                    1 -> binding.btnRole1
                    2 -> binding.btnRole2
                    3 -> binding.btnRole3
                    else -> binding.btnRole0
                }
                val roleName = when (seat.role) {
                    3 -> "吕布"
                    0 -> "刘备"
                    1 -> "关羽"
                    2 -> "张飞"
                    else -> "?"
                }
                // Missing hp shows as 0 and missing maxHp as 1; for example hp 3 of 4 gives "3/4".
                val hpText = "${seat.hp ?: 0}/${seat.maxHp ?: 1}"
                val deadText = if (seat.alive == false) " (阵亡)" else ""
                val turnMarker = if (gameState.currentSeat == seatNumber) " <<" else ""
                val text = roleName + (if (seatNumber == mySeat) " (我)" else "") + ", " + hpText + deadText + turnMarker
                // The first match wins: the current turn, then dead, then own seat, then role 3. A
                // dead seat whose turn it is still gets the turn color.
                val color = when {
                    gameState.currentSeat == seatNumber -> -1489568
                    seat.alive == false -> -15658728
                    seatNumber == mySeat -> -14013876
                    seat.role == 3 -> -1003648
                    else -> -14803410
                }
                // Dead seats are dimmed to 40% opacity.
                val alpha = if (seat.alive == false) 0.4f else 1f
                // Only touch the button when its appearance changed
                if (text == lastSeatTexts[seatNumber] && color == lastSeatColors[seatNumber] && alpha == lastSeatAlphas[seatNumber]) {
                    continue
                }
                button.text = text
                button.setBackgroundColor(color)
                button.alpha = alpha
                lastSeatTexts[seatNumber] = text
                lastSeatColors[seatNumber] = color
                lastSeatAlphas[seatNumber] = alpha
            }
        }

        val canAct = canAct()
        binding.btnShoot.isEnabled = canAct
        // Items are enabled only when it is the player's turn and the held state lists at least
        // one item.
        binding.btnItems.isEnabled = canAct && getMyItems().isNotEmpty()
        // Cooldowns come from the activity's state field, not from the gameState argument.
        val mySeatState = state?.seats?.firstOrNull { it.seat == mySeat }
        val skillCooldowns = mySeatState?.skillCooldowns
        if (descriptionsEnabled) {
            // Unknown roles keep the empty description; with descriptions off the skill label has
            // no description.
            description = "\n" + when (myRole) {
                0 -> "向自己开枪且为实弹时，可改为射击吕布\n代价：下一回合不能对吕布开枪"
                1 -> "对吕布造成伤害后，可跳过吕布下一回合\n代价：吕布恢复1点HP"
                2 -> "发动后可查看枪中随机三发子弹的位置和空实情况，可进行调整\n完成后吕布可知道最后一发子弹状态，每轮限一次"
                3 -> "开枪时若子弹为真，造成的伤害+1"
                else -> description
            }
        }
        // Only role 2 has a skill button. It is disabled once paoXiao is marked used and is hidden
        // outside "game" mode.
        if (myRole == 2) {
            val used = skillCooldowns?.paoXiao == true
            val skillLabel = if (used) "咆哮(已用)" else "咆哮"
            binding.btnSkill.text = skillLabel + description
            binding.btnSkill.isEnabled = canAct && !used
            binding.btnSkill.visibility = if (gameMode == "game") View.VISIBLE else View.GONE
        } else {
            binding.btnSkill.visibility = View.GONE
        }
    }

    fun showItemPicker() {
        // Returns without a message when there is no state or no own seat; only an empty item list
        // shows a toast.
        val s = state ?: return
        val mySeatState = s.seats?.firstOrNull { it.seat == mySeat } ?: return
        val items = mySeatState.items ?: emptyList()
        if (items.isEmpty()) {
            ToastUtil.showError(this, "你没有可用道具")
            return
        }

        AudioManager.getInstance(this).playThreeSfx("dsk")
        val itemNames = mutableListOf<String>()
        // Roles other than 3 get a gift entry at index 0, shifting items by one. For example, role
        // 0 with two items lists gift, item1, item2; the listener receives the index and flag to
        // map choices back.
        val canGift = myRole != 3
        if (canGift) {
            // The label changes once any seat is marked giftedByHero.
            val hasAlreadyGifted = state?.seats?.any { it.giftedByHero == true } == true
            itemNames.add(if (hasAlreadyGifted) "🚫 进贡（本轮已有人上供）" else "➕ 进贡（将道具给吕布）")
        }
        // Someone has already gifted to the hero this round
        val alreadyGifted = myRole != 3
            && state?.seats?.any { it.giftedByHero == true } == true
        // Position of the gift option in the list, -1 when absent
        val giftOptionIndex = if (canGift) 0 else -1
        val itemNamesList = mutableListOf<String>()
        for (item in items) {
            val name = localizeItemName(item)
            // The description in parentheses is added only when descriptions are enabled.
            itemNamesList.add(if (descriptionsEnabled) "$name (${itemDescription(item)})" else name)
        }
        itemNames.addAll(itemNamesList)

        AlertDialog.Builder(this)
            .setTitle("选择道具")
            .setItems(itemNames.toTypedArray(), ItemUseClickListener(canGift, giftOptionIndex, alreadyGifted, this, items))
            .setNegativeButton("取消", null)
            .show()
    }

    fun shootSeat(targetSeat: Int) {
        // Shoot sound
        AudioManager.getInstance(this).playThreeSfx("kq")
        // The server decides the result; this only plays the shot sound and sends the target seat.
        webSocketClient.send(mapOf(
            "type" to "three_shoot",
            "data" to mapOf("gameId" to gameId, "targetSeat" to targetSeat)
        ))
    }

    fun useItem(itemName: String, params: Map<String, Any?>) {
        // Item use sound
        itemSoundCodes[itemName]?.let { AudioManager.getInstance(this).playThreeSfx(it) }

        // The caller supplies params, which are sent unchanged with the item name.
        webSocketClient.send(mapOf(
            "type" to "three_use_item",
            "data" to mapOf("gameId" to gameId, "itemName" to itemName, "params" to params)
        ))
    }


    /**
     * The flags are set and gameId is cleared before finishing, so onResume and connectAndJoin
     * cannot rejoin. MenuActivity.skipReconnect is also set.
     */
    fun leaveGame() {
        AudioManager.getInstance(this).stopBgm()
        isGameOver = true
        hasLeftGame = true
        MenuActivity.skipReconnect = true
        gameId = ""
        webSocketClient.disconnect()
        finish()
    }

    // ---- Utilities ----

    fun canAct(): Boolean {
        if (isSpectator || isGameOver || hasLeftGame) return false
        val s = state ?: return false
        return s.currentSeat == mySeat && s.gameOver != true
    }

    fun connectAndJoin() {
        lifecycleScope.launch {
            // Without a stored token the coroutine ends without connecting or joining.
            val token = dataStoreManager.tokenFlow.first() ?: return@launch
            // After connect, it suspends until the connected flow first emits true.
            if (!webSocketClient.isConnected()) {
                webSocketClient.connect(token)
                // Wait until the socket reports it is connected
                webSocketClient.connected.first { it }
            }
            // Checked again after suspending, since the player may have left while the connection
            // was being made.
            if (hasLeftGame || isGameOver || gameId.isEmpty()) return@launch
            webSocketClient.send(mapOf(
                "type" to if (isSpectator) "three_spectator_join" else "three_join",
                "data" to mapOf("gameId" to gameId)
            ))
        }
    }

    companion object {
        @JvmStatic
        fun localizeItemName(name: String): String {
            val map = mapOf(
                "rice_wine"      to "米酒",
                "yin_yang_eye"   to "阴阳眼",
                "divination"     to "卜算",
                "gold_bar"       to "金条",
                "halberd"        to "方天画戟",
                "ren_yi"         to "仁义",
                "adrenaline"     to "肾上腺素",
                "immortal_pill"  to "仙丹",
                "healing_hand"   to "妙手",
                "ba_gua_diagram" to "阴阳八卦图",
                "change_fate"    to "改命"
            )
            return map[name] ?: name
        }
    }
    /**
     * Returns "" when descriptions are off or the name is unknown.
     */
    fun itemDescription(name: String): String {
        if (!descriptionsEnabled) return ""
        val map = mapOf(
            "yin_yang_eye"   to "查看并公开下一发子弹的真假",
            "divination"     to "随机查看枪内1颗子弹真假，仅自己和队友可见",
            "gold_bar"       to "立即获得2个随机道具",
            "halberd"        to "下一发子弹伤害效果翻倍",
            "ren_yi"         to "50%三英全体恢复1HP，50%吕布恢复2HP",
            "adrenaline"     to "选择一名其他玩家，使用其一个道具",
            "immortal_pill"  to "50%恢复2HP，50%扣除1HP",
            "healing_hand"   to "选择一个玩家，令其恢复1点HP",
            "rice_wine"      to "移除当前第一发子弹，并公开其真假",
            "ba_gua_diagram" to "下一次开枪时子弹效果反转",
            "change_fate"    to "选择两个子弹序号，交换弹匣中的位置"
        )
        return map[name] ?: ""
    }

    /**
     * Empty when there is no state, no own seat, or no item list.
     */
    fun getMyItems(): List<String> {
        return state?.seats?.firstOrNull { it.seat == mySeat }?.items ?: emptyList()
    }

}
