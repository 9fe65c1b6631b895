/*
 * Shows wait list entries through ListAdapter. Callers pass new lists with submitList, and
 * DiffUtil works out which rows changed. Rows are inflated from item_wait_list and filled by view
 * id. The leave button hands only the entry's id to onLeave.
 */
package com.evdatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.subscription.WaitListItem

/** The pass wait lists the account is on, each with its place and a button to leave it. */
class WaitListAdapter(private val onLeave: (String) -> Unit) : ListAdapter<WaitListItem, WaitListAdapter.WaitListViewHolder>(SameRequest) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WaitListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wait_list, parent, false))

    override fun onBindViewHolder(holder: WaitListViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.itemView) {
            findViewById<TextView>(R.id.waitListProduct).text = item.productName
            findViewById<TextView>(R.id.waitListCarPark).text = item.carParkName
            findViewById<TextView>(R.id.waitListPosition).text = context.getString(R.string.wait_list_position, item.position)
            findViewById<View>(R.id.waitListLeave).setOnClickListener { onLeave(item.id) }
        }
    }

    class WaitListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private object SameRequest : DiffUtil.ItemCallback<WaitListItem>() {
        /**
         * Entries with matching ids count as the same, so a changed place updates a row instead of
         * replacing it.
         */
        override fun areItemsTheSame(oldItem: WaitListItem, newItem: WaitListItem) = oldItem.id == newItem.id

        /**
         * A row is redrawn when the two entries differ by equals.
         */
        override fun areContentsTheSame(oldItem: WaitListItem, newItem: WaitListItem) = oldItem == newItem
    }
}
