/*
 * Handles a click in the server-choice dialog by reading the checked row. Only when that row
 * differs from the current position does it show a non-cancelable progress dialog and launch the
 * activity's switchServer in the lifecycle scope, passing along that dialog and the server's name.
 */
package admin.coroutines

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import server.ServerList
import kotlinx.coroutines.launch

class ServerSwitchListener(
    private val position: Int,
    private val activity: SettingsActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The cast requires an AlertDialog with a choice list; checkedItemPosition is -1 when
        // nothing is checked, which the test below rejects.
        val newPosition = (dialog as AlertDialog).listView.checkedItemPosition

        if (newPosition != position && newPosition >= 0) {
            val serverName = ServerList.servers[newPosition].name
            val progressDialog = AlertDialog.Builder(activity).apply {
                setTitle("切换服务器")
                setMessage("正在检查服务器状态...")
                setCancelable(false)
            }.create()
            progressDialog.show()

            // Using lifecycleScope ties the switch coroutine to the activity, so it is cancelled
            // when the activity is destroyed.
            activity.lifecycleScope.launch {
                activity.switchServer(newPosition, progressDialog, serverName)
            }
        }
    }
}
