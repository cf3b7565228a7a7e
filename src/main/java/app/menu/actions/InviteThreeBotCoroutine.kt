/*
 * Asks the server to invite a number of bots for a three-player match and starts that match when
 * the server reports success. Each outcome shows a toast: the bot names, an error taken from the
 * body, or a fixed fallback. A missing token returns without any toast.
 */
package app.menu.actions

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.ThreeBotResponse
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.utils.ToastUtil
import com.google.gson.Gson
import kotlinx.coroutines.flow.first

suspend fun inviteThreeBot(
    activity: MenuActivity,
    count: Int
) {
    try {
        val token = activity.dataStoreManager.tokenFlow.first() ?: return
        val resp = RetrofitClient.apiService.inviteThreeBot(token, mapOf("count" to count))
        if (resp.isSuccessful) {
            val body = resp.body()
            if (body != null && body.success) {
                // A null bot list gives an empty name list.
                val names = body.bots?.joinToString("、") ?: ""
                ToastUtil.showSuccess(activity, "已邀请${body.count}个机器人：$names")
                activity.startThreeMatch()
            } else {
                ToastUtil.showError(activity, body?.error ?: "邀请失败")
            }
        } else {
            try {
                val errorJson = resp.errorBody()?.string()
                // The error body is parsed as the same response type, and a failed parse falls
                // back to the fixed message.
                val errBody = Gson().fromJson(errorJson, ThreeBotResponse::class.java)
                ToastUtil.showError(activity, errBody?.error ?: "邀请失败")
            } catch (_: Exception) {
                ToastUtil.showError(activity, "邀请失败")
            }
        }
    } catch (_: Exception) {
        ToastUtil.showError(activity, "网络错误，请稍后重试")
    }
}
