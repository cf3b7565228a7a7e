package admin.coroutines

import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import server.ServerList

internal suspend fun SettingsActivity.switchServer(serverIndex: Int, dialog: AlertDialog, serverName: String) {
    // 先检查服务器是否可达
    val reachable = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher so the check does not block the main thread.
        ServerList.isAvailable(serverIndex)
    }

    // Closes only after the check returns, whichever way it goes.
    dialog.dismiss()

    if (reachable) {
        // Index is persisted and the user logged out only if the user confirms; cancelling leaves
        // the selection unchanged.
        AlertDialog.Builder(this)
            .setTitle("切换服务器")
            .setMessage("切换到 $serverName 需要重新登录，是否继续？")
            .setPositiveButton("确定", ChoiceDialogClickListener(serverIndex, this))
            .setNegativeButton("取消", null)
            .show()
    } else {
        ToastUtil.showError(this, "${serverName}未开放或已爆满")
    }
}
