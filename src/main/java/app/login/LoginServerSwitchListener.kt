/*
 * Handles the confirm of the server-choice dialog on the log-in screen. It reads the checked row,
 * and when that row differs from the server in use, it shows loading and runs the activity's
 * SwitchServerTask with the new index and name.
 */
package app.login

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import server.ServerList
import com.belrozo.demonroulette.ui.login.LoginActivity
import kotlinx.coroutines.launch

class LoginServerSwitchListener(val currentIndex: Int, val activity: LoginActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // which may be a button id, so the checked row is read from the list instead. It is -1
        // when nothing is checked.
        val checkedItemPosition = (dialog as AlertDialog).listView.checkedItemPosition
        // only switch when another valid entry was picked
        if (checkedItemPosition != currentIndex && checkedItemPosition >= 0) {
            // The checked position indexes ServerList.servers directly, so the dialog rows must
            // list the servers in that same order.
            val serverName = ServerList.servers[checkedItemPosition].name
            // Loading is shown before the launch. The task runs in the activity's lifecycle scope
            // and is cancelled with it.
            activity.setLoading(true)
            activity.lifecycleScope.launch {
                activity.SwitchServerTask(checkedItemPosition, serverName)
            }
        }
    }
}
