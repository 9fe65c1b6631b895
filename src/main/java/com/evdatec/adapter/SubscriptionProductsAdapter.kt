/*
 * Flattens a map of product headers and their rates into one row list. Every row uses the same
 * text-plus-button layout, built in code. Header rows are bold with the button hidden. Rate rows
 * show the name and formatted price, and their button either reserves or joins the wait list. Both
 * click listeners are stored in fields that are read at tap time, so they may be set before or
 * after submitRates.
 */
package com.evdatec.adapter

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.domain.model.subscription.SubscriptionRateHeaderDomainModel
import utils.PriceFormatter

/**
 * A car park's pass rates under their products: each product's name and description, then its
 * rates, each to reserve or, for a sold-out product, to join its waiting list.
 */
class SubscriptionProductsAdapter : RecyclerView.Adapter<SubscriptionProductsAdapter.RowViewHolder>() {

    class RowViewHolder(val row: LinearLayout, val text: TextView, val action: Button) : RecyclerView.ViewHolder(row)

    /**
     * Holds only header and rate models, mixed in display order.
     */
    private var rows: List<Any> = emptyList()
    /**
     * Does nothing until setProductClickListener is called.
     */
    private var onReserve: (SubscriptionRateDomainModel) -> Unit = {}
    private var onWaitList: (SubscriptionRateDomainModel) -> Unit = {}

    fun setProductClickListener(listener: (SubscriptionRateDomainModel) -> Unit) {
        onReserve = listener
    }

    fun setWaitListClickListener(listener: (SubscriptionRateDomainModel) -> Unit) {
        onWaitList = listener
    }

    fun submitRates(rates: Map<SubscriptionRateHeaderDomainModel, List<SubscriptionRateDomainModel>>) {
        // Each header is followed by its own rates, in the map's iteration order. For example, {A:
        // [r1, r2], B: [r3]} becomes A, r1, r2, B, r3, which is five rows.
        rows = rates.flatMap { (header, headerRates) -> listOf(header) + headerRates }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val text = TextView(parent.context)
        val action = Button(parent.context)
        val row = LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(PADDING, PADDING, PADDING, PADDING)
            // Zero width with weight 1 lets the text take whatever space the button leaves.
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(action)
        }
        return RowViewHolder(row, text, action)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        when (val item = rows[position]) {
            is SubscriptionRateHeaderDomainModel -> {
                holder.text.text = listOfNotNull(item.productName, item.productDescription).joinToString("\n")
                // Typeface and button visibility are set in both branches because holders are
                // reused across header and rate rows.
                holder.text.setTypeface(null, Typeface.BOLD)
                holder.action.visibility = android.view.View.GONE
            }
            is SubscriptionRateDomainModel -> {
                holder.text.text = listOfNotNull(item.rateName, PriceFormatter.formatPrice(item.amount, item.currency)).joinToString("\n")
                holder.text.setTypeface(null, Typeface.NORMAL)
                holder.action.visibility = android.view.View.VISIBLE
                // Only an unavailable product that has a wait list id offers the wait list. An
                // unavailable product without an id still shows reserve.
                val waitList = !item.isProductAvailable && item.waitListId != null
                holder.action.setText(if (waitList) R.string.products_join_wait_list else R.string.products_reserve)
                holder.action.setOnClickListener { if (waitList) onWaitList(item) else onReserve(item) }
            }
        }
    }

    private companion object {
        /**
         * Row padding, in pixels.
         */
        const val PADDING = 24
    }
}
