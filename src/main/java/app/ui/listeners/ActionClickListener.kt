/*
 * Dispatches clicks for several screens through one listener: the integer action picks a branch
 * and the untyped target is cast to the type that branch expects. Callers must pair each action
 * with the matching target, or the cast throws ClassCastException. Some branches act directly,
 * such as saving the donate image to the gallery, searching friends, opening the profile or
 * finishing a screen. Others build dialogs whose choices are handled by other listener classes,
 * and one role in action 8 sends a skill message over the activity's websocket client.
 */
package app.ui.listeners

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.ui.donate.DonateActivity
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.ui.help.HelpActivity
import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.utils.ToastUtil
import java.io.File
import app.about.DialogActionListener
import dialog.ChoiceDialogListener
import kotlinx.coroutines.launch
import listeners.LeaderboardDialogClickListener
import app.talmerio.listeners.TalmeRioDialogListener

/**
 * 按 action 分派各页面的点击事件
 */
class ActionClickListener(val action: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = target as DonateActivity
                val drawable = activity.binding.imageView.drawable
                // Only a BitmapDrawable exposes a bitmap to save; a null drawable or any other
                // type falls through to the load-failed toast.
                if (drawable != null && drawable is android.graphics.drawable.BitmapDrawable) {
                    val bitmap = drawable.bitmap
                    val fileName = "donate_" + activity.imageFileName
                    
                    // The whole save is one try expression that yields true or false; any thrown
                    // exception prints its stack trace and counts as a failure.
                    val saved = try {
                        // API 29 (Q) and up write through MediaStore with a relative path; older
                        // versions write a file directly under external storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val contentValues = ContentValues().apply {
                                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/DemonRoulette")
                                // IS_PENDING set to 1 keeps the new entry hidden from other apps
                                // while its bytes are written; it is reset to 0 after the write.
                                put(MediaStore.MediaColumns.IS_PENDING, 1)
                            }
                            val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                            if (uri != null) {
                                var os = activity.contentResolver.openOutputStream(uri)
                                if (os != null) {
                                    // Quality 100 is the highest JPEG quality setting.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                                    os.close()
                                }
                                // Clearing first means the update sends only IS_PENDING and does
                                // not send the name, type and path again.
                                contentValues.clear()
                                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                                activity.contentResolver.update(uri, contentValues, null, null)
                                true
                            } else {
                                // insert returning null means no row was created, so this counts
                                // as a failed save.
                                false
                            }
                        } else {
                            val dir = File(android.os.Environment.getExternalStorageDirectory().toString() + "/Pictures/DemonRoulette")
                            // mkdirs also creates missing parent directories; its result is not
                            // checked, so a failure shows up later as an exception from the output
                            // stream.
                            if (!dir.exists()) dir.mkdirs()
                            val file = File(dir, fileName)
                            val os = java.io.FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                            os.close()
                            // The broadcast asks the media scanner to index the new file so that
                            // it appears in the gallery.
                            activity.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(android.net.Uri.fromFile(file)))
                            true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    if (saved) {
                        android.widget.Toast.makeText(activity, "已保存到相册", android.widget.Toast.LENGTH_SHORT).show()
                    } else {
                        android.widget.Toast.makeText(activity, "保存失败，请截图", android.widget.Toast.LENGTH_SHORT).show()
                    }
                } else {
                    android.widget.Toast.makeText(activity, "图片加载失败", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val activity = target as FriendsActivity
                // Trimming makes whitespace-only input count as empty, so it is rejected with an
                // error toast.
                val query = activity.binding.searchInput.text.toString().trim()
                if (query.isEmpty()) {
                    com.belrozo.demonroulette.utils.ToastUtil.showError(activity, "请输入好友ID")
                } else {
                    // The search runs in the activity's lifecycleScope, so the coroutine is
                    // cancelled when the activity is destroyed.
                    activity.lifecycleScope.launch { activity.searchFriend(query) }
                }
            }
            2 -> {
                val activity = target as HelpActivity
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("AI 帮助")
                // Item taps are handled by ChoiceDialogListener with code 2.
                builder.setItems(activity.aiRules, ChoiceDialogListener(2))
                builder.setPositiveButton("确定", null)
                builder.show()
            }
            3 -> {
                val activity = target as LeaderboardActivity
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("选择时间范围")
                val labels = activity.periodLabels
                val selected = activity.selectedPeriod
                // The current period is pre-checked, and a new choice goes to
                // LeaderboardDialogClickListener with code 1.
                builder.setSingleChoiceItems(labels, selected, LeaderboardDialogClickListener(activity, 1))
                builder.setNegativeButton("取消", null)
                builder.show()
            }
            4 -> {
                // The function type is erased at runtime, so this cast only checks that the target
                // is a Function0.
                val onClick = target as () -> Unit
                onClick.invoke()
            }
            5 -> {
                val activity = target as MenuActivity
                activity.startActivity(Intent(activity, ProfileActivity::class.java))
            }
            6 -> {
                val activity = target as NotificationsActivity
                activity.finish()
            }
            7 -> {
                val activity = target as AdminPanelActivity
                activity.finish()
            }
            8 -> {
                val activity = target as TalmeRioActivity
                // Roles 0, 1 and 2 each have a branch, and any other role does nothing.
                when (activity.myRole) {
                    0 -> {
                        ToastUtil.show(activity, "仁德：2轮限一次，实弹自射后弹窗触发，可将伤害转移给吕布（代价：下一轮不能对吕布进贡）")
                    }
                    1 -> {
                        val mySeat = activity.mySeat
                        val seat = activity.state?.seats?.find { it.seat == mySeat }
                        // Comparing with true treats a missing state, a missing seat or a missing
                        // cooldown record as not ready.
                        if (seat?.skillCooldowns?.wuShengReady == true) {
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle("关羽·武圣")
                            builder.setMessage("发动武圣？50%获得随机道具，50%跳过吕布下一回合。\n代价：吕布50%获得随机道具，50%弃置所有三英各1个随机道具。")
                            // Confirming goes to TalmeRioDialogListener with code 1, and declining
                            // goes to DialogActionListener with code 2.
                            builder.setPositiveButton("发动", TalmeRioDialogListener(1, activity))
                            builder.setNegativeButton("放弃", DialogActionListener(activity, 2))
                            builder.show()
                        } else {
                            ToastUtil.show(activity, "武圣：对吕布造成伤害后可发动")
                        }
                    }
                    2 -> {
                        // Role 2 uses its skill at once with no dialog: it sends a three_use_skill
                        // message with the game ID and then plays a sound effect.
                        val payload = mapOf("gameId" to activity.gameId, "skillType" to "pao_xiao")
                        activity.webSocketClient.send(mapOf("type" to "three_use_skill", "data" to payload))
                        com.belrozo.demonroulette.utils.AudioManager.getInstance(activity).playRandomCharacterSfx("zhangfei")
                    }
                }
            }
        }
    }
}
