/*
 * Fills one reservation row from a ReservationListItem and wires its buttons to the callbacks the
 * adapter passes on each bind. The details section shows only when the item is expandable and the
 * caller's isExpanded flag is set. The options and vehicles buttons show only on the active page,
 * and the extend button only when the item's actions are ACTIVE.
 */
package com.evdatec.ui.activities.page.reservations.viewholder

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReservationItemBinding
import app.ui.activities.ActivitiesPage
import listitem.ReservationListItem
import reservationstate.ReservationActions

/**
 * One reservation of My activity: its car park, times and number, and the actions that its state
 * allows. Active reservations expand to show their vehicles and parking pass.
 */
class ReservationViewHolder(
    private val binding: ReservationItemBinding,
    private val pageType: ActivitiesPage,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        item: ReservationListItem,
        isExpanded: Boolean,
        onGetParkingPass: () -> Unit,
        onReservationWeb: () -> Unit,
        onDetails: () -> Unit,
        onCancelClick: () -> Unit,
        onReservationIdClick: () -> Unit,
        onExpandToggle: () -> Unit,
        onModelClick: () -> Unit,
        onWalletClick: () -> Unit,
    ) {
        // An item without a model leaves the row as it was, including listeners from an earlier
        // bind, because holders are recycled.
        val model = item.model ?: return
        val isActive = item.actions == ReservationActions.ACTIVE
        with(binding) {
            carParkName.text = model.carParkName ?: model.carParkExternalName
            // Both ends use DATE_PATTERN, e.g. "Mar 5, 09:00 - Mar 5, 17:30".
            reservationDates.text = "${model.startDateTime.format(DATE_PATTERN)} - ${model.endDateTime.format(DATE_PATTERN)}"
            reservationNumber.text = model.reservationId
            unpaidLabel.isVisible = item.isUnpaid
            // Shows each vehicle's licence plate, or its number when it has no plate; vehicles
            // with neither are left out.
            vehicles.text = model.filteredVehicles.mapNotNull { it.licensePlate ?: it.number }.joinToString(", ")
            detailsSection.isVisible = item.isExpandable && isExpanded
            parkingPassButton.isVisible = model.parkingPassLink.isNotEmpty()
            walletButton.isVisible = model.googleWalletUrl != null
            optionsButton.isVisible = pageType == ActivitiesPage.ACTIVE
            vehiclesButton.isVisible = pageType == ActivitiesPage.ACTIVE
            extendButton.isVisible = isActive
            // Shows only when the model allows a promo code and the reservation is not active.
            promoCodeButton.isVisible = model.shouldShowPromoCode && !isActive

            // Taps on a row that is not expandable do nothing.
            root.setOnClickListener { if (item.isExpandable) onExpandToggle() }
            parkingPassButton.setOnClickListener { onGetParkingPass() }
            walletButton.setOnClickListener { onWalletClick() }
            receiptButton.setOnClickListener { onReservationWeb() }
            optionsButton.setOnClickListener { onDetails() }
            vehiclesButton.setOnClickListener { onCancelClick() }
            extendButton.setOnClickListener { onReservationIdClick() }
            promoCodeButton.setOnClickListener { onModelClick() }
        }
    }

    private companion object {
        const val DATE_PATTERN = "MMM d, HH:mm"
    }
}
