package com.belrozo.demonroulette.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.AcceptFriendRequestRequest
import com.belrozo.demonroulette.data.model.FriendRequest
import com.belrozo.demonroulette.databinding.ActivityNotificationsBinding
import com.belrozo.demonroulette.databinding.ItemFriendRequestBinding
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Locale

class NotificationsActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityNotificationsBinding
    private lateinit var dataStoreManager: PreferenceStore
    private lateinit var adapter: FriendRequestAdapter
    private val friendRequests = mutableListOf<FriendRequest>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        dataStoreManager = PreferenceStore(this)
        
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
        // Also runs right after onCreate, so on first start resumeBgm follows playBgm.
        AudioManager.getInstance(this).resumeBgm()
    }
    
    private fun setupRecyclerView() {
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
        // Both the list and the empty state are hidden while loading, and the branches below
        // decide which one reappears.
        binding.rvFriendRequests.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        
        lifecycleScope.launch {
            try {
                val token = dataStoreManager.getToken().first()
                // Without a token nothing is requested, and the empty state shows with no error
                // message.
                if (token == null) {
                    showEmptyState()
                    return@launch
                }
                
                val response = RetrofitClient.apiService.getNotifications(token)
                
                if (response.isSuccessful) {
                    val body = response.body()
                    // A null body, success false, an HTTP error or an exception all end in the
                    // empty state, the same as having no requests.
                    if (body?.success == true) {
                        val requests = body.data?.friendRequests ?: emptyList()
                        
                        friendRequests.clear()
                        friendRequests.addAll(requests)
                        
                        if (friendRequests.isEmpty()) {
                            showEmptyState()
                        } else {
                            refreshRequestList()
                        }
                    } else {
                        showEmptyState()
                    }
                } else {
                    showEmptyState()
                }
                
            } catch (e: Exception) {
                showEmptyState()
            } finally {
                // Runs on every path, including the early return for a missing token and any
                // exception, so the spinner never stays up.
                binding.progressBar.visibility = View.GONE
            }
        }
    }
    
    private fun showEmptyState() {
        // Resets the header to the plain title, dropping any count set by refreshRequestList.
        binding.tvFriendRequestsHeader.visibility = View.VISIBLE
        binding.tvFriendRequestsHeader.text = "好友申请"
        binding.emptyState.visibility = View.VISIBLE
        binding.rvFriendRequests.visibility = View.GONE
    }
    
    private fun acceptFriendRequest(request: FriendRequest) {
        AlertDialog.Builder(this)
            .setTitle("接受好友申请")
            .setMessage("确定接受【${request.nickname}】的好友申请吗？")
            .setPositiveButton("接受") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val token = dataStoreManager.getToken().first()
                        if (token == null) {
                            ToastUtil.showError(this@NotificationsActivity, "未登录")
                            return@launch
                        }
                        
                        val response = RetrofitClient.apiService.acceptFriendRequest(
                            token,
                            AcceptFriendRequestRequest(friendshipId = request.friendshipId)
                        )
                        
                        // The row is dropped locally only after the server confirms, and the list
                        // is not fetched again.
                        if (response.isSuccessful && response.body()?.success == true) {
                            ToastUtil.showSuccess(this@NotificationsActivity, "已添加【${request.nickname}】为好友")
                            // 从列表中移除并刷新列表
                            removeRequest(request)
                        } else {
                            // Retrofit leaves body() null for non-2xx codes. The server message
                            // therefore only shows on a 2xx reply whose success is not true, and
                            // other failures fall back to the fixed text.
                            val errorMsg = when (response.code()) {
                                429 -> "操作太频繁，请稍后再试"
                                else -> response.body()?.message ?: "操作失败"
                            }
                            ToastUtil.showError(this@NotificationsActivity, errorMsg)
                        }
                    } catch (e: Exception) {
                        ToastUtil.showError(this@NotificationsActivity, "网络错误")
                    }
                }
            }
            .setNegativeButton("拒绝", null)
            .show()
    }
    
    /**
     * 从列表中移除请求并刷新UI
     */
    private fun removeRequest(request: FriendRequest) {
        // Matches by friendshipId rather than identity, so the entry is removed even if the list
        // was reloaded with new objects, and any duplicates go with it.
        friendRequests.removeAll { it.friendshipId == request.friendshipId }
        refreshRequestList()
    }
    
    /**
     * 刷新申请列表UI
     */
    private fun refreshRequestList() {
        if (friendRequests.isEmpty()) {
            showEmptyState()
        } else {
            binding.tvFriendRequestsHeader.text = "好友申请 (${friendRequests.size})"
            binding.tvFriendRequestsHeader.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
            binding.rvFriendRequests.visibility = View.VISIBLE
            // Hands the adapter a copy, so a later clear() or removeAll() on friendRequests cannot
            // change the rows it shows before the next notify.
            adapter.submitList(friendRequests.toList())
        }
    }
    
    /**
     * 好友申请适配器
     */
    private class FriendRequestAdapter(
        private val onAccept: (FriendRequest) -> Unit
    ) : RecyclerView.Adapter<FriendRequestAdapter.ViewHolder>() {
        
        private var items = listOf<FriendRequest>()
        
        fun submitList(newItems: List<FriendRequest>) {
            items = newItems
            // Rebinds every row with no diffing.
            notifyDataSetChanged()
        }
        
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_friend_request, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item, onAccept)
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
                        // created_at is in seconds and Date takes milliseconds, so 1_700_000_000
                        // becomes 1_700_000_000_000. The text uses the device time zone and locale
                        // and has no year.
                        sdf.format(java.util.Date(timestamp * 1000))
                    } catch (e: Exception) {
                        // A formatting failure just drops the time suffix.
                        null
                    }
                }
                
                binding.tvFriendId.text = buildString {
                    append("ID: ")
                    append(request.friendId ?: "未设置")
                    if (timeText != null) {
                        append(" · ")
                        append(timeText)
                    }
                }
                
                // Tapping anywhere on the row opens the accept dialog. bind replaces the listener,
                // so a recycled holder acts on its current request.
                binding.root.setOnClickListener {
                    onAccept(request)
                }
            }
        }
    }
}
