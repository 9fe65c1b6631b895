/*
 * Adapts a fixed list of states for a platform list view. Each row is a single text line holding
 * the state's name resource, and taps are reported through StateSelectionListener.
 */
package com.evdatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdatec.model.parcel.location.State

/** A country's states or provinces, by name; a tap hands the state to the listener. */
class StateListAdapter(
    private val states: List<State>,
    private val listener: StateSelectionListener,
) : BaseAdapter() {

    interface StateSelectionListener {
        fun onStateSelected(viewModel: State)
    }

    override fun getCount() = states.size

    override fun getItem(position: Int) = states[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled view when it is a TextView, and otherwise inflates the platform's
        // one-line item layout.
        val view = convertView as? TextView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        val state = states[position]
        view.setText(state.stateNameResId)
        // Set on every bind, so a reused row reports the state it now shows.
        view.setOnClickListener { listener.onStateSelected(state) }
        return view
    }
}
