/*
 * Shows the admin panel, where one button opens parameter configuration only once the admin is
 * authenticated and otherwise asks for login again. Saving the version config and the announcement
 * is handed to outside listeners and coroutines. The config load is started on lifecycleScope at
 * creation, so it is cancelled if the activity is destroyed. The login dialog passes both input
 * fields to AlertDialogCallbacks and closes the whole panel if the user cancels.
 */
package com.belrozo.demonroulette.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.databinding.AdminPanelBinding
import admin.coroutines.AlertDialogCallbacks
import app.handlers.ActionClickListener
import admin.coroutines.loadConfig
import admin.coroutines.saveAnnouncement
import base.BaseActivity
import datastore.PreferenceStore
import kotlinx.coroutines.launch

class AdminPanelActivity : BaseActivity() {
    lateinit var binding: AdminPanelBinding
    lateinit var dataStoreManager: PreferenceStore
    /**
     * Cached token that readAdminToken prefers over the stored one.
     */
    var adminToken: String? = null
    /**
     * Starts false and is only read in this class; it decides whether the third button opens
     * parameters or the login dialog.
     */
    var adminAuthenticated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdminPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dataStoreManager = PreferenceStore(this)

        // 按钮1: 管理员面板
        binding.firstButton.setOnClickListener { showAdminLoginDialog() }

        // 按钮3: 游戏参数设置
        binding.thirdButton.setOnClickListener {
            if (adminAuthenticated) {
                startActivity(Intent(this, ParameterConfigActivity::class.java))
            } else {
                // Cancelling this dialog finishes the panel too, so an unauthenticated press can
                // close the screen.
                showAdminLoginDialog()
            }
        }

        // 按钮2: 返回设置
        binding.secondButton.setOnClickListener { finish() }

        // 保存版本配置与公告
        binding.saveVersionButton.setOnClickListener(ActionClickListener(this, 2))
        binding.saveAnnouncementButton.setOnClickListener {
            // The switch state and the trimmed title are read when the coroutine starts, so a
            // title of only spaces is saved as an empty string.
            lifecycleScope.launch { saveAnnouncement(this@AdminPanelActivity, binding.announcementSwitch.isChecked, binding.announcementTitle.text.toString().trim()) }
        }

        // 加载配置
        lifecycleScope.launch { loadConfig() }
    }

    /**
     * A cached non-null token is returned as is; the PreferenceStore is read only when none is
     * cached.
     */
    suspend fun readAdminToken() = adminToken ?: dataStoreManager.getToken()

    fun showAdminLoginDialog() {
        val accountInput = EditText(this).apply { hint = "管理员账号" }
        val passwordInput = EditText(this).apply { hint = "密码" }

        AlertDialog.Builder(this).apply {
            setTitle("需要管理员登录")
            setView(LinearLayout(this@AdminPanelActivity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(48, 24, 48, 0)
                addView(accountInput)
                addView(passwordInput)
            })
            // Back and outside taps are blocked, so the only ways out are login or Cancel, which
            // ends the activity.
            setCancelable(false)
            setPositiveButton("登录", AlertDialogCallbacks(this@AdminPanelActivity, accountInput, passwordInput, 0))
            setNegativeButton("取消") { dialog, _ -> dialog.dismiss(); finish() }
            show()
        }
    }
}
