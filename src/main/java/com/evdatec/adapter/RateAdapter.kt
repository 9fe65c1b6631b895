/*
 * Shows a list of rates where exactly one row is checked, and remembers which row that is.
 * setItems replaces the list, and onBindViewHolder binds each row and installs a row click
 * listener. A tap on the row or on its check box runs selectItem, which moves selectedPosition and
 * has RecyclerView rebind the old and new rows so only the new one shows as checked.
 * getSelectedRate reads the item at selectedPosition, so it needs a non-empty list.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import app.databinding.RateItemBinding
import format.DateFormatter
import ui.adapter.Selectable
import utils.DateUtils
import utils.PriceFormatter
import util.locale

class RateAdapter : RecyclerView.Adapter<RateAdapter.RateViewHolder>() {

    private var items: List<DisplayRateDomainModel> = listOf()
    /**
     * Starts at 0, so the first row shows as selected before any tap; setItems leaves it
     * unchanged.
     */
    private var selectedPosition: Int = 0

    inner class RateViewHolder(private val binding: RateItemBinding) :
        RecyclerView.ViewHolder(binding.root), Selectable {

        override fun setSelected(isSelected: Boolean) {
            binding.rateCheckBox.isChecked = isSelected
        }

        /**
         * Parses the ISO date string, then formats it with the context's locale and the date
         * pattern DateUtils picks for that context.
         */
        private fun formatDate(context: Context, dateString: String): String {
            val locale = context.locale()
            val parseDate = DateUtils.parseIso(dateString)
            return DateFormatter.forPattern(
                DateUtils.getDatePattern(context),
                locale
            ).format(parseDate)
        }

        fun bind(item: DisplayRateDomainModel, selected: Boolean) {
            binding.rateName.text = item.rateName
            binding.rateAmount.text = PriceFormatter.formatPrice(item.amount, item.currency)
            binding.rateDescription.text = item.shortDescription
            binding.rateValidity.text = binding.root.context.getString(
                R.string.valid_thru, formatDate(binding.root.context, item.toDateISO.toString())
            )

            // The check box toggles itself first, but the rebind triggered by selectItem sets it
            // again from selectedPosition, so tapping an already checked box leaves it checked.
            binding.rateCheckBox.setOnClickListener { onRowClicked(this, it) }
            setSelected(selected)
        }

        // The check box forwards its click to the row so the adapter handles selection
        private fun onRowClicked(holder: RateViewHolder, view: View) {
            holder.binding.root.callOnClick()
        }
    }

    /**
     * Example: with row 0 selected, a tap on row 2 stores 2 and notifies rows 0 and 2; their
     * rebinds uncheck row 0 and check row 2.
     */
    private fun selectItem(adapter: RateAdapter, holder: RateViewHolder, view: View) {
        val oldSelectedPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.bindingAdapterPosition
        adapter.notifyItemChanged(oldSelectedPosition)
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    fun setItems(items: List<DisplayRateDomainModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getSelectedRate() = items[selectedPosition]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RateViewHolder {
        val binding = RateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RateViewHolder, position: Int) {
        // The listener is set again on every bind because holders move between positions;
        // selectItem reads the holder's position when the tap happens.
        holder.itemView.setOnClickListener { selectItem(this, holder, it) }
        holder.bind(items[position], selectedPosition == position)
    }
}
