/*
 * Shows the signed-in user's pending friend requests in a list and lets them accept or decline
 * each one through a confirmation dialog. On creation the activity builds the adapter, then starts
 * loading, and it plays background music that pauses and resumes with the screen. The activity
 * owns the mutable friendRequests list, and the adapter only ever receives copies of it through
 * refreshRequestList, so any change to the list shows on screen only after that method runs.
 * removeRequest drops entries by account and then refreshes. The companion function lets code
 * outside the class call removeRequest on a given activity.
 */
package com.belrozo.demonroulette.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.ConfirmActionListener
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.FriendRequest
import com.belrozo.demonroulette.databinding.ActivityNotificationsBinding
import com.belrozo.demonroulette.databinding.ItemFriendRequestBinding
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.PreferenceStore
import kotlinx.coroutines.launch
import notifications.coroutines.AcceptFriendRequestCoroutine
import notifications.coroutines.LoadNotificationsCoroutine
import java.util.Locale

class NotificationsActivity : AppCompatActivity() {
    
    lateinit var binding: ActivityNotificationsBinding
    lateinit var dataStoreManager: PreferenceStore
    private lateinit var adapter: FriendRequestAdapter
    /**
     * Holds the working data; the adapter keeps its own copy, so editing this list alone does not
     * redraw anything.
     */
    val friendRequests = mutableListOf<FriendRequest>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        dataStoreManager = PreferenceStore(this)
        
        // The adapter must be created before loading starts, because refreshRequestList calls
        // adapter.submitList and would fail on the uninitialized lateinit.
        setupRecyclerView()
        setupClickListeners()
        loadNotifications()
        
        // 播放背景音乐
        AudioManager.getInstance(this).playBgm("zcd")
    }
    
    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
    }
    
    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).resumeBgm()
    }
    
    private fun setupRecyclerView() {
        // Tapping a row only opens the confirmation dialog; nothing is accepted until the user
        // confirms.
        adapter = FriendRequestAdapter { request ->
            acceptFriendRequest(request)
        }
        binding.rvFriendRequests.layoutManager = LinearLayoutManager(this)
        binding.rvFriendRequests.adapter = adapter
    }
    
    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }
    
    private fun loadNotifications() {
        binding.progressBar.visibility = View.VISIBLE
        // Both the list and the empty state are hidden while loading, and LoadNotificationsCoroutine
        // decides which one reappears.
        binding.rvFriendRequests.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        
        lifecycleScope.launch { LoadNotificationsCoroutine() }
    }
    
    /**
     * Used for the zero-request case, so the header keeps its plain title with no count.
     */
    fun showEmptyState() {
        binding.tvFriendRequestsHeader.visibility = View.VISIBLE
        binding.tvFriendRequestsHeader.text = "好友申请"
        binding.emptyState.visibility = View.VISIBLE
        binding.rvFriendRequests.visibility = View.GONE
    }
    
    private fun acceptFriendRequest(request: FriendRequest) {
        // The positive button launches the accept work in lifecycleScope, so it is cancelled if
        // the activity is destroyed. The negative button is handed to ConfirmActionListener with
        // the code 1 and the same request.
        AlertDialog.Builder(this)
            .setTitle("接受好友申请")
            .setMessage("确定接受【${request.nickname}】的好友申请吗？")
            .setPositiveButton("接受") { _, _ ->
                lifecycleScope.launch { AcceptFriendRequestCoroutine(request) }
            }
            .setNegativeButton("拒绝", ConfirmActionListener(this, 1, request))
            .show()
    }
    
    /**
     * 从列表中移除请求并刷新UI
     */
    private fun removeRequest(request: FriendRequest) {
        // Matches by the sender's account rather than identity, so the entry is removed even if the
        // list was reloaded with new objects, and any duplicates go with it.
        friendRequests.removeAll { it.account == request.account }
        refreshRequestList()
    }
    
    /**
     * 刷新申请列表UI
     */
    fun refreshRequestList() {
        // With three requests, the header reads "好友申请 (3)" and the list is shown; with none, the
        // empty state takes over.
        if (friendRequests.isEmpty()) {
            showEmptyState()
        } else {
            binding.tvFriendRequestsHeader.text = "好友申请 (${friendRequests.size})"
            binding.tvFriendRequestsHeader.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
            binding.rvFriendRequests.visibility = View.VISIBLE
            // A snapshot is passed so that a later removeAll on friendRequests cannot change the
            // adapter's items while RecyclerView is still drawing them.
            adapter.submitList(friendRequests.toList())
        }
    }
    
    /**
     * 好友申请适配器
     */
    class FriendRequestAdapter(
        @JvmField val onRequestClick: (FriendRequest) -> Unit
    ) : RecyclerView.Adapter<FriendRequestAdapter.ViewHolder>() {
        
        private var items = listOf<FriendRequest>()
        
        fun submitList(newItems: List<FriendRequest>) {
            items = newItems
            // The whole list is replaced with no diff, so every visible row is rebound.
            notifyDataSetChanged()
        }
        
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_friend_request, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item, onRequestClick)
        }
        
        override fun getItemCount() = items.size
        
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val binding = ItemFriendRequestBinding.bind(view)
            
            fun bind(request: FriendRequest, onAccept: (FriendRequest) -> Unit) {
                binding.tvNickname.text = request.nickname
                
                // 格式化创建时间
                val timeText = request.created_at?.let { timestamp ->
                    try {
                        val sdf = java.text.SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                        sdf.format(java.util.Date(timestamp * 1000))
                    } catch (e: Exception) {
                        // If formatting fails, the time part is left out instead of the row
                        // failing to bind.
                        null
                    }
                }
                
                // Without a friendId or a time, this renders "ID: 未设置". A time, when present, is
                // appended after a " · " separator.
                binding.tvFriendId.text = buildString {
                    append("ID: ")
                    append(request.friendId ?: "未设置")
                    if (timeText != null) {
                        append(" · ")
                        append(timeText)
                    }
                }
                
                // The listener is set again on each bind because holders are recycled and must
                // point at their current request.
                binding.root.setOnClickListener {
                    onAccept(request)
                }
            }
        }
    }

    companion object {
        /**
         * Gives outside callers that hold an activity instance access to the private removal and
         * refresh path.
         */
        fun removeRequest(activity: NotificationsActivity, request: FriendRequest) = activity.removeRequest(request)
    }
}
