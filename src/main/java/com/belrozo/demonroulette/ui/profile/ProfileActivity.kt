/*
 * Shows and edits the user's profile, mainly the nickname and a user-chosen friend ID that can be
 * copied to the clipboard. At start it wires click handlers and launches a user-info load, which
 * can end in fetchUserInfoFromServer, and it also plays background music tied to pause and resume.
 * The nickname, friendId and friendIdChangedAt fields hold the current state; the server fetch and
 * a successful ID update both write them, save them to PreferenceStore and then call updateViews.
 * The edit dialog checks a 30-day limit and an ID format locally before updateFriendIdToServer
 * sends the change.
 */
package com.belrozo.demonroulette.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.handlers.ActionClickListener
import app.profile.LoadUserInfoSuspendLambda
import app.profile.ProfileRowClickListener
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.databinding.ActivityProfileBinding
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ProfileActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityProfileBinding
    lateinit var dataStoreManager: PreferenceStore
    @JvmField var nickname: String = ""
    var friendId: String = ""
    /**
     * Stored in epoch milliseconds; 0 counts as long ago, so editing is not blocked.
     */
    var friendIdChangedAt: Long = 0
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        dataStoreManager = PreferenceStore(this)
        
        // 点击事件
        binding.iconLayout.setOnClickListener { showEditIdDialog() }
        binding.idLayout.setOnClickListener { showEditIdDialog() }
        binding.ivFriendIdHeader.setOnClickListener { showEditIdDialog() }
        binding.tvFriendIdHeader.setOnClickListener {
            // Copying is skipped when no ID is set, so the clipboard never receives an empty ID.
            if (friendId.isNotEmpty()) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("friendId", friendId)
                clipboard.setPrimaryClip(clip)
                ToastUtil.showSuccess(this, "已复制ID: $friendId")
            }
        }
        
        binding.btnBack.setOnClickListener { finish() }
        // The nickname and the settings row are given external listeners, each with the code 1 and
        // this activity.
        binding.tvNickname.setOnClickListener(ActionClickListener(this, 1))
        findViewById<android.view.View>(R.id.profile_settings_layout).setOnClickListener(ProfileRowClickListener(this, 1))
        
        // 加载用户信息
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the load is cancelled with the activity.
            LoadUserInfoSuspendLambda(this@ProfileActivity).invoke()
        }
        
        // 播放背景音乐
        AudioManager.getInstance(this).playBgm("zcd")
    }
    
    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBgm()
    }
    
    override fun onResume() {
        super.onResume()
        Log.d("ProfileActivity", "onResume: calling resumeBgm")
        AudioManager.getInstance(this).resumeBgm()
    }
    
    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfoFromServer() {
        try {
            // With no token the screen keeps the values it shows and shows no error.
            val token = dataStoreManager.tokenFlow.first() ?: return
            val response = RetrofitClient.apiService.getUserInfo(token)
            // Both an HTTP success status and the body's own success flag are needed before any
            // field changes.
            if (response.isSuccessful && response.body()?.success == true) {
                response.body()?.user?.let { user ->
                    nickname = user.nickname ?: nickname
                    friendId = user.friendId ?: friendId
                    friendIdChangedAt = user.friendIdChangedAt ?: 0
                    dataStoreManager.saveNickname(nickname)
                    
                    // A friendId is saved only if one exists, so a blank value never overwrites a
                    // stored ID.
                    if (friendId.isNotEmpty()) {
                        dataStoreManager.saveFriendId(friendId)
                    }
                    
                    updateViews()
                }
            }
        } catch (e: Exception) {
            // 忽略错误，不阻塞界面
        }
    }
    
    /**
     * 显示修改个人ID的弹窗
     */
    fun showEditIdDialog() {
        // 检查是否可以修改（30天限制）
        val oneMonthInMillis = 30L * 24 * 60 * 60 * 1000
        // Editing is allowed if no ID is set yet or at least 30 days have passed; with
        // friendIdChangedAt at 0, the elapsed time is huge, so the check passes.
        val canChange = friendId.isEmpty() || (System.currentTimeMillis() - friendIdChangedAt) >= oneMonthInMillis
        
        if (!canChange && friendId.isNotEmpty()) {
            // The next allowed moment is the last change plus 30 days, formatted in the China
            // locale for the message.
            val nextChangeTime = friendIdChangedAt + oneMonthInMillis
            val sdf = java.text.SimpleDateFormat("MM月dd日 HH:mm", java.util.Locale.CHINA)
            val nextChangeDate = sdf.format(java.util.Date(nextChangeTime))
            ToastUtil.showError(this, "本月已修改过ID，${nextChangeDate} 后才能再次修改")
            return
        }
        
        val input = EditText(this)
        // The current ID is prefilled, so an unchanged submit resends the same ID.
        input.setText(friendId)
        input.hint = "ID长度3-20个字符，可包含字母、数字、下划线、连字符"
        
        val dialog = AlertDialog.Builder(this)
            .setTitle(if (friendId.isEmpty()) "设置ID" else "修改ID")
            .setView(input)
            .setPositiveButton("确定") { _, _ ->
                val newFriendId = input.text.toString().trim()
                
                // 验证ID
                if (newFriendId.isEmpty()) {
                    ToastUtil.showError(this, "ID不能为空")
                    return@setPositiveButton
                }
                
                // 3-20个字符，只能包含字母、数字、下划线、连字符
                val idRegex = Regex("^[a-zA-Z0-9_-]{3,20}$")
                if (!idRegex.matches(newFriendId)) {
                    ToastUtil.showError(this, "ID格式不正确，长度3-20个字符，可包含字母、数字、下划线、连字符")
                    return@setPositiveButton
                }
                
                // 调用API更新ID
                lifecycleScope.launch {
                    try {
                        updateFriendIdToServer(newFriendId)
                    } catch (e: Exception) {
                        ToastUtil.showError(this@ProfileActivity, "修改失败，请重试")
                    }
                }
            }
            .setNegativeButton("取消", null)
            .create()
        
        dialog.show()
    }
    
    /**
     * 调用API更新用户ID
     */
    private suspend fun updateFriendIdToServer(newFriendId: String) {
        try {
            // Without a token, nothing is sent and no message is shown.
            val token = dataStoreManager.tokenFlow.first() ?: return
            
            // 发送更新请求到服务器
            val response = RetrofitClient.apiService.updateFriendId(
                token,
                mapOf("friendId" to newFriendId)
            )
            
            if (response.isSuccessful && response.body()?.success == true) {
                // 更新成功
                friendId = newFriendId
                friendIdChangedAt = System.currentTimeMillis()
                dataStoreManager.saveFriendId(newFriendId)
                updateViews()
                ToastUtil.showSuccess(this@ProfileActivity, "ID更新成功")
            } else {
                // 服务器返回错误
                val message = response.body()?.message ?: "ID已存在或格式错误"
                ToastUtil.showError(this@ProfileActivity, message)
            }
        } catch (e: Exception) {
            ToastUtil.showError(this@ProfileActivity, "修改失败，请重试")
        }
    }
    
    /**
     * 更新界面显示
     */
    fun updateViews() {
        // 更新头像部分的显示
        binding.tvNickname.text = nickname
        // The header always carries the copy hint, even when no ID is set.
        val idText = if (friendId.isNotEmpty()) {
            "ID: $friendId，点击可复制"
        } else {
            "ID: 未设置，点击可复制"
        }
        binding.tvFriendIdHeader.text = idText
    }
}
