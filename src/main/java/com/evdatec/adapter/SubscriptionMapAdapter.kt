/*
 * Shows car parks in a list that mixes header, data, empty-state and progress rows, each described
 * by a ListItem whose type selects the row. getItemViewType maps that type to a view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. The header and
 * empty texts come from the constructor, and data rows receive their SubscriptionCarPark. The row
 * and map pin listeners are set later through setters. Data rows look up their item by position at
 * click time, so a listener set after the rows exist still fires.
 */
package com.evdatec.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.model.subscription.SubscriptionCarPark
import ui.adapter.EmptyStateViewHolder
import ui.adapter.HeaderViewHolder
import ui.adapter.SimpleViewHolder
import listitem.ListItem
import listitem.ListItemDiffCallback
import listitem.ListItemType
import com.evdatec.ui.subscriptionmap.MapPinIcon

open class SubscriptionMapAdapter(
    private val headerText: String,
    private val emptyText: String,
    private val mapPinIcon: MapPinIcon,
) :
    ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {

    /**
     * Both listeners stay null until their setters are called, and clicks before then do nothing.
     */
    private var onParkClickListener: ((park: SubscriptionCarPark) -> Unit)? = null
    private var onParkMapPinClickListener: ((park: SubscriptionCarPark) -> Unit)? = null

    fun setOnParkClickListener(listener: ((park: SubscriptionCarPark) -> Unit)) {
        this.onParkClickListener = listener
    }

    fun setOnMapPinClickListener(listener: ((park: SubscriptionCarPark) -> Unit)) {
        this.onParkMapPinClickListener = listener
    }


    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItem(position).type) {
            // The payload is cast to SubscriptionCarPark, so a DATA item carrying any other
            // payload throws ClassCastException.
            ListItemType.DATA -> (holder as DataViewHolder).bind(getItem(position).data as SubscriptionCarPark)
            ListItemType.HEADER -> (holder as HeaderViewHolder).setHeaderText(headerText)
            ListItemType.EMPTY -> (holder as EmptyStateViewHolder).setEmptyText(emptyText)
            // A progress row has nothing to bind.
            ListItemType.PROGRESS -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ListItemType.HEADER.viewType -> HeaderViewHolder.create(parent)
            // Each lambda receives a position from the holder and resolves the current item at
            // that moment. The second lambda handles taps on the map pin.
            ListItemType.DATA.viewType -> DataViewHolder.create(
                parent,
                mapPinIcon,
                onClick = { position ->
                    (getItem(position).data as SubscriptionCarPark?)?.let { onParkClickListener?.invoke(it) }
                },
                { position ->
                    (getItem(position).data as SubscriptionCarPark?)?.let { onParkMapPinClickListener?.invoke(it) }
                })

            ListItemType.EMPTY.viewType -> EmptyStateViewHolder.create(parent)
            ListItemType.PROGRESS.viewType -> SimpleViewHolder.create(parent)
            else -> {
                // A view type outside the four ListItemType values cannot be created.
                throw IllegalStateException("Wrong viewType")
            }
        }
    }
}
