/*
 * Lists up-sell products as single-choice rows, each with a name, a price in the given currency, a
 * radio mark and optional benefit icons, and shows non-DATA items as an empty placeholder. The
 * adapter tracks the chosen row itself in selectedPosition. Tapping a row moves that index and
 * rebinds the old and new rows, so only one mark shows. getSelectedProduct reads the payload at
 * that index, so callers get the current choice without a listener.
 */
package com.evdatec.adapter

import utils.PriceFormatter
import listitem.ListItem
import listitem.ListItemType
import listitem.ListItemDiffCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import databinding.PlaceholderItemBinding
import databinding.UpSellProductItemBinding
import com.evdatec.domain.model.reservation.RateIconDomainModel
import com.evdatec.domain.model.reservation.UpSellProductDomainModel
import views.RateIconView
import java.util.Currency

class UpSellProductAdapter(private val currency: Currency?) :
    ListAdapter<ListItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {

    /**
     * Starts at 0, so the first row is marked until the user taps another. It is an index into the
     * current list and is not adjusted when a new list is submitted.
     */
    private var selectedPosition: Int = 0

    fun getSelectedProduct(): UpSellProductDomainModel? {
        // Returns null when the item at selectedPosition has null data.
        return getItem(selectedPosition)?.data as UpSellProductDomainModel?
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItem(position).type == ListItemType.DATA) {
            (holder as UpSellViewHolder).bind(getItem(position), currency, selectedPosition == position)
            // The listener is set again on every bind. bindingAdapterPosition is read at tap time,
            // so it is right even if the row moved after binding.
            holder.itemView.setOnClickListener {
                val oldData = selectedPosition
                selectedPosition = holder.bindingAdapterPosition
                // Both rows are rebound. For example, moving from 0 to 2 clears the mark on row 0
                // and sets it on row 2, while tapping the selected row just rebinds it twice.
                notifyItemChanged(oldData)
                notifyItemChanged(selectedPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == ListItemType.DATA.viewType) {
            val binding: UpSellProductItemBinding = UpSellProductItemBinding.inflate(layoutInflater, parent, false)
            UpSellViewHolder(binding)
        } else {
            val binding: PlaceholderItemBinding = PlaceholderItemBinding.inflate(layoutInflater, parent, false)
            SimpleViewHolder(binding)
        }
    }

    private class UpSellViewHolder(private val binding: UpSellProductItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ListItem, currency: Currency?, isChecked: Boolean) {
            val upSellProduct = data.data as UpSellProductDomainModel?
            upSellProduct?.let { model ->
                with(binding) {
                    tvProductName.text = model.upSellRateName
                    radioCheck.isChecked = isChecked
                    tvProductPrice.text = tvProductPrice.context.getString(
                        R.string.parking_plus_price_date,
                        PriceFormatter.formatPrice(model.additionalAmount.toPlainString(), currency)
                    )
                    // Hiding skips addRateIcons, so a recycled row keeps its old icons inside the
                    // hidden container until it next gets icons.
                    if (model.rateIcons.isEmpty()) {
                        tvAdditionalBenefits.visibility = View.GONE
                        flAdditionalBenefitsContainer.visibility = View.GONE
                    } else {
                        tvAdditionalBenefits.visibility = View.VISIBLE
                        flAdditionalBenefitsContainer.visibility = View.VISIBLE
                        addRateIcons(binding, model.rateIcons)
                    }
                }
            }
        }

        private fun addRateIcons(binding: UpSellProductItemBinding, rateIcons: List<RateIconDomainModel>) {
            // Replaces any earlier icons with one RateIconView per icon, in list order.
            binding.flAdditionalBenefitsContainer.removeAllViews()
            for (icon in rateIcons) {
                val iconView = RateIconView(binding.flAdditionalBenefitsContainer.context)
                iconView.bind(icon)
                binding.flAdditionalBenefitsContainer.addView(iconView)
            }
        }
    }

    private class SimpleViewHolder(binding: PlaceholderItemBinding) : RecyclerView.ViewHolder(binding.root)
}
