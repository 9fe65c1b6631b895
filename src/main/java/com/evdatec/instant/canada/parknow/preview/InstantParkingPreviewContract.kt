/*
 * Declares the contract for an instant parking purchase preview screen, split into view, presenter
 * and model roles. User events on the view reach a ViewPresenterActions subclass, which is built
 * with both a ViewOperations and a ModelOperations and asks the model for fee items, promo code
 * redemption and payment. Results come back through the ModelPresenterActions callbacks. The
 * presenter then renders them by passing state objects to the view's update methods or by opening
 * its dialogs and pages. Several results have overloads, so an implementer must cover every
 * variant a caller may use.
 */
package com.evdatec.instant.canada.parknow.preview

import time.DateTime

import android.net.Uri

import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.Presenter
import com.elvibex.simplemvp.MvpView
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.ReservationTypeButtonState
import com.evdatec.instant.canada.parknow.preview.viewstate.DurationFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.EmailFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.LoadingViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.LocationFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.ParkingProductFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.PaymentMethodFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.PriceBreakdownViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.PriceViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.PurchaseGPayButtonState
import com.evdatec.instant.canada.parknow.preview.viewstate.PurchaseSliderState
import com.evdatec.instant.canada.parknow.preview.viewstate.VehicleFieldState
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.reservation.Reservation

import java.util.ArrayList

import vehicle.Vehicle
import com.google.android.gms.wallet.PaymentData

/**
 * Nests the roles so screen classes refer to them as InstantParkingPreviewContract.ViewOperations
 * and so on.
 */
interface InstantParkingPreviewContract {

    /**
     * Each update method takes one state object for a single field or panel, while the open, show
     * and set methods start navigation, dialogs or widget modes.
     */
    interface ViewOperations : MvpView {

        fun collapseExpandableViews(collapse: Boolean)

        fun updateEmailField(state: EmailFieldState)

        fun updateVehicleField(state: VehicleFieldState)

        fun updateLocationField(state: LocationFieldState)

        fun updateDurationField(state: DurationFieldState)

        fun updatePaymentMethodField(state: PaymentMethodFieldState)

        fun updateParkingProductField(state: ParkingProductFieldState)

        fun updatePriceView(state: PriceViewState)

        fun updatePriceBreakdownView(state: PriceBreakdownViewState)

        fun updatePurchaseSliderView(state: PurchaseSliderState)

        fun updatePurchaseGPayButton(state: PurchaseGPayButtonState)

        fun updateLoadingView(state: LoadingViewState)

        fun setReservationTypeButtons(state: ReservationTypeButtonState)

        fun openAddEmailDialog(emailAddress: String?)

        fun openAddVehicleDialog(vehicle: Vehicle?)

        fun openDurationPickerPage()

        fun openPriceBreakdownPage(price: String)

        fun openCarParkDetailsPage(carPark: CarPark)

        fun openEventChooserPage(searchText: String?)

        fun openDurationCalendarPageInterval()

        fun openDurationCalendarPageSingle(parkingTime: ParkingTime?)

        fun hideDurationArrow()

        fun hideKeyboard()

        fun showPaymentSuccessfulSliderAnimation()

        fun showPaymentFailedSliderAnimation()

        fun openThankYouPage()

        fun openAddCreditCardPage()

        fun showChoosePaymentDialog(paymentMethods: List<PaymentMethod>, selectedPaymentMethod: PaymentMethod?)

        fun dismissChoosePaymentDialog()

        fun openLoginPage()

        fun showErrorMessage(message: String)

        fun showPaymentNotCompletedError()

        fun showPaymentAuthError()

        fun showPaymentTimeoutError()

        fun showGenericError()

        fun showRestrictionsDialog(message: String)

        fun show3DsDialog(url: String?)

        /**
         * The two show3DsDialog overloads mirror the two onPayment3DRequired overloads in
         * ModelPresenterActions, one with a paymentId and one without.
         */
        fun show3DsDialog(url: String?, paymentId: String?)

        fun setPromoCodeStateLoading()

        fun setPromoCodeStateSuccess(promoCode: String)

        fun setPromoCodeStateReset(animate: Boolean)

        /**
         * Because message has a default, a bare setPromoCodeStateError() call resolves here with
         * message null. Passing an Int such as 5 selects the errorCode overload below instead.
         */
        fun setPromoCodeStateError(message: String? = null)

        fun setPromoCodeStateError(errorCode: Int)

        fun showAutoRenewDialog()

        fun openProdChooserPage(reservationType: ReservationType, selectedProductId: String)

        fun disableParkingProduct()

        fun openBillingAddressPage()

        fun showCloseAlertDialog()

        fun close()

        fun openQrCodePage()

        fun openQuickParkingEndtimeSelectionPage(endTime: String)

        fun openParkingEndtimeSelectionPage(endTime: String)

        /**
         * This is redeclared as an override, so back press handling from MvpView stays part of
         * this view contract.
         */
        override fun handleOnBackPressed()

        fun showPromoCodeWarningDialog(message: String)
    }

    /**
     * The constructor passes the given view and model straight to BasePresenter. Subclasses supply
     * one abstract handler per user event.
     */
    abstract class ViewPresenterActions(view: ViewOperations, model: ModelOperations) : BasePresenter<ViewOperations, ModelOperations>(view, model) {
        /**
         * Receives the view's width and height as two Ints.
         */
        abstract fun onGetViewSize(width: Int, height: Int)

        abstract fun onInit()

        abstract fun onPriceBreakdownClicked()

        abstract fun onTotalPriceClicked()

        abstract fun onEmailItemClicked()

        abstract fun onEmailAdded(email: String)

        abstract fun onVehicleItemClicked()

        abstract fun onVehicleAdded(vehicle: Vehicle)

        abstract fun onParkingProductClicked()

        abstract fun onProductSelected()

        abstract fun onDurationItemClicked()

        abstract fun onDurationSelected()

        abstract fun onCardItemClicked()

        abstract fun onPaymentSelected(paymentMethod: PaymentMethod)

        abstract fun onCreditCardAdded()

        abstract fun onPaymentSlideFinished()

        abstract fun onPaymentSlideSuccessfulAnimationFinished()

        abstract fun onBackButtonClicked()

        /**
         * Receives a Uri, which is the same type that ModelOperations.continueWithPayment accepts.
         */
        abstract fun onPayment3DUrlReceived(paymentId: Uri)

        abstract fun onPayment3DDialogCancelled()

        /**
         * Carries Google Pay wallet PaymentData and has the same signature as
         * ModelOperations.onGPayDataReceived.
         */
        abstract fun onGPayDataReceived(paymentData: PaymentData)

        abstract fun onGPayDataError(error: Int)

        abstract fun onPromoCodeExpanded()

        abstract fun onPromoCodeSubmitted(promoCode: String)

        abstract fun onPromoCodeAppliedAndAutoRenewDisabled(promoCode: String)

        abstract fun onPromoCodeReset()

        abstract fun onAutoRenewChosen(isAutoRenewEnabled: Boolean)

        abstract fun onCloseViewDialogNegativeClicked()

        abstract fun onCloseViewDialogPositiveClicked()

        abstract fun onParkNowClicked()

        abstract fun onParkYouGoClicked()

        abstract fun onQuickParkNowClicked()

        companion object {
            // Uses the simple class name, so the value is "ViewPresenterActions" without the outer
            // contract name. Renaming the class changes the tag.
            val TAG: String = ViewPresenterActions::class.java.simpleName
        }
    }

    /**
     * Extends MapCameraCallback through its no-argument constructor, so every model implementation
     * is also a MapCameraCallback.
     */
    abstract class ModelOperations : MapCameraCallback() {

        abstract fun createGetParkingFeeItemsRequest()

        abstract fun fetchLocationFields()

        /**
         * startTime is nullable, so implementations must accept a call with no start time.
         */
        abstract fun setParkingTimes(startTime: DateTime?)

        /**
         * The return type is non-null, unlike the reservation property below.
         */
        abstract fun getParkingPassInfoForPurchase(): ParkingPassParcel

        /**
         * May be null. Callers must check it before calling redeemPromoCode or payForReservation,
         * because both require a non-null Reservation.
         */
        abstract val reservation: Reservation?

        abstract fun getReservationTypes(): List<ReservationType>

        /**
         * The result is nullable, so callers must handle a missing location id.
         */
        abstract fun getLocationId(): String?

        abstract fun getGuestEmailAddress(): String?

        abstract fun setGuestEmailAddress(emailAddress: String)

        /**
         * Takes a non-null ReservationType, which can be one of the values getReservationTypes
         * returns.
         */
        abstract fun setReservationType(reservationType: ReservationType)

        abstract fun hasCarParkRestrictions(): Boolean

        /**
         * Needs a non-null reservation together with the raw promo code text.
         */
        abstract fun redeemPromoCode(reservation: Reservation, promoCode: String)

        abstract fun setPayment3DSDialogCancelled()

        abstract fun continueWithPayment(paymentId: Uri)

        abstract fun paymentForReservationStarted()

        abstract fun paymentForReservationFinished()

        /**
         * Takes a non-null reservation and a card id string.
         */
        abstract fun payForReservation(reservation: Reservation, cardId: String)

        abstract fun onRedeemPromoCodeReset()

        abstract fun onGPayDataReceived(paymentData: PaymentData)

        /**
         * Has the same signature as ModelPresenterActions.onRedeemPromoCodeValid, so one class
         * implementing both roles would satisfy both with one method.
         */
        abstract fun onRedeemPromoCodeValid(promoCode: String, response: RedeemPromoCodeResponse)

        abstract fun isAccountQrCodeEnabled(): Boolean

        abstract fun updatePaymentTransaction(paymentId: String)

        abstract fun clearReservation()

        abstract fun isPrePaidCardEnabled(): Boolean

        abstract fun isLatePayEnabled(): Boolean

        abstract fun isMostPopularParkingEnabled(): Boolean
    }

    /**
     * Extends Presenter, an interface, so a concrete presenter can subclass ViewPresenterActions
     * and implement this interface at the same time.
     */
    interface ModelPresenterActions : Presenter {

        fun onFetchLocationFieldsSuccessful(result: String)

        fun onFetchLocationFieldsFailure()

        fun onFetchLocationFieldsError(message: String)

        fun onPaymentSuccessful()

        fun onPaymentError(message: String?)

        fun onPaymentGenericError()

        fun onPaymentTimeoutError()

        fun onPaymentAuthError()

        fun onRedeemPromoCodeValid(promoCode: String, response: RedeemPromoCodeResponse)

        fun onRedeemPromoCodeError(errorMessage: String?)

        fun onRedeemPromoCodeGenericError()

        /**
         * The redirect URL is nullable, so a 3D step may be reported without a URL.
         */
        fun onPayment3DRequired(redirectUrl: String?)

        fun onPayment3DRequired(redirectUrl: String?, paymentId: String?)

        /**
         * Declared with java.util.ArrayList, so callers must pass an ArrayList, not just any List.
         */
        fun onReceivedFeeItems(items: ArrayList<ParkingFeeItemResponse>)

        /**
         * Three overloads exist: one with no detail, one with an ApiException and one with a
         * nullable string. A literal null argument resolves to the String? overload, because the
         * ApiException parameter is non-null.
         */
        fun onFailedToGetFeeItems()

        fun onFailedToGetFeeItems(error: ApiException)

        fun onFailedToGetFeeItems(error: String?)
    }
}
