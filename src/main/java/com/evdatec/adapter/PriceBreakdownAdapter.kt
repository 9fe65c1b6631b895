/*
 * Rows are built in code, a weighted label beside an amount. The secondary constructor formats
 * each BigDecimal price through PriceFormatter, passing null as the second argument. addItem
 * appends an item and announces just the new row, so existing rows are not rebound.
 */
package com.evdatec.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import utils.PriceFormatter
import java.math.BigDecimal

/** The rows of a price breakdown: what each charge is and how much, in the row's text style if it has one. */
class PriceBreakdownAdapter(items: List<Item>) : RecyclerView.Adapter<PriceBreakdownAdapter.PriceViewHolder>() {

    /**
     * A style of 0 means the item has no text appearance of its own.
     */
    data class Item(val name: String, val price: String, val style: Int = 0)

    private val items = items.toMutableList()

    constructor(prices: ArrayList<Pair<String, BigDecimal>>) :
        this(prices.map { Item(it.first, PriceFormatter.formatPrice(it.second, null as String?)) })

    class PriceViewHolder(val row: LinearLayout, val label: TextView, val amount: TextView) : RecyclerView.ViewHolder(row)

    fun addItem(item: Item) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount() = items.size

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
        holder.label.text = items[position].name
        holder.amount.text = items[position].price
        // Rows are recycled, so the unstyled branch copies the label's colour, size and typeface
        // onto the amount, undoing any appearance a previous styled item left.
        if (items[position].style != 0) holder.amount.setTextAppearance(items[position].style)
        else {
            holder.amount.setTextColor(holder.label.textColors)
            // textSize is in pixels, so it is reapplied in pixels to keep the size unchanged.
            holder.amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.label.textSize)
            holder.amount.typeface = holder.label.typeface
        }
    }
}
