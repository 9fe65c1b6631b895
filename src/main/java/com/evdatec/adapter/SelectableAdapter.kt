/*
 * Base adapter that lets a user pick up to selectionLimit items and drops the earliest pick once
 * the limit is passed. Subclasses supply the items and bind row content. onBindViewHolder copies
 * each item's selected flag to its holder and wires a click that runs toggleSelection.
 * toggleSelection updates the item, the holder and a first-in-first-out queue of selected data,
 * then rebinds the whole list.
 */
package com.evdatec.adapter

import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import java.util.Queue
import ui.adapter.BaseViewHolder
import ui.adapter.Selectable

abstract class SelectableAdapter(
    selectedData: List<Any>, private val selectionLimit: Int
) : RecyclerView.Adapter<BaseViewHolder>() {

    class SelectableItem(val data: Any, private var selected: Boolean) : Selectable {
        override fun isSelected() = selected
        override fun setSelected(isSelected: Boolean) {
            this.selected = isSelected
        }
    }

    /**
     * Seeded with the initially selected data in the given order, so those count as the oldest
     * picks; entries are data values, matched by equals.
     */
    private val selectionOrder: Queue<Any> = LinkedList<Any>().apply { addAll(selectedData) }

    abstract fun getItems(): List<SelectableItem>
    abstract fun getEntry(position: Int): SelectableItem?
    abstract fun bindItemView(holder: BaseViewHolder, position: Int)

    fun getSelectedItems(): List<SelectableItem> = SelectionUtils.filterSelected(getItems())

    // Unselects the item that was selected first
    private fun deselectOldest() {
        // If the polled value matches no item, it leaves the queue and nothing is unselected.
        val oldest = selectionOrder.poll()
        val oldestItem = getItems().firstOrNull { item -> item.data == oldest }
        oldestItem?.setSelected(false)
    }

    private fun updateSelectionOrder(item: SelectableItem) {
        if (item.isSelected()) {
            selectionOrder.offer(item.data)
        } else {
            selectionOrder.remove(item.data)
        }
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        getEntry(position)?.run {
            holder.setSelected(isSelected())
            holder.itemView.setOnClickListener { onItemClick(this@SelectableAdapter, this, holder) }
        }
        // bindItemView runs even when getEntry returns null; such rows get no selection state and
        // no click listener.
        bindItemView(holder, position)
    }

    private fun onItemClick(adapter: SelectableAdapter, item: SelectableItem, holder: BaseViewHolder) = adapter.run { toggleSelection(item, holder) }

    private fun toggleSelection(item: SelectableItem, holder: BaseViewHolder) {
        item.setSelected(!item.isSelected())
        holder.setSelected(!holder.isSelected())
        updateSelectionOrder(item)
        // Example: with a limit of 2 and queue [A, B], selecting C gives [A, B, C]; if the
        // selected count then exceeds 2, A is polled and unselected, leaving [B, C].
        if (getSelectedItems().size > selectionLimit) deselectOldest()
        // The full rebind also refreshes the row unselected by deselectOldest, whose holder is
        // never touched directly.
        notifyDataSetChanged()
    }
}
