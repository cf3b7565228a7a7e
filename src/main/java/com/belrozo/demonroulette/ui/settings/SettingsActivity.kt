/*
 * Builds the settings screen, where each row either opens another activity or hands an integer
 * selector and this activity to a shared listener class. Those listeners read and change the
 * public flags and call back into logout, the update*Toggle methods and the static
 * saveVolumeSettings. Stored settings and the admin check are loaded in coroutines after the views
 * are wired, so the flags keep their defaults until loadSettings runs. Volumes are saved as seek
 * bar progress divided by 100. Logout wipes the preferences except the server index, drops the
 * socket session and restarts login in a fresh task.
 */
package com.belrozo.demonroulette.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.databinding.SettingsBinding
import com.belrozo.demonroulette.ui.about.AboutActivity
import com.belrozo.demonroulette.ui.login.LoginActivity
import admin.coroutines.AdminCheckAction
import admin.coroutines.SettingsClickListener
import admin.coroutines.BgmSeekBarListener
import admin.coroutines.SettingsAccountClickListener
import admin.coroutines.SettingsOptionClickListener
import admin.coroutines.SfxSeekBarListener
import admin.coroutines.loadSettings
import admin.coroutines.saveVolumeSettings
import base.BaseActivity
import datastore.PreferenceStore
import datastore.dataStore
import kotlinx.coroutines.launch
import app.websocket.WebSocketClient

/**
 * 设置界面：音乐、音效、账号管理、管理员设置等
 */
class SettingsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun saveVolumeSettings(activity: SettingsActivity) = activity.saveVolumeSettings()
    }

    lateinit var binding: SettingsBinding
    lateinit var dataStoreManager: PreferenceStore

    // 本地状态
    @JvmField var musicOff: Boolean = false
    @JvmField var soundEffectsOff: Boolean = false
    @JvmField var featureEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dataStoreManager = PreferenceStore(this)

        // 按钮1: 管理员权限
        binding.adminEntry.setOnClickListener {
            startActivity(Intent(this, AdminPanelActivity::class.java))
        }

        // SeekBar 控制音量
        binding.bgmSeekBar.setOnSeekBarChangeListener(BgmSeekBarListener(this))

        binding.sfxSeekBar.setOnSeekBarChangeListener(SfxSeekBarListener(this))

        // 背景音乐
        binding.musicButton.setOnClickListener(SettingsClickListener(0, this))

        // 特色
        binding.featureButton.setOnClickListener(SettingsAccountClickListener(0, this))

        // 音效
        binding.soundButton.setOnClickListener(SettingsOptionClickListener(1, this))

        // 切换服务器
        binding.currentServerText.setOnClickListener(SettingsClickListener(1, this))

        // 退出登录
        binding.menuRowOne.setOnClickListener(SettingsClickListener(2, this))

        // 账号管理
        binding.accountRowOne.setOnClickListener {
            startActivity(Intent(this, AccountInfoActivity::class.java))
        }

        // 数据统计
        binding.optionRowTwo.setOnClickListener {
            startActivity(Intent(this, AdminStatsActivity::class.java))
        }

        // 删除账号
        binding.menuRowTwo.setOnClickListener(SettingsAccountClickListener(2, this))

        // 隐私政策
        binding.accountRowTwo.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        // 加载设置
        lifecycleScope.launch { loadSettings() }
        // A separate coroutine from loadSettings, so neither waits for the other to finish.
        lifecycleScope.launch { AdminCheckAction(this@SettingsActivity).run() }
    }

    private fun saveVolumeSettings() {
        // Progress 75 becomes 0.75f.
        val bgmVolume = binding.bgmSeekBar.progress / 100f
        val sfxVolume = binding.sfxSeekBar.progress / 100f

        lifecycleScope.launch {
            // With two arguments this resolves to the imported top-level function, not this
            // private no-argument method, so it does not recurse.
            saveVolumeSettings(bgmVolume, sfxVolume)
        }
    }

    fun logout() {
        lifecycleScope.launch {
            // The server chosen stays chosen: a switch of server logs out right after saving it.
            dataStoreManager.context.dataStore.edit { preferences ->
                val serverIndex = preferences[PreferenceStore.SERVER_INDEX_KEY]
                // Clearing removes every stored key, including login data.
                preferences.clear()
                // The index is written back only if one existed, so no entry is created on a fresh
                // install.
                if (serverIndex != null) preferences[PreferenceStore.SERVER_INDEX_KEY] = serverIndex
            }
            val connection = WebSocketClient.getInstance()
            connection.disconnect()
            // The session is cleared after disconnecting, so later users of the shared client see
            // no session.
            connection.session = null
            startActivity(Intent(this@SettingsActivity, LoginActivity::class.java).apply {
                // CLEAR_TASK empties the back stack, so Back from login cannot return to settings.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }
    }

    fun updateMusicToggle() {
        // 0xFFE94560 marks the on state and 0xFF0F3460 the off state on all three buttons.
        binding.musicButton.text = if (musicOff) "背景音乐,已关闭" else "背景音乐,已开启"
        binding.musicButton.setBackgroundColor(if (musicOff) 0xFF0F3460.toInt() else 0xFFE94560.toInt())
    }

    fun updateSoundToggle() {
        binding.soundButton.text = if (soundEffectsOff) "音效,已关闭" else "音效,已开启"
        binding.soundButton.setBackgroundColor(if (soundEffectsOff) 0xFF0F3460.toInt() else 0xFFE94560.toInt())
    }

    fun updateFeatureToggle() {
        // featureEnabled is positive while the other two flags are negative, so its branches are
        // swapped to keep the same colour for on.
        binding.featureButton.text = if (featureEnabled) "已开启" else "已关闭"
        binding.featureButton.setBackgroundColor(if (featureEnabled) 0xFFE94560.toInt() else 0xFF0F3460.toInt())
    }
}
