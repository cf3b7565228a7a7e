/*
 * Reads the stored nickname and friend ID once, with fallbacks when absent, and shows them before
 * asking the server for fresh user info.
 */
package app.profile

import com.belrozo.demonroulette.ui.profile.ProfileActivity
import kotlinx.coroutines.flow.first

class LoadUserInfoSuspendLambda(private val activity: ProfileActivity) {
    suspend operator fun invoke() {
        activity.nickname = activity.dataStoreManager.nicknameFlow.first() ?: "未知"
        activity.friendId = activity.dataStoreManager.friendIdFlow.first() ?: ""
        activity.updateViews()
        activity.fetchUserInfoFromServer()
    }
}
