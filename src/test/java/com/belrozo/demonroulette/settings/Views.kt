package com.belrozo.demonroulette.settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText

/** The text fields under [view], in layout order (the fields of a dialog built in code). */
fun editTexts(view: View): List<EditText> = when (view) {
    is EditText -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
    else -> emptyList()
}
