/*
 * Asks the server whether the stored token belongs to an admin and, only when the response
 * succeeds and its body reports success, shows the settings screen's admin entry and attaches its
 * click handler; with no stored token no request is made.
 */
package admin.coroutines

import android.view.View
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminCheckAction(private val activity: SettingsActivity) {
    suspend fun run() {
        try {
            val token = activity.dataStoreManager.getToken() ?: return
            // The request runs on the IO dispatcher, and the view changes that follow run back in
            // the caller's coroutine context.
            val response = withContext(Dispatchers.IO) {
                RetrofitClient.apiService.adminCheck(token)
            }
            if (response.isSuccessful && response.body()?.success == true) {
                activity.binding.adminEntry.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(SettingsClickListener(3, activity))
                }
            }
        } catch (e: Exception) {
            // Failures leave the admin entry hidden.
        }
    }
}
