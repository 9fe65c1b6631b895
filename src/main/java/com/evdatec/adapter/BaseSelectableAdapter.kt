/*
 * Base RecyclerView adapter that highlights the row whose item equals selectedItem and reports row
 * clicks through onItemSelectedCallback. Subclasses supply getItem and bindItemContent, which
 * bindItem calls after it sets the selection and the listener.
 */
package com.evdatec.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.BaseViewHolder

abstract class BaseSelectableAdapter(
    val data: List<Any>,
    private val selectedItem: Any?,
    private val onItemSelectedCallback: (Any) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: BaseViewHolder, position: Int) {
        // When getItem returns null, selection and click handling are skipped, but the content is
        // still bound.
        getItem(position)?.let { item ->
            holder.setSelected(item == selectedItem)
            holder.itemView.setOnClickListener { onItemClick(this, item, it) }
        }
        bindItemContent(holder, position)
    }

    abstract fun getItem(position: Int): Any?

    abstract fun bindItemContent(holder: BaseViewHolder, position: Int)

    companion object {
        private fun onItemClick(base: BaseSelectableAdapter, item: Any, it: View) {
            base.onItemSelectedCallback(item)
        }
    }
}
