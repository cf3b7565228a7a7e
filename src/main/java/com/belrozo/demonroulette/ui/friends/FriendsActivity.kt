/*
 * Shows the signed-in player's friends in two lists, online and offline, each row annotated with
 * what that friend is currently doing. loadFriends reads the stored token and fetches the friend
 * list and player states. It stores them in the friends, playerStates and pendingCount fields,
 * then calls updatePendingBadge and refreshLists to rebuild both adapters. Row clicks, the search
 * and back buttons and dialog choices go to separate listener classes that receive this activity,
 * and the companion's dialog builders read its playerStates. A WebSocket listener is added in
 * onCreate and removed in onDestroy, and background music follows the pause and resume callbacks.
 */
package com.belrozo.demonroulette.ui.friends

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.handlers.ActionClickListener
import app.handlers.FriendMenuListener
import app.handlers.FriendSelectHandler
import app.handlers.ItemActionClickListener
import app.handlers.MultiActionListener
import app.handlers.SearchFriendCoroutine
import app.handlers.SetupWebSocketCoroutine
import app.handlers.WebSocketMessageHandler
import app.ui.listeners.BackClickListener
import app.ui.listeners.ActionClickListener as ButtonClickListener
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.Friend
import com.belrozo.demonroulette.data.model.PlayerStateInfo
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.PreferenceStore
import listitems.ItemFriendBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import screens.ActivityFriendsBinding

class FriendsActivity : BaseActivity() {

    lateinit var binding: ActivityFriendsBinding
    private lateinit var onlineAdapter: FriendsAdapter
    private lateinit var offlineAdapter: FriendsAdapter
    lateinit var dataStoreManager: PreferenceStore
    /**
     * Last fetched friend list, replaced only when the friends request succeeds.
     */
    var friends: List<Friend> = emptyList()
    private var pendingCount: Int = 0
    /**
     * Activity states keyed by Friend.account. They are left untouched when the states request
     * fails, so rows keep showing the previous snapshot.
     */
    var playerStates: Map<String, PlayerStateInfo> = emptyMap()
    var lastInviteSentTime: Long = 0L
    val webSocketClient = WebSocketClient.getInstance()
    /**
     * Added to the WebSocket client in onCreate and removed in onDestroy, so a destroyed activity
     * does not stay registered.
     */
    private val wsListener = WebSocketMessageHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFriendsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dataStoreManager = PreferenceStore(this)

        onlineAdapter = FriendsAdapter(FriendSelectHandler(this))
        offlineAdapter = FriendsAdapter(FriendSelectHandler(this))

        binding.onlineList.layoutManager = LinearLayoutManager(this)
        binding.onlineList.adapter = onlineAdapter

        binding.offlineList.layoutManager = LinearLayoutManager(this)
        binding.offlineList.adapter = offlineAdapter

        binding.btnSearch.setOnClickListener(ButtonClickListener(1, this))
        binding.btnBack.setOnClickListener(BackClickListener(this, 1))

        binding.btnRequests.setOnClickListener { startActivity(Intent(this, NotificationsActivity::class.java)) }

        webSocketClient.addListener(wsListener)
        // Runs in lifecycleScope, so the coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch { SetupWebSocketCoroutine(this@FriendsActivity).run() }

        // onResume always follows onCreate and calls loadFriends again, so a fresh start triggers
        // two loads.
        loadFriends()

        AudioManager.getInstance(this).playBgm("zcd")
    }

    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
    }

    override fun onDestroy() {
        super.onDestroy()
        webSocketClient.removeListener(wsListener)
    }

    /**
     * Music is paused in onPause and resumed here. The lists are also refetched every time the
     * screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).resumeBgm()
        loadFriends()
    }

    suspend fun searchFriend(query: String) = SearchFriendCoroutine(this, query).run()

    fun loadFriends() {
        // The status text stays in place of the content until a response arrives. If the request
        // throws, it stays visible and shows the error message.
        binding.statusText.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE

        lifecycleScope.launch {
            try {
                val token = dataStoreManager.tokenFlow.first()
                // With no token no request can be made, so the screen closes instead of loading.
                if (token == null) {
                    ToastUtil.showError(this@FriendsActivity, "未登录")
                    finish()
                    return@launch
                }

                // 获取好友列表
                val response = RetrofitClient.apiService.getFriends(token)

                // 获取玩家状态
                val statesResponse = try {
                    RetrofitClient.apiService.getPlayerStates(token)
                } catch (e: Exception) {
                    // 忽略状态加载失败
                    null
                }

                // Reached whenever the friends request returned without throwing, even if its body
                // reports failure.
                binding.statusText.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE

                // On failure only a toast is shown, and the previous lists and badge stay as they
                // were.
                if (response.isSuccessful && response.body()?.success == true) {
                    friends = response.body()!!.friends ?: emptyList()
                    pendingCount = response.body()!!.pending?.size ?: 0
                    // 状态获取失败时保留之前的状态
                    if (statesResponse != null && statesResponse.isSuccessful && statesResponse.body()?.success == true) {
                        playerStates = statesResponse.body()!!.states ?: emptyMap()
                    }

                    updatePendingBadge()
                    refreshLists(friends)
                } else {
                    ToastUtil.showError(this@FriendsActivity, response.body()?.message ?: "获取好友列表失败")
                }
            } catch (e: Exception) {
                binding.statusText.text = "加载失败，请重试"
                ToastUtil.showError(this@FriendsActivity, "网络错误")
            }
        }
    }

    private fun updatePendingBadge() {
        if (pendingCount > 0) {
            binding.pendingBadge.visibility = View.VISIBLE
            // Counts above 99 are capped in the text, for example 150 shows "99+" and 5 shows "5".
            binding.pendingBadge.text = if (pendingCount > 99) "99+" else pendingCount.toString()
        } else {
            binding.pendingBadge.visibility = View.GONE
        }
    }

    /**
     * Splits by Friend.online and fills each section. With 3 friends of whom 1 is online, the
     * headers read 1/3 and 2/3.
     */
    fun refreshLists(friends: List<Friend>) {
        val onlineList = friends.filter { it.online }
        val offlineList = friends.filter { !it.online }

        binding.onlineCount.text = "在线好友 ${onlineList.size}/${friends.size}"
        // When a group is empty its adapter keeps its previous items, hidden behind the empty
        // view.
        if (onlineList.isEmpty()) {
            binding.onlineEmpty.visibility = View.VISIBLE
            binding.onlineList.visibility = View.GONE
        } else {
            binding.onlineEmpty.visibility = View.GONE
            binding.onlineList.visibility = View.VISIBLE
            onlineAdapter.items = onlineList.map { friend ->
                FriendItem(friend, playerStates[friend.account], isOnline = true)
            }
            // The whole list is replaced, so every row is rebound.
            onlineAdapter.notifyDataSetChanged()
        }

        binding.offlineCount.text = "离线好友 ${offlineList.size}/${friends.size}"
        if (offlineList.isEmpty()) {
            binding.offlineEmpty.visibility = View.VISIBLE
            binding.offlineList.visibility = View.GONE
        } else {
            binding.offlineEmpty.visibility = View.GONE
            binding.offlineList.visibility = View.VISIBLE
            offlineAdapter.items = offlineList.map { friend ->
                FriendItem(friend, playerStates[friend.account], isOnline = false)
            }
            offlineAdapter.notifyDataSetChanged()
        }
    }

    /**
     * One row's data: the friend, its looked-up state (null when none is known) and which section
     * it belongs to.
     */
    data class FriendItem(
        val friend: Friend,
        val state: PlayerStateInfo?,
        val isOnline: Boolean
    )

    inner class FriendsAdapter(
        @JvmField val onFriendClick: (Friend) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<FriendItem> = emptyList()

        inner class FriendViewHolder(val binding: ItemFriendBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemFriendBinding.inflate(
                android.view.LayoutInflater.from(parent.context),
                parent,
                false
            )
            return FriendViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only ever creates FriendViewHolder.
            val viewHolder = holder as FriendViewHolder
            val item = items[position]
            val friend = item.friend

            viewHolder.binding.statusDot.setBackgroundResource(
                if (item.isOnline) android.R.drawable.presence_online
                else android.R.drawable.presence_invisible
            )

            // Offline rows always show the offline text and ignore any state. Online rows with a
            // null state or an unrecognised type show the idle text. The pvp text falls back to a
            // placeholder when no opponent nickname is given.
            val statusInfo = if (!item.isOnline) {
                "已离线"
            } else {
                when (item.state?.type) {
                    "pvp" -> "当前正在对战 ${item.state?.opponentNickname ?: "对手"}"
                    "ai" -> "当前正在恶魔对战"
                    "three_heroes" -> "当前正在三英战吕布"
                    else -> "当前正在发呆"
                }
            }

            // The three parts are joined with commas, with a placeholder when friendId is null.
            viewHolder.binding.nameText.text = "${friend.nickname},${friend.friendId ?: "未设置"},$statusInfo"

            // Set on every bind because recycled holders are reused for different friends.
            viewHolder.binding.root.setOnClickListener(ItemActionClickListener(this@FriendsAdapter, friend, 0))
        }
    }

    companion object {
        @JvmStatic
        fun showFriendOptions(activity: FriendsActivity, friend: Friend) {
            // True only for the pvp, ai and three_heroes types. A friend with no entry in
            // playerStates counts as not in game.
            val isInGame = activity.playerStates[friend.account]?.let {
                it.type == "pvp" || it.type == "ai" || it.type == "three_heroes"
            } ?: false

            val optionsList = mutableListOf<String>()

            // 旁观功能仅在好友正在对战时显示
            if (isInGame) {
                optionsList.add("旁观对战")
            }
            optionsList.add("邀请对战")
            optionsList.add("删除好友")

            val options = optionsList.toTypedArray()

            AlertDialog.Builder(activity)
                .setTitle(friend.nickname)
                .setItems(options, FriendMenuListener(optionsList, activity, friend, 0))
                .setNegativeButton("取消", null)
                .show()
        }

        /**
         * Shows the found nickname and id. The id is handed to the add-friend button's listener.
         */
        fun showSearchResult(activity: FriendsActivity, nickname: String, id: String) {
            AlertDialog.Builder(activity)
                .setTitle("搜索结果")
                .setMessage("昵称: $nickname\nID: $id")
                .setPositiveButton("添加好友", MultiActionListener(activity, 0, id))
                .setNegativeButton("取消", null)
                .show()
        }

    }
}
