/*
 * Shows name/value text pairs as rows in a RecyclerView, inflating one row layout per pair and
 * writing the two strings into its two text views. The adapter keeps the exact list instance it
 * was given, so appending through it also changes the caller's list.
 */
package com.evdatec.instant.canada.parknow.pricebreakdown

import com.evdatec.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class InstantPriceBreakdownAdapter(private val prices: ArrayList<Pair<String, String>>) :
    RecyclerView.Adapter<InstantPriceBreakdownAdapter.ViewHolder>() {

    /**
     * Appends to the end of the shared list and rebinds every row, because notifyDataSetChanged
     * does not say which position changed.
     */
    fun addPriceBreakdown(pair: Pair<String, String>) {
        prices.add(pair)
        notifyDataSetChanged()
    }

    override fun getItemCount() = prices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(prices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val contactView = LayoutInflater.from(parent.context)
            .inflate(R.layout.fr_price_breakdown_item, parent, false)
        return ViewHolder(contactView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up both text views on every bind; the pair's first string goes to the name view
         * and its second to the value view.
         */
        fun bind(price: Pair<String, String>) {
            itemView.findViewById<TextView>(R.id.priceName).text = price.first
            itemView.findViewById<TextView>(R.id.priceValue).text = price.second
        }

    }

}
