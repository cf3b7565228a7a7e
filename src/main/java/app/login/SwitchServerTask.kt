/*
 * Switches the app to another server, but only after an availability check run on the IO
 * dispatcher.
 */
package app.login

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import server.ServerList

internal suspend fun LoginActivity.SwitchServerTask(serverIndex: Int, serverName: String) {
    @Suppress("UNCHECKED_CAST")
    val available = withContext(Dispatchers.IO, ServerAvailabilityCheck(serverIndex, null) as suspend CoroutineScope.() -> Boolean)
    // Loading is cleared before either outcome is reported.
    setLoading(false)

    if (!available) {
        ToastUtil.showError(this, "${serverName}未开放或已爆满")
        return
    }

    // This is only reached when the check passes, so the saved index, ServerList.currentIndex and
    // the Retrofit client change together; a failed check leaves all three untouched.
    dataStoreManager.saveServerIndex(serverIndex)
    ServerList.currentIndex = serverIndex
    RetrofitClient.resetClient()
    ToastUtil.showSuccess(this, "已切换到 $serverName")
}
