/*
 * Renders subscriptions as expandable cards in a RecyclerView, with list updates diffed by
 * SubscriptionDiffCallback through ListAdapter. onCreateViewHolder passes every constructor
 * callback into each SubscriptionViewHolder, and onBindViewHolder calls bind. bind fills the name,
 * location, balance and pay state, member products and payment method, applies the expanded state
 * and wires the click listeners. The expanded flag is kept on the model itself: a tap on the card
 * flips model.isExpanded and reports it with the position, so a later bind of the same model
 * restores it. Member rows live in a nested SubscriptionMemberAdapter that is rebuilt on each
 * bind.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.core.extensions.hideView
import com.evdatec.core.extensions.setVisible
import com.evdatec.core.extensions.showView
import app.databinding.SubscriptionItemBinding
import com.evdatec.domain.model.subscription.SubscriptionDomainModel
import com.evdatec.model.mapper.SubscriptionDataMapper
import ui.animation.ExpandableItemAnimator
import com.evdatec.ui.list.SubscriptionDiffCallback

/**
 * Each callback receives the tapped subscription and its adapter position. The assign and edit
 * callbacks also receive the product id string passed up by the nested member list.
 */
class SubscriptionAdapter(
    private val onViewInvoicesButtonClicked: (SubscriptionDomainModel, Int) -> Unit,
    private val onPayButtonClicked: (SubscriptionDomainModel, Int) -> Unit,
    private val onAssignParkerClicked: (SubscriptionDomainModel, String, Int) -> Unit,
    private val onEditAssignParkerClicked: (SubscriptionDomainModel, String, Int) -> Unit,
    private val onManageButtonClicked: (SubscriptionDomainModel, Int) -> Unit,
    private val onListExpanded: (Boolean, Int) -> Unit,
    private val onSupportClicked: () -> Unit,
) : ListAdapter<SubscriptionDomainModel, SubscriptionAdapter.SubscriptionViewHolder>(SubscriptionDiffCallback()) {

    /**
     * Forwards each tap with the subscription and the adapter position read when the tap happens.
     */
    class SubscriptionViewHolder(
        private val binding: SubscriptionItemBinding,
        private val onViewInvoicesButtonClicked: (SubscriptionDomainModel, Int) -> Unit,
        private val onPayButtonClicked: (SubscriptionDomainModel, Int) -> Unit,
        private val onAssignParkerClicked: (SubscriptionDomainModel, String, Int) -> Unit,
        private val onEditAssignParkerClicked: (SubscriptionDomainModel, String, Int) -> Unit,
        private val onSupportClicked: () -> Unit,
        private val onManageButtonClicked: (SubscriptionDomainModel, Int) -> Unit,
        private val onListExpanded: (Boolean, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled between subscriptions, so all per-item state is set here from
         * itemData rather than in the constructor.
         */
        fun bind(itemData: SubscriptionDomainModel) {
            with(binding) {
                bindSubscriptionName(this, itemData)
                bindLocationName(this, itemData)
                bindPayment(this, itemData)
                // The member callbacks and click listeners read the current adapter position when
                // invoked.
                bindMemberProducts(this, bindingAdapterPosition, itemData)
                bindPaymentMethod(this, itemData)
                bindExpandedState(this, itemData)
                bindClickListeners(this, bindingAdapterPosition, itemData)
            }
        }

        private fun bindLocationName(
            viewBinding: SubscriptionItemBinding,
            model: SubscriptionDomainModel
        ) {
            viewBinding.tvSubscriptionItemLocation.text = model.locationName
        }

        private fun bindSubscriptionName(
            viewBinding: SubscriptionItemBinding,
            model: SubscriptionDomainModel
        ) {
            viewBinding.tvSubscriptionItemName.text =
                SubscriptionDataMapper.getName(context = viewBinding.tvSubscriptionItemName.context, model)
        }

        private fun bindPaymentMethod(
            viewBinding: SubscriptionItemBinding,
            model: SubscriptionDomainModel
        ) {
            viewBinding.tvSubscriptionItemPaymentMethod.text =
                SubscriptionDataMapper.getPaymentMethodName(
                    context = viewBinding.tvSubscriptionItemPaymentMethod.context,
                    model
                )
        }

        private fun bindMemberProducts(
            viewBinding: SubscriptionItemBinding,
            adapterPosition: Int,
            model: SubscriptionDomainModel
        ) {
            // A new member adapter is built on every bind, so its lambdas capture this model. The
            // position they pass is read at tap time, not when the row is bound.
            viewBinding.rvSubscriptionItemMembers.adapter = SubscriptionMemberAdapter(
                onAssignParkerClicked = { productId ->
                    onAssignParkerClicked(model, productId, bindingAdapterPosition)
                },
                onEditAssignedParkerClicked = { productId ->
                    onEditAssignParkerClicked(model, productId, bindingAdapterPosition)
                },
                onSupportClicked = { _ -> onSupportClicked() },
            ).apply {
                submitList(model.memberProducts)
            }
        }

        // Shows a loader until the subscription is initialized, then the balance and the pay button
        private fun bindPayment(
            viewBinding: SubscriptionItemBinding,
            model: SubscriptionDomainModel
        ) {
            // An uninitialized subscription has no usable balance yet, so the spinner is shown in
            // place of the balance text.
            if (!model.isInitialized) {
                showLoading(viewBinding)
            } else {
                val balance = model.balance
                // The subscription is initialized but has no balance, so neither the spinner nor
                // the balance text is shown.
                if (balance == null) {
                    hideLoadingAndBalance(viewBinding)
                } else {
                    bindBalance(viewBinding, balance)
                }
                // For example, a balance of 12.5 with isPaymentAvailable false hides the button,
                // while 12.5 with true shows it.
                viewBinding.btnSubscriptionItemPay.setVisible(isPayable(balance, model))
            }
        }

        /**
         * Marigold marks an amount due. Navy blue is used for every other case, including zero and
         * negative balances.
         */
        private fun resolveTextColor(context: Context, isPayable: Boolean): Int {
            return if (isPayable) {
                context.getColor(R.color.marigold)
            } else {
                context.getColor(R.color.navyBlue)
            }
        }

        /**
         * A null balance, zero or a negative balance is never payable. A null paymentMethod counts
         * as payment not available.
         */
        private fun isPayable(balance: Float?, model: SubscriptionDomainModel): Boolean =
            balance != null && balance > 0 && model.paymentMethod?.isPaymentAvailable == true

        private fun bindBalance(viewBinding: SubscriptionItemBinding, balance: Float) {
            // The colour follows only the sign of the balance. A balance of 5.0 shows marigold
            // even when the pay button stays hidden for lack of a payment method.
            val isPositive = balance > 0f
            viewBinding.pbSubscriptionItemLoading.hideView()
            viewBinding.tvSubscriptionItemBalance.run {
                showView()
                // The amount is formatted through the dollar currency string resource.
                text = context.getString(R.string.format_amount_dollar_currency_string, balance)
                setTextColor(resolveTextColor(context, isPositive))
            }
        }

        private fun showLoading(viewBinding: SubscriptionItemBinding) {
            viewBinding.pbSubscriptionItemLoading.showView()
            viewBinding.tvSubscriptionItemBalance.hideView()
        }

        private fun hideLoadingAndBalance(viewBinding: SubscriptionItemBinding) {
            viewBinding.pbSubscriptionItemLoading.hideView()
            viewBinding.tvSubscriptionItemBalance.hideView()
        }

        /**
         * Sets the open state directly, with no animation, so a rebound card matches its model at
         * once. The arrow at 180° marks the card as open, and requestLayout lets the row resize to
         * the shown section.
         */
        private fun expandDetails(viewBinding: SubscriptionItemBinding) {
            with(viewBinding) {
                llSubscriptionItemExpanded.visibility = View.VISIBLE
                llSubscriptionItemExpanded.isEnabled = true
                llSubscriptionItemExpanded.alpha = 1f
                llSubscriptionItemExpanded.measure(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                ivSubscriptionItemArrow.rotation = 180f
                root.requestLayout()
            }
        }

        /**
         * GONE removes the section from layout, and the alpha and enabled flags are set to the
         * opposite of the values expandDetails sets.
         */
        private fun collapseDetails(viewBinding: SubscriptionItemBinding) {
            with(viewBinding) {
                llSubscriptionItemExpanded.visibility = View.GONE
                llSubscriptionItemExpanded.isEnabled = false
                llSubscriptionItemExpanded.alpha = 0f
                ivSubscriptionItemArrow.rotation = 0f
                root.requestLayout()
            }
        }

        private fun bindExpandedState(
            viewBinding: SubscriptionItemBinding,
            model: SubscriptionDomainModel
        ) {
            // The flag comes from the model, so the state survives view recycling and scrolling.
            if (model.isExpanded) {
                expandDetails(viewBinding)
            } else {
                collapseDetails(viewBinding)
            }
        }

        private fun bindClickListeners(
            viewBinding: SubscriptionItemBinding,
            adapterPosition: Int,
            model: SubscriptionDomainModel
        ) {
            with(viewBinding) {
                // The animator changes the views first. The model flag is then flipped so that the
                // next bind agrees with what is on screen. For example, the first tap on a
                // collapsed card sends true.
                itemView.setOnClickListener {
                    ExpandableItemAnimator.toggle(
                        itemView,
                        llSubscriptionItemExpanded,
                        ivSubscriptionItemArrow
                    )
                    model.isExpanded = !model.isExpanded
                    // bindingAdapterPosition is read when the tap happens and can be
                    // RecyclerView.NO_POSITION if the item has left the adapter.
                    onListExpanded(model.isExpanded, bindingAdapterPosition)
                }
                tvSubscriptionItemViewInvoices.setOnClickListener {
                    onViewInvoicesButtonClicked(model, bindingAdapterPosition)
                }
                // The pay and manage buttons register through setOnButtonClickListener rather than
                // the plain View click listener.
                btnSubscriptionItemPay.setOnButtonClickListener {
                    onPayButtonClicked(model, bindingAdapterPosition)
                }
                btnSubscriptionItemManage.setOnButtonClickListener {
                    onManageButtonClicked(model, bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The holder arguments are
     * positional and follow the holder's parameter order, in which onSupportClicked comes before
     * onManageButtonClicked, unlike the adapter's order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(
            SubscriptionItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onViewInvoicesButtonClicked,
            onPayButtonClicked,
            onAssignParkerClicked,
            onEditAssignParkerClicked,
            onSupportClicked,
            onManageButtonClicked,
            onListExpanded
        )
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
