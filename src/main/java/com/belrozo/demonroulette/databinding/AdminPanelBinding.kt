package com.belrozo.demonroulette.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import com.belrozo.demonroulette.R

/** Views of the admin panel layout: its buttons and the version config and announcement form. */
class AdminPanelBinding(
    val root: ScrollView,
    val firstButton: Button,
    val secondButton: Button,
    val thirdButton: Button,
    val versionNameInput: EditText,
    val titleInput: EditText,
    val changelogInput: EditText,
    val downloadUrlInput: EditText,
    val publishTimeInput: EditText,
    val forceUpdate: CheckBox,
    val saveVersionButton: Button,
    val announcementSwitch: CheckBox,
    val announcementTitle: EditText,
    val announcementContent: EditText,
    val saveAnnouncementButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AdminPanelBinding {
            val root = inflater.inflate(R.layout.admin_panel, null, false) as ScrollView
            return AdminPanelBinding(
                root, root.findViewById(R.id.firstButton), root.findViewById(R.id.secondButton),
                root.findViewById(R.id.thirdButton), root.findViewById(R.id.versionNameInput),
                root.findViewById(R.id.titleInput), root.findViewById(R.id.changelogInput),
                root.findViewById(R.id.downloadUrlInput), root.findViewById(R.id.publishTimeInput),
                root.findViewById(R.id.forceUpdate), root.findViewById(R.id.saveVersionButton),
                root.findViewById(R.id.announcementSwitch), root.findViewById(R.id.announcementTitle),
                root.findViewById(R.id.announcementContent), root.findViewById(R.id.saveAnnouncementButton)
            )
        }
    }
}
