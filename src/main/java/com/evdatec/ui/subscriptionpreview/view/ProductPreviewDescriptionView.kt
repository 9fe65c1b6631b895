/*
 * Shows a price summary for a product preview: the full-month, current-month, shipping and total
 * prices, a loading overlay, two tooltips and two price-breakdown info icons. Callers assign the
 * public properties, and each setter stores the value and pushes it straight into the inflated
 * layout. Tooltips open from their info icons and close only when hideTooltips is called. The two
 * breakdown icons forward taps to the callback properties, so the host decides what happens.
 */
package com.evdatec.ui.subscriptionpreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ProductPreviewDescriptionBinding
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setVisible
import com.evdatec.core.extensions.show

class ProductPreviewDescriptionView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Assigned once in init and never cleared, so the null-safe calls below always reach the
     * inflated layout after construction.
     */
    private var binding: ProductPreviewDescriptionBinding? = null

    //Click-listeners
    var onProrataPriceBreakdownClicked: (() -> Unit)? = null
    /**
     * Left null, a tap on the matching info icon does nothing.
     */
    var onNextMonthPriceBreakdownClicked: (() -> Unit)? = null

    //prices
    var isLoading: Boolean = true
        set(value) {
            // The initial true is written to the backing field without running this setter, so the
            // overlay's visibility comes from the layout until isLoading is first assigned.
            field = value
            binding?.flLoading?.setVisible(field)
        }

    /**
     * As with isLoading, the "-" default does not reach the text view, which shows its layout text
     * until the first assignment.
     */
    var fullMonthPrice: String? = "-"
        set(value) {
            field = value
            binding?.tvPreviewFullPriceValue?.text = field
        }
    var currentMonthPrice: String? = "-"
        set(value) {
            field = value
            binding?.tvPreviewPriceValue?.text = field
        }
    var shippingPrice: String? = "-"
        set(value) {
            field = value
            binding?.tvPreviewShippingPriceValue?.text = field
        }
    var totalPrice: String? = "-"
        set(value) {
            field = value
            binding?.tvPreviewTotalPriceValue?.text = field
        }

    init {
        // Inflation must come before bindClickListeners, because that method reaches the icons
        // through the binding.
        binding = ProductPreviewDescriptionBinding.inflate(LayoutInflater.from(context), this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.apply {
            // The price and total icons open a tooltip inside this view, while the prorata and
            // next-month icons only call the external callbacks.
            ivPriceInfo.setOnClickListener(::showPriceTooltip)
            ivTotalPriceInfo.setOnClickListener(::showTotalPriceTooltip)
            ivProrataInfo.setOnClickListener(::onProrataClick)
            ivNextMonthInfo.setOnClickListener(::onNextMonthClick)
        }
    }

    private fun showTotalPriceTooltip(view: View) {
        binding?.cvPreviewTotalPriceTooltip?.show()
    }

    private fun showPriceTooltip(view: View) {
        binding?.cvPreviewPriceTooltip?.show()
    }

    private fun onProrataClick(view: View) {
        onProrataPriceBreakdownClicked?.invoke()
    }

    private fun onNextMonthClick(view: View) {
        onNextMonthPriceBreakdownClicked?.invoke()
    }

    /**
     * Both tooltips close together, whichever one is open.
     */
    fun hideTooltips() {
        binding?.apply {
            cvPreviewPriceTooltip.hide()
            cvPreviewTotalPriceTooltip.hide()
        }
    }

    /**
     * The title and the value toggle together, so the row is never half shown.
     */
    fun setPriceVisible(visible: Boolean) {
        binding?.apply {
            tvPreviewPriceValue.setVisible(visible)
            tvPreviewPriceTitle.setVisible(visible)
        }
    }

    fun setShippingPriceVisible(visible: Boolean) {
        binding?.apply {
            tvPreviewShippingPriceTitle.setVisible(visible)
            tvPreviewShippingPriceValue.setVisible(visible)
        }
    }

}
