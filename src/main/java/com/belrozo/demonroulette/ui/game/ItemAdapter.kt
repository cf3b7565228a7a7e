/*
 * Shows a list of items as buttons in a RecyclerView. Each bind sets the label and the enabled
 * flag and attaches a fresh listener, so a recycled button never keeps its old item.
 */
package com.belrozo.demonroulette.ui.game

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ClickActionListener

/**
 * The item grid of the duel: one button per item, showing its display name. A click hands the
 * item's key to [onItemClick] (through ClickActionListener) when the item is enabled.
 */
class ItemAdapter(val onItemClick: (Any?) -> Unit) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    class Item(val value: String, val label: String, val enabled: Boolean)

    class Holder(val button: Button) : RecyclerView.ViewHolder(button)

    var items: List<Item> = emptyList()

    fun submitItems(list: List<Item>) {
        items = list
        /**
         * Replaces the whole list and redraws every row, so no per-item change animations run.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rows are plain buttons made in code; isAllCaps false keeps labels exactly as given.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(Button(parent.context).apply { isAllCaps = false })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.button.text = item.label
        holder.button.isEnabled = item.enabled
        holder.button.setOnClickListener(ClickActionListener(onItemClick, 1, item))
    }
}
