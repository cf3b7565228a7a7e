/*
 * Inflates the admin panel and binds its three action buttons, the version-config form and the
 * announcement form. The version form holds name, title, changelog, download URL, publish time, a
 * force-update box and a save button; the announcement form holds a switch, title, content and a
 * save button. @JvmField and @JvmStatic let Java read plain fields and call
 * AdminPanelBinding.inflate directly.
 */
package com.belrozo.demonroulette.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import com.belrozo.demonroulette.R

/** Views of the admin panel layout: its buttons and the version config and announcement form. */
class AdminPanelBinding(
    @JvmField val root: ScrollView,
    @JvmField val firstButton: Button,
    @JvmField val secondButton: Button,
    @JvmField val thirdButton: Button,
    @JvmField val versionNameInput: EditText,
    @JvmField val titleInput: EditText,
    @JvmField val changelogInput: EditText,
    @JvmField val downloadUrlInput: EditText,
    @JvmField val publishTimeInput: EditText,
    @JvmField val forceUpdate: CheckBox,
    @JvmField val saveVersionButton: Button,
    @JvmField val announcementSwitch: CheckBox,
    @JvmField val announcementTitle: EditText,
    @JvmField val announcementContent: EditText,
    @JvmField val saveAnnouncementButton: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AdminPanelBinding {
            // The root must be a ScrollView in the layout for this cast to succeed; it is inflated
            // without a parent, so the caller attaches it.
            val root = inflater.inflate(R.layout.admin_panel, null, false) as ScrollView
            // Ids are passed in constructor order, two to a line; adding a view needs both a
            // parameter and an id at the same position.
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
