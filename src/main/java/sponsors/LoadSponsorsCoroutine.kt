/*
 * Fetches sponsor records through RetrofitClient.apiService and rebuilds the given LinearLayout.
 * Each sponsor gets one TextView row followed by a one-pixel divider view. An unsuccessful
 * response, a null body or a false success flag shows a failure message through
 * SponsorsActivity.showMessage instead. An empty list shows a no-records message. Any exception
 * clears the container and shows a network error message.
 */
package sponsors

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.sponsors.SponsorsActivity

object LoadSponsorsCoroutine {
    suspend fun load(container: LinearLayout, activity: SponsorsActivity) {
        try {
            val response = RetrofitClient.apiService.getSponsors()
            // Clearing first means a repeated load replaces the old rows rather than appending to
            // them.
            container.removeAllViews()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()!!
                if (!data.success) {
                    SponsorsActivity.showMessage(activity, container, "加载失败")
                    return
                }
                if (data.sponsors.isEmpty()) {
                    SponsorsActivity.showMessage(activity, container, "暂无打赏记录")
                    return
                }
                for (sponsor in data.sponsors) {
                    val item = TextView(activity).apply {
                        // Example: name "A", amount 5, blank message, date "d" produce "A  ¥5  d";
                        // a non-blank message is inserted in corner brackets before the date.
                        text = "${sponsor.name}  ¥${sponsor.amount}" +
                                (if (sponsor.message.isNotBlank()) "  「${sponsor.message}」" else "") +
                                "  ${sponsor.date}"
                        setTextColor(ContextCompat.getColor(activity, R.color.sponsor_text))
                        textSize = 14f
                        // Padding values are raw pixels, 12 above and below each row.
                        setPadding(0, 12, 0, 12)
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    container.addView(item)
                    val divider = View(activity).apply {
                        setBackgroundColor(0xFF2A2A4A.toInt())
                        // Height 1 makes the divider a one-pixel line spanning the container's
                        // width.
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1
                        )
                    }
                    container.addView(divider)
                }
            } else {
                SponsorsActivity.showMessage(activity, container, "加载失败")
            }
        } catch (e: Exception) {
            // Clearing again removes any rows added before the exception, so only the error
            // message remains.
            container.removeAllViews()
            SponsorsActivity.showMessage(activity, container, "网络错误，请检查连接")
        }
    }
}
