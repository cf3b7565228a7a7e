package app.menu.actions

import com.belrozo.demonroulette.ui.menu.MenuActivity

/**
 * 保存帮助状态
 */
suspend fun MenuActivity.SetHelpViewedCoroutine() {
    // Stored as "true", the only value StartRealMatchCoroutine treats as viewed.
    dataStoreManager.setPreference("help_viewed", "true")
}
