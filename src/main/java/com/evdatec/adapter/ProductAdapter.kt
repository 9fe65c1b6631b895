/*
 * Shows a list of products with one row checked, and keeps the checked row as an index into the
 * current list. setProducts can move the check to a given product, setRequiredDuration moves it to
 * an index kept elsewhere, and a tap moves it to the tapped row and reports that product. Each
 * change rebinds every row, so only one box stays checked. The getters read the index back and
 * treat anything outside the list as no choice.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RateItemBinding
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import utils.PriceFormatter

/**
 * The products to choose from, one of them checked. The checked row is the one tapped last, the
 * default product given with the list, or the position the presenter keeps across reloads.
 */
class ProductAdapter(
    private val context: Context,
    private val onProductClicked: (DisplayRateDomainModel) -> Unit,
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private var products: List<DisplayRateDomainModel> = emptyList()
    /**
     * Starts at -1 (NO_POSITION). After a reload into a shorter list it can point past the end,
     * and getSelectedPosition filters that out.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    class ProductViewHolder(val binding: RateItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setProducts(products: List<DisplayRateDomainModel>, selected: DisplayRateDomainModel?) {
        this.products = products
        /**
         * A null selected keeps the previous index. A product that is not in the list gives
         * indexOf's -1, which reads back as no selection.
         */
        selected?.let { selectedPosition = products.indexOf(it) }
        notifyDataSetChanged()
    }

    /** Checks the row at this position, as the presenter kept it. */
    fun setRequiredDuration(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int? = selectedPosition.takeIf { it in products.indices }

    fun getSelectedProduct(): DisplayRateDomainModel? = getSelectedPosition()?.let { products[it] }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductViewHolder(RateItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        with(holder.binding) {
            rateName.text = product.rateName
            rateDescription.text = product.shortDescription
            rateAmount.text = PriceFormatter.formatPrice(product.amount, product.currency)
            rateCheckBox.isChecked = position == selectedPosition
            // The checkbox passes its tap on to the row, so both taps go the same way.
            rateCheckBox.setOnClickListener { root.performClick() }
            root.setOnClickListener {
                // Read at tap time, because the row may have moved since it was bound. NO_POSITION
                // means the row is no longer in the adapter.
                val clickedPosition = holder.bindingAdapterPosition
                if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                selectedPosition = clickedPosition
                notifyDataSetChanged()
                onProductClicked(products[selectedPosition])
            }
        }
    }
}
