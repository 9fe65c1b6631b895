/*
 * Lists promotions as expandable cards, with one footer row at position 0, ahead of the cards.
 * items pairs each row with its view type and keeps each card's expanded flag, so expansion
 * survives view recycling. Binding fills in amounts, expiry and a location link, then sets the
 * click handlers. Clicks go through the companion helpers: tapping a card animates it and flips
 * its flag, while the copy button and an enabled location link report to PromotionListener.
 */
package com.evdatec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ui.animation.ExpandableItemAnimator
import com.evdatec.R
import com.evdatec.core.extensions.formatExpiry
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setCurrencyAmount
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.account.Promotion
import databinding.ItemPromotionBinding
import databinding.ItemPromotionFooterBinding

class PromotionAdapter(
    private val promotions: List<Promotion>,
    private val listener: PromotionListener,
) : RecyclerView.Adapter<PromotionAdapter.BasePromotionViewHolder>() {

    companion object {
        private const val FOOTER_VIEW = 0
        private const val PROMOTION_VIEW = 1

        /**
         * The flag records the animated state, so setExpanded restores the same state when the
         * holder is rebound.
         */
        private fun toggleExpand(binding: ItemPromotionBinding, item: PromotionItem, view: View) {
            ExpandableItemAnimator.toggle(
                view,
                binding.expandLayout,
                binding.expandIcon
            )
            item.isExpanded = !item.isExpanded
        }

        /**
         * Copies the text shown in couponCode, which bindPromotion filled in from the promotion.
         */
        private fun copyCouponCode(adapter: PromotionAdapter, binding: ItemPromotionBinding, it: View) {
            adapter.listener.onCodeCopied(binding.couponCode.text)
        }

        private fun onLocationClick(item: PromotionItem, adapter: PromotionAdapter, it: View) {
            item.promotion?.let { adapter.listener.onPromotionClick(it) }
        }
    }

    private class PromotionItem(
        val viewType: Int,
        val promotion: Promotion? = null,
        var isExpanded: Boolean = false
    )

    interface PromotionListener {
        fun onPromotionClick(promotion: Promotion)
        fun onCodeCopied(text: CharSequence)
    }

    abstract class BasePromotionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class PromotionViewHolder(
        val binding: ItemPromotionBinding
    ) : BasePromotionViewHolder(binding.root)

    class FooterViewHolder(
        private val binding: ItemPromotionFooterBinding
    ) : BasePromotionViewHolder(binding.root)

    /**
     * The range includes promotions.size, which adds one row: two promotions give three items,
     * with the footer at 0 and promotions[0] at 1. An empty list still gives the footer.
     */
    private val items = (0..promotions.size).map { position ->
        if (position == 0) PromotionItem(viewType = FOOTER_VIEW)
        else PromotionItem(viewType = PROMOTION_VIEW, promotion = promotions[position - 1])
    }

    /**
     * Visibility, enabled state and colour are reset first because a recycled holder may still be
     * hidden or green from another promotion. The cases are checked in order: allocations wins
     * even with several locations. More than one location enables the green link, the only case
     * where its click reaches onPromotionClick, since a disabled view gets no clicks. No locations
     * hides the link, and exactly one shows its name.
     */
    private fun bindLocation(promotion: Promotion, holder: PromotionViewHolder) {
        with(holder.binding) {
            locationLink.show()
            locationLink.isEnabled = false
            locationLink.setTextColor(
                ContextCompat.getColor(locationLink.context, R.color.color_black)
            )
            when {
                promotion.allocations -> {
                    locationLink.text = locationLink.context.getString(R.string.promotions_multi_acc_tex)
                }

                promotion.couponLocations.size > 1 -> {
                    locationLink.isEnabled = true
                    locationLink.setTextColor(ContextCompat.getColor(locationLink.context, R.color.color_green))
                    locationLink.text = locationLink.context.getString(R.string.promotions_multi_locations_text)
                }

                promotion.couponLocations.isEmpty() -> {
                    locationLink.hide()
                }

                else -> locationLink.text = promotion.couponLocations.first().locationName
            }
        }
    }

    private fun bindPromotion(holder: PromotionViewHolder, promotion: Promotion) {
        with(holder.binding) {
            couponCode.text = promotion.couponCode
            // The balance is what remains; for example, a total of 50 with 20 spent shows 30 in
            // the promotion's currency.
            balance.setCurrencyAmount(promotion.currencyCode, promotion.totalSum - promotion.spentSum)
            detailsOriginalValue.setCurrencyAmount(promotion.currencyCode, promotion.totalSum)
            detailsSpent.setCurrencyAmount(promotion.currencyCode, promotion.spentSum)
            expiryDate.text = promotion.expiryDate.formatExpiry(expiryDate.context)

            bindLocation(promotion, holder)
        }
    }

    private fun setExpanded(holder: PromotionViewHolder, expanded: Boolean) {
        with(holder.binding) {
            if (expanded) expandLayout.show()
            else expandLayout.hide()
        }
    }

    /**
     * Listeners are set again on every bind so that they capture the item now at this holder, not
     * one from before recycling.
     */
    private fun bindClickListeners(holder: PromotionViewHolder, item: PromotionItem) {
        with(holder.binding) {
            holder.itemView.setOnClickListener { view -> toggleExpand(this, item, view) }
            copyButton.setOnClickListener { view -> copyCouponCode(this@PromotionAdapter, this, view) }
            locationLink.setOnClickListener { view -> onLocationClick(item, this@PromotionAdapter, view) }
        }
    }

    fun bindItem(holder: BasePromotionViewHolder, position: Int) {
        // Footer rows have nothing to bind. The cast below relies on onCreateViewHolder making a
        // PromotionViewHolder for PROMOTION_VIEW, the only type whose items carry a promotion.
        if (holder.itemViewType == FOOTER_VIEW) return
        val item = items[position]

        val promotion = item.promotion ?: return

        val promotionHolder = holder as PromotionViewHolder
        bindPromotion(promotionHolder, promotion)
        setExpanded(promotionHolder, item.isExpanded)
        bindClickListeners(promotionHolder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePromotionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == PROMOTION_VIEW) {
            PromotionViewHolder(ItemPromotionBinding.inflate(inflater, parent, false))
        } else {
            FooterViewHolder(ItemPromotionFooterBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: BasePromotionViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * items is fixed when the adapter is built, so an id based on position stays tied to the same
     * row.
     */
    override fun getItemId(position: Int) = position.toLong()
}
