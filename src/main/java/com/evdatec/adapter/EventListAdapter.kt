package com.evdatec.adapter

import android.content.Context
import app.ui.events.EventSearchAdapter
import app.ui.list.SectionListAdapter
import com.evdatec.domain.model.event.Event

/**
 * The map's event list, while the search looks for events: a progress row until they come, then
 * the events, or the message that none were found.
 */
class EventListAdapter(context: Context, listener: EventClickListener) : SectionListAdapter(context) {

    interface EventClickListener {
        fun onEventClicked(event: Event)

        // The section's name for the same event.
        fun onEventClick(event: Event) = onEventClicked(event)
    }

    private val events = mutableListOf<Event>()
    private val section = EventSearchAdapter(context, listener, events)
    private var listVisible = true

    override fun sections() = if (listVisible) listOf(section) else emptyList()

    fun showEventsList() {
        listVisible = true
        notifyDataSetChanged()
    }

    fun hideEventsList() {
        listVisible = false
        notifyDataSetChanged()
    }

    /** With no events, the list ends on the no-events-nearby message. */
    fun showEventsFooter() {
        if (events.isEmpty()) section.showNearbyMessage()
        notifyDataSetChanged()
    }

    fun showLoadingItem() {
        loading = true
        notifyDataSetChanged()
    }

    fun clear() {
        events.clear()
        section.hideMessage()
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        loading = false
        this.events.addAll(events)
        if (this.events.isEmpty()) section.showSearchMessage() else section.hideMessage()
        notifyDataSetChanged()
    }

    fun setEvents(events: List<Event>) {
        this.events.clear()
        addEvents(events)
    }
}
