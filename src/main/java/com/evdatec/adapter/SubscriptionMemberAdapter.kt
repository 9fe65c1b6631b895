/*
 * Lists the member products of a subscription and reports row actions to the callbacks by product
 * id. The ListAdapter diffs submitted lists with MemberProductDiffCallback. Each holder wires its
 * three click listeners once, when it is created, and looks up the current item when a tap
 * happens. bind fills the product name, rate plan, dates and parker section. A row is interactive
 * only when its product is neither disabled nor deactivated; that test enables the texts, shows
 * the status label on the other rows, and controls the edit button and its click.
 */
package com.evdatec.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setVisible
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.subscription.MemberProductDomainModel
import app.databinding.SubscriptionMemberItemBinding
import diff.MemberProductDiffCallback
import utils.DateUtils

class SubscriptionMemberAdapter(
    private val onAssignParkerClicked: (memberProductId: String) -> Unit,
    private val onEditAssignedParkerClicked: (memberProductId: String) -> Unit,
    private val onSupportClicked: (memberProductId: String) -> Unit
) : ListAdapter<MemberProductDomainModel, RecyclerView.ViewHolder>(MemberProductDiffCallback()) {

    private inner class SubscriptionMemberViewHolder(
        private val binding: SubscriptionMemberItemBinding,
        private val onAssignParkerClicked: (memberProductId: String) -> Unit,
        private val onEditAssignedParkerClicked: (memberProductId: String) -> Unit,
        private val onSupportClicked: (memberProductId: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set once per holder, not on each bind, so they read the item from
         * bindingAdapterPosition at tap time instead of holding on to a model.
         */
        init {
            binding.tvContactSupport.setOnClickListener { onSupportClick(this) }
            binding.tvSubscriptionMemberAssignParker.setOnClickListener { onAssignClick(this) }
            binding.btnSubscriptionMemberEditParker.setOnClickListener { onEditClick(this) }
        }

        fun bind(model: MemberProductDomainModel) {
            bindProductName(binding, model)
            bindRatePlanName(binding, model)
            bindStartDate(binding, model)
            bindEndDate(binding, model)
            bindParkerState(binding, model)
        }

        private fun bindProductName(
            binding: SubscriptionMemberItemBinding,
            model: MemberProductDomainModel
        ) {
            binding.tvSubscriptionMemberProductName.apply {
                text = model.productName
                isEnabled = isInteractive(model)
            }
            binding.tvSubscriptionMemberStatus.apply {
                // The label is shown only for disabled or deactivated products, which are exactly
                // the cases where buildStatusText returns non-empty text.
                setVisible(!isInteractive(model))
                text = buildStatusText(model)
            }
        }

        /**
         * Deactivated takes precedence when both flags are set.
         */
        private fun buildStatusText(model: MemberProductDomainModel) = when {
            model.isDeactivated -> itemView.context.getString(R.string.deactivated)
            model.isDisabled -> itemView.context.getString(R.string.disabled)
            else -> ""
        }

        private fun bindRatePlanName(
            binding: SubscriptionMemberItemBinding,
            model: MemberProductDomainModel
        ) {
            binding.tvSubscriptionMemberRatePlanName.apply {
                text = model.ratePlanName
                isEnabled = isInteractive(model)
            }
        }

        private fun bindStartDate(
            binding: SubscriptionMemberItemBinding,
            model: MemberProductDomainModel
        ) {
            binding.tvSubscriptionMemberStartDate.apply {
                // Formats the start date string with DateUtils using the two patterns passed here;
                // the end date uses the same pair.
                text = DateUtils.formatDate(
                    model.startDate,
                    "MM/dd/yyyy HH:mm:ss",
                    "d MMM yyyy",
                    context
                )
                isEnabled = isInteractive(model)
            }
        }

        private fun bindEndDate(
            binding: SubscriptionMemberItemBinding,
            model: MemberProductDomainModel
        ) {
            // A null or empty end date hides the view; show is needed because a recycled holder
            // may have hidden it for an earlier row.
            model.endDate
                ?.takeIf { it.isNotEmpty() }
                ?.let { date ->
                binding.tvSubscriptionMemberEndDate.apply {
                    show()
                    text = DateUtils.formatDate(
                        date,
                        "MM/dd/yyyy HH:mm:ss",
                        "d MMM yyyy",
                        context
                    )
                    isEnabled = isInteractive(model)
                }
            } ?: binding.tvSubscriptionMemberEndDate.hide()
        }

        private fun bindParkerState(
            binding: SubscriptionMemberItemBinding,
            model: MemberProductDomainModel
        ) {
            // Every branch sets the visibility of all three parker views because holders are
            // reused across rows in different states.
            when {
                // An unoccupied product offers only the assign link; the edit button stays hidden
                // even when the row is interactive.
                model.isUnoccupied -> {
                    binding.tvSubscriptionMemberAssignParker.setVisible(true)
                    binding.tvSubscriptionMemberNameAndPlate.setVisible(false)
                    binding.btnSubscriptionMemberEditParker.hide()
                }
                else -> {
                    binding.tvSubscriptionMemberAssignParker.setVisible(false)
                    binding.tvSubscriptionMemberNameAndPlate.apply {
                        setVisible(true)
                        text = buildVehicleLabel(model)
                        isEnabled = isInteractive(model)
                    }
                    binding.tvSubscriptionMemberProductName.isEnabled = isInteractive(model)
                    // The button appears only on interactive rows, matching the check repeated in
                    // onEditClick.
                    binding.btnSubscriptionMemberEditParker.setVisible(
                        isInteractive(model)
                    )
                }
            }
            // Support is offered only for disabled products that are not also deactivated.
            binding.tvContactSupport.setVisible(model.isDisabled && !model.isDeactivated)
        }

        private fun buildVehicleLabel(model: MemberProductDomainModel): String {
            // Keeps vehicles whose isDeleted is false or null. Example: plates P1 and P2 with P2
            // deleted give "First Last (P1)"; with no vehicles left the label is just "First
            // Last".
            val vehicles = model.vehicles.filter { it.isDeleted != true }
            return if (vehicles.isEmpty()) {
                "${model.firstName} ${model.lastName}"
            } else {
                "${model.firstName} ${model.lastName} (${vehicles.joinToString(", ") { it.licensePlate }})"
            }
        }

        private fun onSupportClick(holder: SubscriptionMemberViewHolder) {
            with(holder) {
                // A tap on a row that has no adapter position, such as one being removed, is
                // ignored.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onSupportClicked(getItem(bindingAdapterPosition).id)
                }
            }
        }

        private fun onAssignClick(holder: SubscriptionMemberViewHolder) {
            with(holder) {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onAssignParkerClicked(getItem(bindingAdapterPosition).id)
                }
            }
        }

        // Editing is only offered for members that are neither disabled nor deactivated
        private fun onEditClick(holder: SubscriptionMemberViewHolder) {
            with(holder) {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // The item is fetched again at tap time, so a row that became non-interactive
                    // after binding does not fire the callback.
                    getItem(bindingAdapterPosition)
                        .takeIf { isInteractive(it) }
                        ?.run { onEditAssignedParkerClicked(getItem(bindingAdapterPosition).id) }
                }
            }
        }

        private fun isInteractive(model: MemberProductDomainModel): Boolean {
            return !model.isDisabled && !model.isDeactivated
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = SubscriptionMemberItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // The adapter's callbacks are handed to each holder, which keeps its own references.
        return SubscriptionMemberViewHolder(
            binding,
            onAssignParkerClicked,
            onEditAssignedParkerClicked,
            onSupportClicked
        )
    }

    /**
     * The cast holds because onCreateViewHolder only creates SubscriptionMemberViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SubscriptionMemberViewHolder).bind(getItem(position))
    }
}
