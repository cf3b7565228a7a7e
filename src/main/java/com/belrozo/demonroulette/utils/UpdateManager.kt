/*
 * Fetches the server's version record on the main dispatcher, compares its versionName with the
 * installed app's, and shows an update dialog only when the server's is higher. The running job
 * and the shown dialog are the manager's only state. checkUpdate replaces the job and
 * showUpdateDialog stores the dialog, which is what lets cleanup cancel and close both.
 */
package com.belrozo.demonroulette.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.handlers.MultiActionListener
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Compares the server's version (GET /api/version) with the app's own and offers the update. A
 * forced update can't be put off. cleanup() stops a running check and closes the dialog.
 */
class UpdateManager(val activity: Activity) {

    private var job: Job? = null
    private var dialog: AlertDialog? = null

    /** A manual check also tells when there is no update or the check failed. */
    fun checkUpdate(manual: Boolean = false) {
        // Cancels a check still in flight, so two quick calls can't both end in a toast or a
        // dialog.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val resp = RetrofitClient.apiService.checkUpdate()
                val info = resp.body()?.data
                // Counts as failure when the HTTP status is outside 2xx, when the body's success
                // flag is false or missing, or when data is null.
                if (!resp.isSuccessful || resp.body()?.success != true || info == null) {
                    if (manual) ToastUtil.showError(activity, "检查更新失败")
                } else if (isNewer(info.versionName, currentVersion())) {
                    showUpdateDialog(info)
                } else if (manual) {
                    ToastUtil.show(activity, "已是最新版本")
                }
            } catch (e: Exception) {
                if (manual) ToastUtil.showError(activity, "检查更新失败")
            }
        }
    }

    fun cleanup() {
        job?.cancel()
        job = null
        dialog?.dismiss()
        dialog = null
    }

    /**
     * A null versionName falls back to "0", so any server version with a non-zero part, such as
     * "1.0", counts as newer.
     */
    private fun currentVersion(): String =
        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "0"

    private fun showUpdateDialog(info: UpdateInfo) {
        // The check can finish after the screen has closed, and a dialog can't be attached to an
        // activity that is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val message = "新版本: ${info.versionName}（${info.fileSize / 1024 / 1024}MB）\n发布时间: ${info.publishTime}\n\n" +
            info.changelog.joinToString("\n")
        val builder = AlertDialog.Builder(activity)
            .setTitle(info.title)
            .setMessage(message)
            .setPositiveButton("立即更新", MultiActionListener(this, 5, info))
            .setCancelable(!info.force)
        // A forced update gets no dismiss button, and setCancelable(false) makes back and outside
        // taps do nothing, so only the update button acts.
        if (!info.force) builder.setNegativeButton("稍后再说", null)
        // Kept so cleanup can dismiss it.
        dialog = builder.show()
    }

    companion object {
        /** Dotted versions compared part by part as numbers: "1.10" is newer than "1.9". */
        fun isNewer(server: String, current: String): Boolean {
            val a = server.split('.').map { it.toIntOrNull() ?: 0 }
            val b = current.split('.').map { it.toIntOrNull() ?: 0 }
            // Parts that aren't plain integers count as 0, so "1.2-rc" compares as 1.0. The
            // shorter version is padded with zeros: "2.0.1" against "2.0" reaches index 2 with
            // diff 1 and returns true, while "1.0" against "1" runs out of parts and returns
            // false.
            for (i in 0 until maxOf(a.size, b.size)) {
                val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }

        /** Opens the download; a forced update leaves the app, which can't be used without it. */
        fun onUpdateConfirmed(manager: UpdateManager, info: UpdateInfo, dialog: DialogInterface, which: Int) {
            manager.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)))
            if (info.force) manager.activity.finishAffinity()
        }
    }
}
