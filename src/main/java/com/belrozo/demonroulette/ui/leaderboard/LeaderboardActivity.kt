/*
 * Shows one of five ranked lists, one page at a time, as plain text rows inside
 * rank_list_container. Four boards are fetched over REST by loadLeaderboard and drawn by
 * renderRankings. The "three" board is requested over the shared WebSocket by
 * loadThreeLeaderboard, and its reply arrives later through threeLeaderboardCallback on the UI
 * thread. Both loaders share isLoading, currentPage, totalPages and isShowingAll. The render
 * methods' buttons change those fields and then call the matching loader again. The board picker,
 * period selector and socket reply are handled by separate listener and task classes that are
 * given this activity, so the public fields are their way in.
 */
package com.belrozo.demonroulette.ui.leaderboard

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.RankingItem
import com.belrozo.demonroulette.data.model.ThreeLeaderboardEntry
import com.belrozo.demonroulette.data.model.WebSocketMessage
import databinding.LeaderboardBinding
import datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.websocket.WebSocketClient
import app.dispatch.SocketMessageTask
import app.ui.listeners.ActionClickListener
import base.BaseActivity
import listeners.ActivityDismissListener
import listeners.LeaderboardCancelListener
import listeners.LeaderboardDialogClickListener

class LeaderboardActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any click handler exists; every render and showMessage call
     * writes into binding.rankListContainer.
     */
    lateinit var binding: LeaderboardBinding

    // ========== 排行榜类型 ==========
    @JvmField val leaderboardTypes = listOf(
        "pvp_win" to "玩家对战榜",
        "demon_kill" to "恶魔击杀榜",
        "pvp_death" to "被击杀榜",
        "demon_death" to "投喂恶魔榜",
        "three" to "三英战吕布榜"
    )

    // ========== 当前选择的排行榜和时间范围 ==========
    @JvmField var selectedType = -1

    // 三英战吕布排行榜数据
    @JvmField var threeRankings: List<ThreeLeaderboardEntry> = emptyList()
    /**
     * False shows only the first 3 entries of the loaded page plus a "查看更多" button; true shows the
     * whole page. Paging buttons reset it to false, and the "查看更多" button sets it to true before
     * reloading.
     */
    @JvmField var isShowingAll: Boolean = false

    /**
     * Shared client from getInstance; this activity only adds and removes its own callback and
     * sends requests. It never disconnects the client.
     */
    private val socketClient = WebSocketClient.getInstance()
    /**
     * This is an index into periods, so 1 selects "week". The period picker changes it.
     */
    @JvmField var selectedPeriod = 1 // 默认周榜
    /**
     * Server period keys, indexed by selectedPeriod; periodLabels holds the display label at the
     * same index, so both must keep the same order and length.
     */
    private val periods = listOf("day", "week", "all")
    @JvmField val periodLabels = arrayOf("日榜", "周榜", "总榜")

    /**
     * currentPage is 1-based. totalPages is updated by a successful board response.
     */
    @JvmField var currentPage = 1
    /**
     * Starts at 1, so a rendered page reads "第 1 / 1 页" and shows no "下一页" until a response raises
     * it.
     */
    var totalPages = 1
    /**
     * Holds the last successfully loaded REST page; renderRankings draws only this list.
     */
    @JvmField var rankings: List<RankingItem> = emptyList()
    /**
     * One flag for both loaders: while it is true, loadLeaderboard and loadThreeLeaderboard return
     * at once without touching the view.
     */
    var isLoading = false

    /**
     * Gates threeLeaderboardCallback, so "three_leaderboard" messages that arrive while a REST
     * board is selected are ignored.
     */
    @JvmField var isThreeBoard = false
    /**
     * Created in onCreate; both loaders read the token from its tokenFlow, where first() suspends
     * until a value is emitted.
     */
    private lateinit var dataStoreManager: PreferenceStore

    // 三英战吕布排行榜 WebSocket 回调
    private val threeLeaderboardCallback: (WebSocketMessage) -> Unit = { message ->
        if (message.type == "three_leaderboard" && isThreeBoard) {
            // View changes and the isLoading reset are posted to the UI thread, because the socket
            // callback is not assumed to run there.
            // A sent three-board request clears isLoading only there (SocketMessageTask task 10),
            // because it has no reply in its own coroutine. Until a "three_leaderboard" message
            // arrives, every load of either board returns at once.
            runOnUiThread(SocketMessageTask(this, 10, message))
        }
    }

    /**
     * Values sent as the REST type parameter; they repeat the first element of each
     * leaderboardTypes pair in the same order.
     */
    @JvmField val rankTypeNames = listOf(
        "pvp_win", "demon_kill", "pvp_death", "demon_death", "three"
    )

    /**
     * Builds the binding by hand, sets the layout and window flags, and wires the back, board and
     * period controls. It then opens the board picker, so no load is started directly here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化 ViewBinding
        val root = layoutInflater.inflate(R.layout.activity_leaderboard, null, false)
        // Returns Nothing, so each `?: missingView(...)` leaves the found view non-null; the
        // exception message names the resource through getResourceName.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val backButton = ViewBindings.findChildViewById<ImageView>(root, R.id.back_button) ?: missingView(R.id.back_button)
        val rankListContainer =
            ViewBindings.findChildViewById<LinearLayout>(root, R.id.rank_list_container) ?: missingView(R.id.rank_list_container)
        // rank_scroll_view and top_bar are only checked for presence and are not kept, so a layout
        // without them fails here even though the binding never holds them.
        ViewBindings.findChildViewById<ScrollView>(root, R.id.rank_scroll_view) ?: missingView(R.id.rank_scroll_view)
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.top_bar) ?: missingView(R.id.top_bar)
        val typeTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tv_type_title) ?: missingView(R.id.tv_type_title)
        // The view with id title_text fills the period-selector slot of the binding; onCreate
        // later puts the period click listener on binding.tvPeriodSelector.
        val periodSelector = ViewBindings.findChildViewById<TextView>(root, R.id.title_text) ?: missingView(R.id.title_text)
        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        binding = LeaderboardBinding(root as ConstraintLayout, backButton, rankListContainer, typeTitle, periodSelector)
        setContentView(binding.root)

        // Must exist before the first load, since both loaders read its tokenFlow.
        dataStoreManager = PreferenceStore(this)

        // 沉浸式布局
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )

        // 返回按钮
        binding.backButton.setOnClickListener {
            finish()
        }

        // 排行榜切换按钮
        binding.tvTypeTitle.setOnClickListener {
            showBoardSelectDialog()
        }

        // 时间范围选择
        binding.tvPeriodSelector.setOnClickListener(ActionClickListener(3, this))

        // 显示排行榜选择对话框
        showBoardSelectDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared client outlives this activity, so removing the callback stops replies from
        // reaching a destroyed activity.
        socketClient.removeListener(threeLeaderboardCallback)
    }

    // ========== 菜单项创建 ==========
    private fun createMenuItem(text: String, onClick: () -> Unit): TextView {
        // Builds a full-width, centered, clickable text row used for the paging buttons; padding
        // is in pixels and textSize 14 is in sp.
        return TextView(this).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_white))
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(0, 16, 0, 16)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setOnClickListener { onClick() }
        }
    }

    // ========== 显示排行榜选择对话框 ==========
    private fun showBoardSelectDialog() {
        // Labels keep leaderboardTypes order, so an index chosen in the dialog points at the same
        // position in rankTypeNames.
        val names = leaderboardTypes.map { it.second }.toTypedArray()

        // A checked item of -1 preselects no row. Choosing, cancelling and dismissing are each
        // handled by listener classes that receive this activity.
        AlertDialog.Builder(this)
            .setTitle("选择排行榜")
            .setSingleChoiceItems(names, -1, LeaderboardDialogClickListener(this, 0))
            .setOnCancelListener(LeaderboardCancelListener(this))
            .setOnDismissListener(ActivityDismissListener(this, 0))
            .show()
    }

    // ========== 加载排行榜 ==========
    fun loadLeaderboard() {
        // The flag is set before the coroutine starts, so a second tap within the same frame is
        // also dropped.
        if (isLoading) return
        isLoading = true
        val containerView = binding.rankListContainer
        // Clears the previous page so only the "加载中..." placeholder shows while the request runs.
        containerView.removeAllViews()

        // 显示加载中
        containerView.addView(TextView(this).apply {
            text = "加载中..."
            setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray))
            textSize = 14f
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                400
            )
        })

        // lifecycleScope cancels this coroutine on destroy and runs it on the main dispatcher, so
        // the view changes after the suspending call need no thread switch.
        lifecycleScope.launch {
            try {
                val token = dataStoreManager.tokenFlow.first()
                // With a null token the placeholder stays up, and only isLoading is reset in
                // finally.
                if (token != null) {
                    // rankTypeNames must stay in the same order as leaderboardTypes, because the
                    // dialog's index is used for both lists. Here selectedType is 0..3, set
                    // by the dialog before this call.
                    val type = rankTypeNames[selectedType]
                    val period = periods[selectedPeriod]

                    // Suspends until the reply arrives; page is currentPage as it stood at launch,
                    // and each page holds up to 50 entries.
                    val response = RetrofitClient.apiService.getLeaderboard(
                        token = token,
                        type = type,
                        period = period,
                        page = currentPage,
                        limit = 50
                    )

                    // The placeholder goes before any outcome is drawn, so just one of rows,
                    // server message or fixed error text remains.
                    containerView.removeAllViews()

                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            totalPages = body.totalPages
                            rankings = body.rankings
                            renderRankings()
                        } else {
                            // A 2xx reply with success false shows the server's message when
                            // present, else the generic failure text.
                            showMessage(containerView, body?.message ?: "加载失败")
                        }
                    } else if (response.code() == 401) {
                        showMessage(containerView, "未登录，请重新登录")
                    } else {
                        showMessage(containerView, "加载失败")
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown inside the try block ends here, whether from reading the
                // token, indexing the type or period lists, or the network call.
                containerView.removeAllViews()
                showMessage(containerView, "网络错误，请检查连接")
            } finally {
                // Runs on every path, including the no-token one, so the next load of either board
                // can start.
                isLoading = false
            }
        }
    }

    // ========== 加载三英战吕布排行榜 ==========
    fun loadThreeLeaderboard() {
        // Uses the same shared guard and placeholder as loadLeaderboard, but the rows are drawn
        // from the socket reply, not from this coroutine.
        if (isLoading) return
        isLoading = true
        val containerView = binding.rankListContainer
        containerView.removeAllViews()

        containerView.addView(TextView(this).apply {
            text = "加载中..."
            setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray))
            textSize = 14f
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 400
            )
        })

        // Adds the callback on every load; onDestroy removes it.
        socketClient.addListener(threeLeaderboardCallback)

        lifecycleScope.launch {
            val token = dataStoreManager.tokenFlow.first()
            if (token != null) {
                // Connects only when the client reports no connection, passing the token to
                // connect.
                if (!socketClient.isConnected()) {
                    socketClient.connect(token)
                    // 等待连接建立
                    // The wait is as long as one attempt may take (OkHttp's 10 s connect timeout).
                    withTimeoutOrNull(10_000) { socketClient.connected.first { it } }
                }
                // Sent whether or not the wait above timed out. The page is currentPage and the
                // socket page size is 20, not the 50 used over REST.
                val msg = mapOf(
                    "type" to "three_leaderboard",
                    "data" to mapOf("page" to currentPage, "limit" to 20)
                )
                // Only a sent request gets the reply that ends the load.
                if (socketClient.send(msg)) return@launch
            }
            // Without a token or a connection the load ends here, so a board can be loaded again.
            isLoading = false
        }
    }

    // ========== 渲染三英战吕布排行榜 ==========
    fun renderThreeLeaderboard() {
        // Rebuilds the container from threeRankings, currentPage and totalPages and loads nothing
        // itself. Each entry becomes one colored block, followed by an optional "查看更多" button, the
        // paging buttons and a page label.
        val containerView = binding.rankListContainer
        containerView.removeAllViews()

        if (threeRankings.isEmpty()) {
            showMessage(containerView, "暂无数据")
            return
        }

        // Example: 20 entries with isShowingAll false give 3 blocks plus "查看更多"; 3 or fewer
        // entries are all shown with no button.
        val hasMore = threeRankings.size > 3
        val toShow = if (hasMore && !isShowingAll) threeRankings.take(3) else threeRankings

        toShow.forEach { entry ->
            val rank = entry.rank ?: 0
            // A missing rank, score or wins counts as 0, so a null rank gets the gray color.
            val totalScore = entry.total_score ?: 0
            val wins = entry.wins ?: 0
            val rankLabel = rankTitle(rank)
            // Ranks 1, 2 and 3 each get their own fixed ARGB color; every other rank uses
            // text_gray.
            val rankColor = when (rank) {
                1 -> 0xFFFFD700.toInt()
                2 -> 0xFFC0C0C0.toInt()
                3 -> 0xFFCD7F32.toInt()
                else -> ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray)
            }

            // 如果 members 存在，为每个成员生成一行
            val item = if (entry.members != null && entry.members.isNotEmpty()) {
                // One line per member. Each line repeats the entry's rank label and total score
                // but uses that member's own wins.
                entry.members.map { member ->
                    val name = member.nickname ?: "?"
                    val role = member.roles ?: "?"
                    // Example: "lubu" gives 使用吕布, "hero" gives 使用三英, "hero,lubu" contains both and
                    // gives 使用吕布/三英, and "lubu2" gives 使用吕布. A null role becomes "?" and falls
                    // through to 使用三英.
                    val roleLabel = when {
                        role == "lubu" -> "使用吕布"
                        role == "hero" -> "使用三英"
                        role.contains("lubu") && role.contains("hero") -> "使用吕布/三英"
                        role.contains("lubu") -> "使用吕布"
                        else -> "使用三英"
                    }
                    val mWins = member.wins ?: 0
                    "$rankLabel，$name，$roleLabel，赢了${mWins}场，总积分：$totalScore"
                }
            } else {
                // 否则使用 displayNames
                val names = entry.displayNames?.joinToString(", ") ?: "?"
                // Without members, the displayNames are joined into one line that uses the
                // entry-level wins; a null displayRole is treated as "hero".
                val displayRole = entry.displayRole ?: "hero"
                // This mapping has no branch for "contains lubu only": only exactly "lubu", or a
                // value containing both "lubu" and "hero", differs from 使用三英.
                val roleLabel = when {
                    displayRole == "lubu" -> "使用吕布"
                    displayRole.contains("lubu") && displayRole.contains("hero") -> "使用吕布/三英"
                    else -> "使用三英"
                }
                listOf("$rankLabel，$names，$roleLabel，赢了${wins}场，总积分：$totalScore")
            }

            // All lines of an entry go into one TextView separated by newlines, so a team shows as
            // one colored block with one divider below it.
            val text = item.joinToString("\n")

            val row = LinearLayout(this@LeaderboardActivity).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            row.addView(TextView(this@LeaderboardActivity).apply {
                this.text = text
                setTextColor(rankColor)
                textSize = 15f
                setPadding(0, 16, 0, 16)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })

            // 分隔线
            row.addView(View(this@LeaderboardActivity).apply {
                // The divider is 1 pixel tall and uses a fixed dark ARGB color.
                setBackgroundColor(0xFF2A2A4A.toInt())
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1
                )
            })

            containerView.addView(row)
        }

        // "查看更多"按钮
        if (hasMore && !isShowingAll) {
            containerView.addView(TextView(this@LeaderboardActivity).apply {
                text = "查看更多"
                setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.accent_cyan))
                textSize = 14f
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Requests the same page again over the socket; currentPage is unchanged, and the
                // reply is then drawn with every entry.
                setOnClickListener { isShowingAll = true; loadThreeLeaderboard() }
            })
        }

        // 翻页导航
        if (currentPage > 1) {
            // Both paging buttons return to the top-three view. Example: page 2 of 5 shows both
            // buttons, and page 5 of 5 shows only 上一页.
            containerView.addView(createMenuItem("上一页") { currentPage--; isShowingAll = false; loadThreeLeaderboard() })
        }
        if (currentPage < totalPages) {
            containerView.addView(createMenuItem("下一页") { currentPage++; isShowingAll = false; loadThreeLeaderboard() })
        }
        containerView.addView(TextView(this).apply {
            // Example: currentPage 2 and totalPages 7 give "第 2 / 7 页".
            text = "第 $currentPage / $totalPages 页"
            setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray))
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(0, 12, 0, 16)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

    // ========== 渲染排行榜 ==========
    fun renderRankings() {
        // Same layout as renderThreeLeaderboard, but it draws rankings from the REST load with one
        // line per item, and its buttons page through loadLeaderboard.
        val containerView = binding.rankListContainer
        containerView.removeAllViews()

        // An empty page shows only the no-data text at a fixed 400 px height, with no paging
        // buttons or page label.
        if (rankings.isEmpty()) {
            // 显示暂无数据
            containerView.addView(TextView(this).apply {
                text = "暂无数据"
                setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray))
                textSize = 14f
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    400
                )
            })
            return
        }

        // 分离前三名
        val hasMore = rankings.size > 3
        val topThree = if (hasMore && !isShowingAll) rankings.take(3) else rankings

        topThree.forEach { item ->
            val rankLabel = rankTitle(item.rank)

            // The count's wording follows selectedType at render time, with indices 0..3 matching
            // rankTypeNames; any other value gets the generic "N次". Example: selectedType 1 and
            // count 12 give "击杀数 12".
            val typeLabel = when (selectedType) {
                0 -> "赢了${item.count}场"
                1 -> "击杀数 ${item.count}"
                2 -> "被打死${item.count}次"
                3 -> "让恶魔吃饱${item.count}次"
                else -> "${item.count}次"
            }

            // Example: rank 2 on the win board gives "第二名：<nickname>，赢了5场".
            val text = "$rankLabel：${item.nickname}，${typeLabel}"

            val rankColor = when (item.rank) {
                1 -> 0xFFFFD700.toInt()
                2 -> 0xFFC0C0C0.toInt()
                3 -> 0xFFCD7F32.toInt()
                else -> ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray)
            }

            val row = LinearLayout(this@LeaderboardActivity).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            row.addView(TextView(this@LeaderboardActivity).apply {
                this.text = text
                setTextColor(rankColor)
                textSize = 15f
                setPadding(0, 16, 0, 16)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })

            // 分隔线
            row.addView(View(this@LeaderboardActivity).apply {
                setBackgroundColor(0xFF2A2A4A.toInt())
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
            })

            containerView.addView(row)
        }

        // "查看更多"按钮
        if (hasMore && !isShowingAll) {
            containerView.addView(TextView(this@LeaderboardActivity).apply {
                text = "查看更多"
                setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.accent_cyan))
                textSize = 14f
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Fetches the same page again over REST, up to 50 entries, and then shows all of
                // them.
                setOnClickListener { isShowingAll = true; loadLeaderboard() }
            })
        }

        // 翻页导航
        if (currentPage > 1) {
            containerView.addView(createMenuItem("上一页") { currentPage--; isShowingAll = false; loadLeaderboard() })
        }
        if (currentPage < totalPages) {
            containerView.addView(createMenuItem("下一页") { currentPage++; isShowingAll = false; loadLeaderboard() })
        }
        containerView.addView(TextView(this).apply {
            text = "第 $currentPage / $totalPages 页"
            setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray))
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(0, 12, 0, 16)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

    // ========== 显示消息 ==========
    fun showMessage(containerView: LinearLayout, msg: String) {
        // Appends a 400 px tall, centered gray text and does not clear the container, so each
        // caller clears it first.
        containerView.addView(TextView(this).apply {
            text = msg
            setTextColor(ContextCompat.getColor(this@LeaderboardActivity, R.color.text_gray))
            textSize = 14f
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                400
            )
        })
    }

    // ========== 排名标题 ==========
    private fun rankTitle(rank: Int): String {
        // Ranks 1 to 3 get written-out ordinals, and any other value is formatted as a number,
        // e.g. 12 gives "第12名" and 0 gives "第0名".
        return when (rank) {
            1 -> "第一名"
            2 -> "第二名"
            3 -> "第三名"
            else -> "第${rank}名"
        }
    }
}
