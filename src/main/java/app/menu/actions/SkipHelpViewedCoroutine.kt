/*
 * Marks help as viewed by storing "true" under the same key.
 */
package app.menu.actions

import com.belrozo.demonroulette.ui.menu.MenuActivity

suspend fun MenuActivity.SkipHelpViewedCoroutine() {
    dataStoreManager.setPreference("help_viewed", "true")
}
