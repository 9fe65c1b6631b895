package com.evdatec.ui.dialog

import android.content.Context
import android.view.View
import app.databinding.TwoTextViewsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdatec.R
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import reservationstate.ReservationActions

/**
 * Dialog providing reservation action options based on reservation state
 */
class ReservationDialog(
    private val context: Context,
    private val reservation: UserReservationDomainModel,
    private val reservationTimeState: ReservationActions
) : BottomSheetDialog(context) {

    /**
     * Set once in init and never cleared, so inside this class it is only null if inflation fails.
     */
    private var binding: TwoTextViewsBinding? = null
    /**
     * Stays null until setListener is called; clicks still dismiss the sheet without one.
     */
    private var listener: ReservationActionListener? = null

    interface ReservationActionListener {
        fun onCancel(reservation: UserReservationDomainModel)
        fun onRenew(reservation: UserReservationDomainModel)
        fun onStopRenewal(reservation: UserReservationDomainModel)
    }

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        binding = TwoTextViewsBinding.inflate(layoutInflater, null, false)
        binding?.let {
            setContentView(it.root)
            updateActionButtons()
            bindClickListeners()
        }
    }

    private fun bindClickListeners() {
        binding?.let {
            // secondText is the cancel option and firstText is the renew or stop-renewal option.
            it.secondText.setOnClickListener { onCancelClicked(it) }
            it.firstText.setOnClickListener { onRenewClicked(it) }
        }
    }

    private fun onRenewClicked(view: View) {
        // Uses the same auto-renew check as updateRenewalButton, so the action matches the label
        // shown.
        if (reservation.isAutoRenewable()) {
            listener?.onStopRenewal(reservation)
        } else {
            listener?.onRenew(reservation)
        }
        // Dismisses after notifying, whether or not a listener was set.
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel(reservation)
        dismiss()
    }

    private fun updateActionButtons() {
        // Order matters: updateCancelVisibility runs last and sets secondText outright, so its
        // rule decides the cancel option's final visibility.
        updateRenewalSection()
        updateCancelVisibility()
    }

    /**
     * Determines if the reservation time state is active
     */
    private fun isActive(state: ReservationActions?): Boolean =
        state == ReservationActions.ACTIVE

    /**
     * Determines visibility and type of renewal button based on:
     * 1. Reservation type (must be season ticket)
     * 2. Auto-renewal status
     * 3. Active status (shown via cancel button visibility)
     */
    private fun updateRenewalSection() {
        // The renewal option is shown only for season tickets; every other
        // reservation hides it.
        if (reservation.isSeasonTicket()) {
            updateRenewalButton()
        } else {
            binding?.firstText?.visibility = View.GONE
        }
    }

    private fun updateRenewalButton() {
        binding?.let { binding ->
            if (isActive(reservationTimeState)) binding.secondText.visibility = View.GONE

            // Label and start-side icon follow auto-renew state; relative drawables keep the icon
            // at the start in RTL layouts.
            if (reservation.isAutoRenewable()) {
                binding.firstText.apply {
                    text = this@ReservationDialog.context.getString(R.string.reservation_renewal_stop)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_close_circle, 0, 0, 0)
                }
            } else {
                binding.firstText.apply {
                    text = this@ReservationDialog.context.getString(R.string.reservation_auto_renew)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_refresh, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Checks if reservation is an auto-renewing season ticket
     */
    private fun isAutoRenewingSeason() =
        reservation.isSeasonTicket() && reservation.isAutoRenewable()

    /**
     * Determines if the cancel option should be shown based on:
     * 1. Reservation is not currently active
     * 2. Reservation is not a season ticket
     * 3. Reservation is explicitly marked as cancelable
     */
    private fun updateCancelVisibility() {
        binding?.let {
            it.secondText.visibility = if (canBeCancelled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * All three must hold, so active reservations and season tickets never offer cancel.
     */
    private fun canBeCancelled() =
        !isActive(reservationTimeState) && !reservation.isSeasonTicket() && reservation.isCancelable()

    /**
     * Replaces any earlier listener; only one is notified.
     */
    fun setListener(actionListener: ReservationActionListener) {
        this.listener = actionListener
    }
}
