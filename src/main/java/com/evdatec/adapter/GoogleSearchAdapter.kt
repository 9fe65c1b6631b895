/*
 * A ListAdapter diffs each submitted list of ListItems with ListItemDiffCallback. Each item's type
 * picks both its view type and how it binds. Header, empty and progress rows use the shared
 * holders, while DATA rows are padded TextViews built here, each showing one place prediction.
 * Click handlers are no-ops until set and are read when a row is tapped.
 */
package com.evdatec.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import listitem.ListItem
import listitem.ListItemDiffCallback
import listitem.ListItemType
import ui.adapter.EmptyStateViewHolder
import ui.adapter.HeaderViewHolder
import ui.adapter.SimpleViewHolder

/**
 * The places that the map's search found, under their header (a tap on it closes the section),
 * with an empty row or a progress row in the sections' way.
 */
class GoogleSearchAdapter(
    private val headerText: String,
    private val emptyItemText: String,
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {

    /**
     * Empty lambdas as defaults let a tap arrive before any listener is set without a null check.
     */
    private var onPlaceClick: (AutocompletePrediction) -> Unit = {}
    private var onCloseClick: () -> Unit = {}

    private class PlaceViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnPlaceClickListener(listener: (AutocompletePrediction) -> Unit) {
        onPlaceClick = listener
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClick = listener
    }

    override fun getItemViewType(position: Int) = getItem(position).type.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ListItemType.HEADER.viewType -> HeaderViewHolder.create(parent)
        ListItemType.EMPTY.viewType -> EmptyStateViewHolder.create(parent)
        ListItemType.PROGRESS.viewType -> SimpleViewHolder.create(parent)
        else -> PlaceViewHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(PADDING, PADDING, PADDING, PADDING)
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item.type) {
            ListItemType.HEADER -> {
                (holder as HeaderViewHolder).setHeaderText(headerText)
                holder.itemView.setOnClickListener { onCloseClick() }
            }
            ListItemType.EMPTY -> (holder as EmptyStateViewHolder).setEmptyText(emptyItemText)
            ListItemType.PROGRESS -> Unit
            ListItemType.DATA -> {
                val prediction = item.data as AutocompletePrediction
                (holder as PlaceViewHolder).text.text = "${prediction.getPrimaryText(null)}\n${prediction.getSecondaryText(null)}"
                holder.itemView.setOnClickListener { onPlaceClick(prediction) }
            }
        }
    }

    private companion object {
        /**
         * The padding is in raw pixels on every side.
         */
        const val PADDING = 32
    }
}
