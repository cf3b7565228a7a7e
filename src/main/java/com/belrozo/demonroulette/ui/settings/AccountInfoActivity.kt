/*
 * Shows the saved account details in one padded text view, filled once from the preference store;
 * missing values show as placeholders or blank.
 */
package com.belrozo.demonroulette.ui.settings

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** 账号信息：the saved account, nickname and friend ID of the logged-in player. */
class AccountInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply { setPadding(48, 48, 48, 48) }
        setContentView(text)
        val store = PreferenceStore(this)
        // friendIdFlow.first() suspends and takes only the current value; the lifecycle scope
        // cancels the fill if the activity is destroyed first.
        lifecycleScope.launch {
            text.text = "账号：${store.getAccount() ?: "未登录"}\n" +
                "昵称：${store.getNickname() ?: ""}\n" +
                "好友ID：${store.friendIdFlow.first() ?: "未设置"}"
        }
    }
}
