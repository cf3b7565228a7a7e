/*
 * Inflates the settings screen and binds its admin entry, music, sound and feature buttons, the
 * two volume seek bars, the current-server label and five row labels. @JvmStatic lets Java call
 * SettingsBinding.inflate directly.
 */
package com.belrozo.demonroulette.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import com.belrozo.demonroulette.R

/** Views of the settings layout that SettingsActivity and admin/coroutines use. */
class SettingsBinding(
    val root: ScrollView,
    val adminEntry: Button,
    val musicButton: Button,
    val soundButton: Button,
    val featureButton: Button,
    val bgmSeekBar: SeekBar,
    val sfxSeekBar: SeekBar,
    val currentServerText: TextView,
    val accountRowOne: TextView,
    val accountRowTwo: TextView,
    val menuRowOne: TextView,
    val menuRowTwo: TextView,
    val optionRowTwo: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingsBinding {
            // The layout's root must be a ScrollView or the cast throws; it is inflated without a
            // parent.
            val root = inflater.inflate(R.layout.settings, null, false) as ScrollView
            // Views are matched to parameters by position, two ids to a line.
            return SettingsBinding(
                root, root.findViewById(R.id.adminEntry), root.findViewById(R.id.musicButton),
                root.findViewById(R.id.soundButton), root.findViewById(R.id.featureButton),
                root.findViewById(R.id.bgmSeekBar), root.findViewById(R.id.sfxSeekBar),
                root.findViewById(R.id.currentServerText), root.findViewById(R.id.accountRowOne),
                root.findViewById(R.id.accountRowTwo), root.findViewById(R.id.menuRowOne),
                root.findViewById(R.id.menuRowTwo), root.findViewById(R.id.optionRowTwo)
            )
        }
    }
}
