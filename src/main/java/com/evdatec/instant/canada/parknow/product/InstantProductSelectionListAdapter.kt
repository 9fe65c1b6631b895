/*
 * Shows parking rates as rows with a radio button and tracks a single selection by rate id.
 * setParkingProducts swaps in a new list, redrawing everything on the first load and dispatching a
 * DiffUtil result afterwards. onBindViewHolder checks the row whose rateId equals
 * selectedProductId and remembers that holder. A row tap unchecks the remembered holder, checks
 * the tapped one, stores its id and passes the product to the listener. Both the stored id and the
 * remembered holder are read and written by binding and by clicks.
 */
package com.evdatec.instant.canada.parknow.product

import com.evdatec.R
import utils.PriceFormatter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.evdatec.domain.model.reservation.DisplayRateDomainModel

class InstantProductSelectionListAdapter(private val context: Context,
                                         val productListClickListener: ProductListClickListener) :
    RecyclerView.Adapter<InstantProductSelectionListAdapter.ProductViewHolder>() {

    /**
     * The holder last shown as checked, so onClick can uncheck it directly without rebinding the
     * list.
     */
    private var selectedListItem: ProductViewHolder? = null
    private var productList: List<DisplayRateDomainModel> = arrayListOf()
    /**
     * Binding compares each row's rateId with this value, and getSelectedProduct searches for it.
     */
    private var selectedProductId: String = ""

    override fun getItemCount() = productList.size

    /**
     * Linear search by id. It returns null when no row matches, for example before any tap or
     * after the selected rate is missing from a new list.
     */
    fun getSelectedProduct(): DisplayRateDomainModel? = productList.find { it.rateId == selectedProductId }

    fun setParkingProducts(newProducts: List<DisplayRateDomainModel>) {
        // A first load has nothing to diff against, so every row is simply redrawn.
        if (this.productList.isEmpty()) {
            this.productList = newProducts
            notifyDataSetChanged()
        } else {
            // The diff is computed from the old list before the field is replaced. The field must
            // already hold the new list when dispatchUpdatesTo triggers rebinds that index into
            // it.
            val diffBetweenOldAndNewList = getDiffBetweenOldAndNewList(this.productList, newProducts)
            this.productList = newProducts
            diffBetweenOldAndNewList.dispatchUpdatesTo(this)
        }
    }

    private fun getDiffBetweenOldAndNewList(oldList: List<DisplayRateDomainModel>,
                                            newList: List<DisplayRateDomainModel>): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            // Identity is the rate id alone, so a rate that changes position is reported as a move
            // rather than a removal plus an insertion.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].rateId == newList[newItemPosition].rateId
            }

            // The rate id, dates and every displayed field are compared, so a changed name,
            // description or price rebinds the row.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newListItem = newList[newItemPosition]
                val oldListItem = oldList[oldItemPosition]
                return oldListItem.rateId == newListItem.rateId &&
                        oldListItem.fromDateISO == newListItem.fromDateISO &&
                        oldListItem.toDateISO == newListItem.toDateISO &&
                        oldListItem.rateName == newListItem.rateName &&
                        oldListItem.shortDescription == newListItem.shortDescription &&
                        oldListItem.amount == newListItem.amount &&
                        oldListItem.currency == newListItem.currency
            }
        })
    }

    /**
     * This only stores the id and sends no notification. Visible radio buttons change state only
     * when their rows are rebound.
     */
    fun setSelectedListItem(rateId: String) {
        selectedProductId = rateId
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = productList[position]
        holder.rateTitle.text = product.rateName
        holder.rateDescription.text = product.shortDescription
        holder.ratePrice.text = PriceFormatter.formatPrice(product.amount, product.currency)

        // Both branches set isChecked explicitly because a recycled holder keeps the radio state
        // of the row it showed before.
        if (selectedProductId == product.rateId) {
            holder.rateSelector.isChecked = true
            selectedListItem = holder

        } else {
            holder.rateSelector.isChecked = false
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.instant_product_selection_listitem_layout, parent, false)
        return ProductViewHolder(itemView)
    }

    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var rateTitle: AppCompatTextView = view.findViewById(R.id.tv_rate_title)
        var rateDescription: AppCompatTextView = view.findViewById(R.id.tv_rate_description)
        var ratePrice: AppCompatTextView = view.findViewById(R.id.tv_rate_price)
        var rateSelector: RadioButton = view.findViewById(R.id.rb_select_item)

        /**
         * The whole row, not just the radio button, is the tap target.
         */
        init {
            (view as? View)?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val position = this.adapterPosition
            // A holder pending removal or layout reports NO_POSITION, which cannot index
            // productList.
            if (position == RecyclerView.NO_POSITION) return
            selectedListItem?.rateSelector?.isChecked = false
            rateSelector.isChecked = true
            selectedListItem = this
            selectedProductId = productList[position].rateId.orEmpty()
            productListClickListener.onListItemClicked(productList[position])
        }

    }

    /**
     * The listener is called after the adapter's own selection state has already been updated.
     */
    interface ProductListClickListener {
        fun onListItemClicked(product: DisplayRateDomainModel)
    }
}
