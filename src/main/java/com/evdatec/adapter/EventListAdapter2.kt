/*
 * setEvents replaces the list and drops any selection. A tap records the tapped row's position,
 * redraws all rows so only that one shows as selected, and tells the Listener. selectedEvent reads
 * back the event at that position, or null when none is selected.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.events.EventItemView
import com.evdatec.R
import com.evdatec.core.extensions.toDisplayDate
import com.evdatec.domain.model.event.Event
import utils.PriceFormatter

/** The events of one car park, as the event chooser lists them: a tap selects one event. */
class EventListAdapter2(private val context: Context, private val listener: Listener) :
    RecyclerView.Adapter<EventListAdapter2.EventViewHolder>() {

    interface Listener {
        fun onEventSelected(event: Event)
    }

    class EventViewHolder(val view: EventItemView) : RecyclerView.ViewHolder(view)

    private val events = mutableListOf<Event>()
    /**
     * NO_POSITION means nothing is selected; getOrNull in selectedEvent turns it into null.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun selectedEvent(): Event? = events.getOrNull(selectedPosition)

    fun clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun getItemCount() = events.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EventViewHolder(
        EventItemView(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    )

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        with(holder.view) {
            setEventName(event.eventName)
            setDate(event.fromDate.toDisplayDate(context))
            setLocationName(event.locationName)
            setRateName(event.rateName)
            setAmount(PriceFormatter.format(event.amount, PriceFormatter.resolve(event.currencyCode)))
            // Selection is worked out again on every bind, so a recycled view drops a stale
            // highlight. Unselected rows get colour 0, which is transparent.
            isSelected = position == selectedPosition
            setBackgroundColor(if (isSelected) ContextCompat.getColor(context, R.color.black38) else 0)
            setOnClickListener {
                // The position is read at tap time rather than taken from the bind, so the index
                // stays right if rows have moved since binding.
                selectedPosition = holder.bindingAdapterPosition
                notifyDataSetChanged()
                listener.onEventSelected(event)
            }
        }
    }
}
