/*
 * A compound LinearLayout for picking and showing a parking purchase. It first offers a row of
 * parking-type buttons, then swaps to a selected-product panel that holds a promo code view and
 * additional services. Taps on the type buttons go to ParkingTypesListener. Taps on the product
 * panel, plus promo and service events, go to ParkingProductListener. Callers normally set the
 * listeners, then reservationTypeButtonState to reveal buttons, and later setParkingProduct or
 * setEventParking. The binding is set once in init, and every method reaches views through it with
 * safe calls.
 */
package com.evdatec.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evdatec.R
import com.evdatec.core.extensions.gone
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setEnabledState
import com.evdatec.core.extensions.show
import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.designsystem.view.mypurchase.PromoCodeView
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.ReservationTypeButtonState
import app.databinding.PurchaseParkingBinding
import java.util.ArrayList

class PurchaseParkingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * One callback per type button, wired in setupClickListeners; the tapped View is dropped
     * before the call, and nothing happens while the listener is null.
     */
    interface ParkingTypesListener {
        fun onParkNowClicked()
        fun onParkNowMostPopularClicked()
        fun onParkYouGoClicked()
        fun onBookInAdvanceClicked()
        fun onSeasonTicketClicked()
        fun onEventParkingClicked()
        fun onLatePayClicked()
        fun onPrepaidCardClicked()
    }

    /**
     * Receives taps on the product panel and events bubbled up from the promo code view and the
     * additional-services view.
     */
    interface ParkingProductListener {
        fun onParkingProductClicked()
        fun onPromoCodeSubmitted(promoCode: String)
        fun onPromoCodeReset()
        fun onAdditionalServiceAdded()
        fun onAdditionalServiceRemoved()
        fun onAdditionalServicesExpanded()
        fun onPromoCodeExpanded()
    }

    private var binding: PurchaseParkingBinding? = null

    var parkingTypesListener: ParkingTypesListener? = null
    var parkingProductListener: ParkingProductListener? = null

    init {
        // attachToRoot is true, so the inflated layout becomes this view's child; this must run
        // before setupClickListeners and applyButtonLabels, which both read binding.
        binding = PurchaseParkingBinding.inflate(LayoutInflater.from(context), this, true)
        setupClickListeners()
        applyButtonLabels()
    }

    /**
     * Uses the same resource ids as setProductTypeName, so a button's label matches the product
     * type label shown after it is chosen.
     */
    private fun applyButtonLabels() {
        binding?.let {
            it.parkNowButton.text = context.getString(getParkNowButtonStringResId())
            it.parkYouGoButton.text = context.getString(getParkYouGoButtonStringResId())
        }
    }

    /**
     * Shows the product panel and hides the type buttons. The promo view is only ever shown here,
     * never hidden: BOOK_IN_ADVANCE with promoCodeEnabled true shows it, while EVENT leaves it as
     * it already was.
     */
    private fun updateLayoutVisibility(type: ReservationType) {
        binding?.let { binding ->
            binding.parkingProductLayout.show()
            if (type != ReservationType.EVENT && type != ReservationType.PREPAID_CARD && promoCodeEnabled) {
                binding.promoCodeView.show()
            }
            binding.parkingTypesLayout.hide()
        }
    }

    /**
     * Setting a new state shows the parking type buttons that it enables.
     * Buttons that are not enabled keep their current visibility.
     */
    var reservationTypeButtonState: ReservationTypeButtonState = ReservationTypeButtonState.ButtonStateBuilder().build()
        set(value) {
            // The field is stored first because updateButtonVisibility reads the property, not the
            // new value.
            field = value
            updateButtonVisibility()
        }

    private fun updateButtonVisibility() {
        binding?.let { binding ->
            if (reservationTypeButtonState.isParkNowEnabled) {
                binding.parkNowButton.show()
            }
            if (reservationTypeButtonState.isParkYouGoEnabled) {
                binding.parkYouGoButton.show()
            }
            // The isPayNowEnabled flag controls the most-popular button, not parkNowButton.
            if (reservationTypeButtonState.isPayNowEnabled) {
                binding.parkNowMostPopularProductButton.show()
            }
            if (reservationTypeButtonState.isBookInAdvanceEnabled) {
                binding.bookInAdvanceButton.show()
            }
            if (reservationTypeButtonState.isSeasonTicketEnabled) {
                binding.seasonTicketButton.show()
            }
            if (reservationTypeButtonState.isEventsEnabled) {
                binding.eventParkingButton.show()
            }
            if (reservationTypeButtonState.isLatePayEnabled) {
                binding.latePayButton.show()
            }
        }

        // Sits outside the let block but gets the same null guard from the safe calls.
        if (reservationTypeButtonState.isPrepaidCardEnabled) {
            binding?.prepaidCardButton?.show()
        }
    }

    /**
     * Only setEventParking calls this, and nothing here hides the rate view, so it stays visible
     * if a later product is set with setParkingProduct.
     */
    private fun setProductRateTypeName(rateName: String) {
        binding?.let { binding ->
            binding.rateTypeView.run {
                text = rateName
                show()
            }
        }
    }

    private fun setProductTypeName(type: ReservationType) {
        // The when is an exhaustive expression over the enum with no else branch, so a new
        // ReservationType constant must get a label here before the code compiles; both season
        // ticket variants share the monthly label.
        val name = when (type) {
            ReservationType.PARK_NOW -> getParkNowButtonStringResId()
            ReservationType.PREPAID_CARD -> R.string.str_prepaid_card
            ReservationType.PARK_YOU_GO -> getParkYouGoButtonStringResId()
            ReservationType.BOOK_IN_ADVANCE -> R.string.str_hourly
            ReservationType.SEASON_TICKET,
            ReservationType.SEASON_TICKET_WAITING_LIST -> R.string.str_monthly
            ReservationType.EVENT -> R.string.str_event
            ReservationType.LATE_PAY -> R.string.late_pay_title
        }

        binding?.productTypeView?.text = context.getString(name)
    }

    private fun setupClickListeners() {
        binding?.run {
            parkNowButton.setOnClickListener { onParkNowClick(it) }
            parkYouGoButton.setOnClickListener { onParkYouGoClick(it) }
            parkNowMostPopularProductButton.setOnClickListener { onParkNowMostPopularClick(it) }
            bookInAdvanceButton.setOnClickListener { onBookInAdvanceClick(it) }
            seasonTicketButton.setOnClickListener { onSeasonTicketClick(it) }
            eventParkingButton.setOnClickListener { onEventParkingClick(it) }
            latePayButton.setOnClickListener { onLatePayClick(it) }
            parkingProductLayout.setOnClickListener { onParkingProductClick(it) }
            prepaidCardButton.setOnClickListener { onPrepaidCardClick(it) }
            // Promo view events are forwarded one to one, and dropped when parkingProductListener
            // is null.
            promoCodeView.setButtonClickListener(object : PromoCodeView.PromoCodeListener {
                override fun onApplyButtonClicked(promoCode: String) {
                    parkingProductListener?.onPromoCodeSubmitted(promoCode)
                }

                override fun onResetButtonClicked() {
                    parkingProductListener?.onPromoCodeReset()
                }

                override fun onExpanded() {
                    parkingProductListener?.onPromoCodeExpanded()
                }
            })
            // Selection changes in the additional services are reported only as added or removed,
            // without the items themselves.
            additionalServices.setSelectedItemsListChangeListener(object : AdditionalServicesView.SelectedItemsListener {
                override fun onSelectedItemsRemoved() {
                    parkingProductListener?.onAdditionalServiceRemoved()
                }

                override fun onSelectedItemsAdded() {
                    parkingProductListener?.onAdditionalServiceAdded()
                }
            })
            additionalServices.setOnExpandedListener { parkingProductListener?.onAdditionalServicesExpanded() }
        }
    }

    /**
     * Each click handler below forwards to its matching listener callback and ignores the view
     * argument.
     */
    private fun onParkNowClick(view: View) {
        parkingTypesListener?.let { it.onParkNowClicked() }
    }

    private fun onParkYouGoClick(view: View) {
        parkingTypesListener?.let { it.onParkYouGoClicked() }
    }

    private fun onParkNowMostPopularClick(view: View) {
        parkingTypesListener?.let { it.onParkNowMostPopularClicked() }
    }

    private fun onBookInAdvanceClick(view: View) {
        parkingTypesListener?.let { it.onBookInAdvanceClicked() }
    }

    private fun onSeasonTicketClick(view: View) {
        parkingTypesListener?.let { it.onSeasonTicketClicked() }
    }

    private fun onEventParkingClick(view: View) {
        parkingTypesListener?.let { it.onEventParkingClicked() }
    }

    private fun onLatePayClick(view: View) {
        parkingTypesListener?.let { it.onLatePayClicked() }
    }

    /**
     * The product panel reports to parkingProductListener; once isClickable is set to false by the
     * disable methods, the view stops performing this click.
     */
    private fun onParkingProductClick(view: View) {
        parkingProductListener?.let { it.onParkingProductClicked() }
    }

    private fun onPrepaidCardClick(view: View) {
        parkingTypesListener?.let { it.onPrepaidCardClicked() }
    }

    /**
     * Visibility is switched first, then the product name and type label are filled in.
     */
    fun setParkingProduct(reservationType: ReservationType, productName: String) {
        updateLayoutVisibility(reservationType)
        binding?.productNameView?.text = productName
        setProductTypeName(reservationType)
    }

    /**
     * Same flow as setParkingProduct, adding the rate name in a separate view that is shown here.
     */
    fun setEventParking(reservationType: ReservationType, eventName: String, rateName: String) {
        updateLayoutVisibility(reservationType)
        binding?.productNameView?.text = eventName
        setProductRateTypeName(rateName)
        setProductTypeName(reservationType)
    }

    /**
     * Leaves the promo code view usable; use disableParkingProductAndPromo to lock it as well.
     */
    fun disableParkingProduct() {
        binding?.run {
            parkingProductLayout.isClickable = false
            additionalServices.disableSelection()
        }
    }

    fun disableParkingProductAndPromo() {
        binding?.run {
            parkingProductLayout.isClickable = false
            promoCodeView.run {
                disable()
            }
            additionalServices.disableSelection()
        }
    }

    /**
     * Re-enables the promo view too, even if only disableParkingProduct was called before.
     */
    fun enableParkingProduct() {
        binding?.run {
            parkingProductLayout.isClickable = true
            promoCodeView.run {
                enable()
            }
            additionalServices.enableSelection()
        }
    }

    fun showPromoCodeError(errorMessage: String) {
        binding?.promoCodeView?.showError(errorMessage)
    }

    fun showPromoCodeLoading() {
        binding?.promoCodeView?.showLoading()
    }

    fun showPromoCodeDiscount(discount: String) {
        binding?.promoCodeView?.showDiscount(discount)
    }

    fun setPromoCodeVisible(isVisible: Boolean) {
        binding?.promoCodeView?.setContentVisible(isVisible)
    }

    fun setPromoCodeLoading(boolean: Boolean) {
        binding?.promoCodeView?.setLoading(boolean)
    }

    /**
     * The list is passed through unchanged to the additional-services view.
     */
    fun setupAdditionalServiceLists(itemsList: ArrayList<ParkingFeeItemResponse>) {
        binding?.additionalServices?.setupAdditionalServiceLists(itemsList)
    }

    fun resetAdditionalServices() {
        binding?.additionalServices?.reset()
    }

    /**
     * Showing uses the generic show extension on the view itself, while hiding calls the view's
     * own hideServices method.
     */
    fun showAdditionalServices() {
        binding?.additionalServices?.show()
    }

    fun hideAdditionalServices() {
        binding?.additionalServices?.hideServices()
    }

    fun setIcon(iconResId: Int) {
        binding?.iconView?.setImageResource(iconResId)
    }

    fun hideIcon() {
        binding?.iconImage?.gone()
    }

    /**
     * Besides toggling the promo view's enabled state, this value is read by
     * updateLayoutVisibility, so it must be set before setParkingProduct or setEventParking to
     * affect whether the promo view appears.
     */
    var promoCodeEnabled: Boolean = true
        set(value) {
            field = value
            binding?.promoCodeView?.let {
                setEnabledState(it, value)
            }
        }

    /**
     * Fixed ids shared by the button labels and the product type names.
     */
    private fun getParkNowButtonStringResId(): Int {
        return R.string.str_pay_and_park_now
    }

    private fun getParkYouGoButtonStringResId(): Int {
        return R.string.str_pay_and_park_you_go
    }
}
