package com.belrozo.demonroulette.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.databinding.AdminPanelBinding
import admin.coroutines.LoadConfigCoroutine
import datastore.PreferenceStore
import kotlinx.coroutines.launch

class AdminPanelActivity : AppCompatActivity() {
    lateinit var binding: AdminPanelBinding
    lateinit var dataStoreManager: PreferenceStore
    var cachedAdminAccount: String? = null
    private var adminAuthenticated: Boolean = false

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
                showAdminLoginDialog()
            }
        }

        // 按钮2: 返回设置
        binding.secondButton.setOnClickListener { finish() }

        // 加载配置
        lifecycleScope.launch { LoadConfigCoroutine(this@AdminPanelActivity).invoke() }
    }

    private suspend fun readAdminAccount() = cachedAdminAccount ?: dataStoreManager.getToken()

    private fun showAdminLoginDialog() {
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
            setCancelable(false)
            setPositiveButton("登录") { _, _ ->
                val account = accountInput.text.toString()
                val password = passwordInput.text.toString()
                lifecycleScope.launch {
                    val stored = readAdminAccount()
                    val parts = stored?.split(":", limit = 2)
                    if (parts != null && parts.size == 2 && parts[0] == account && parts[1] == password) {
                        cachedAdminAccount = stored
                        adminAuthenticated = true
                        Toast.makeText(this@AdminPanelActivity, "登录成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@AdminPanelActivity, "账号或密码错误", Toast.LENGTH_SHORT).show()
                        showAdminLoginDialog()
                    }
                }
            }
            setNegativeButton("取消") { dialog, _ -> dialog.dismiss(); finish() }
            show()
        }
    }
}
