/*
 * Shows waiting list entries taken from reservation responses, and replaces the whole list on each
 * setItems call. Binding a row builds a SerializableWaitingList from the reservation's key,
 * location id, location name and rate id. The claim and release buttons both pass that object to
 * the Listener.
 */
package com.evdatec.adapter

import A5.ReservationEntry
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import com.evdatec.domain.model.waitinglist.SerializableWaitingList

/** The account's waiting-list entries, each with its claim and release buttons. */
class WaitingListAdapter(private val listener: Listener) : RecyclerView.Adapter<WaitingListAdapter.EntryViewHolder>() {

    interface Listener {
        fun reserveWaitingList(waitingListEntry: SerializableWaitingList)
        fun onDeleteClicked(waitingListEntry: SerializableWaitingList)
    }

    private var entries: List<ReservationItemResponse> = emptyList()

    fun setItems(items: List<ReservationEntry>) {
        // Items with no reservation are dropped, so there can be fewer rows than items given.
        entries = items.mapNotNull { it.reservation }
        notifyDataSetChanged()
    }

    override fun getItemCount() = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EntryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_waiting_list, parent, false))

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        val reservation = entries[position]
        // Built on each bind, so both buttons of a row share one value taken from the current
        // reservation.
        val entry = SerializableWaitingList(reservation.waitingListKey, reservation.locationId, reservation.location, reservation.rateId)
        with(holder.itemView) {
            findViewById<TextView>(R.id.waitingListLocation).text = reservation.location
            findViewById<TextView>(R.id.waitingListRate).text = reservation.rateName
            findViewById<View>(R.id.waitingListClaimButton).setOnClickListener { listener.reserveWaitingList(entry) }
            findViewById<View>(R.id.waitingListReleaseButton).setOnClickListener { listener.onDeleteClicked(entry) }
        }
    }

    class EntryViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
