package com.evdatec.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import utils.PriceFormatter
import java.math.BigDecimal

/** The rows of a price breakdown: what each charge is and how much. */
class PriceBreakdownAdapter(private val prices: List<Pair<String, BigDecimal>>) :
    RecyclerView.Adapter<PriceBreakdownAdapter.PriceViewHolder>() {

    class PriceViewHolder(val row: LinearLayout, val label: TextView, val amount: TextView) : RecyclerView.ViewHolder(row)

    override fun getItemCount() = prices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val label = TextView(parent.context)
        val amount = TextView(parent.context)
        val row = LinearLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(label, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(amount)
        }
        return PriceViewHolder(row, label, amount)
    }

    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        holder.label.text = prices[position].first
        holder.amount.text = PriceFormatter.formatPrice(prices[position].second, null as String?)
    }
}
