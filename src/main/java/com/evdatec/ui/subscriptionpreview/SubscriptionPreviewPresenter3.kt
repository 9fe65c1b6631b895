/*
 * Drives a subscription purchase screen. It keeps the chosen rate, car park, parking time, payment
 * method, billing and delivery address and the terms flag as mutable state. It turns that state
 * into preview and save requests for the model and pushes the model's callbacks back to the view.
 * Setup and rate or time changes cancel the model's pending subscription and rebuild a preview
 * from the chosen start. Preview results arrive in onVehiclesLoaded, which splits and sums invoice
 * lines by start time into priceSummary. Most state changes call refreshConfirmState, and the
 * payment slide ends in submitSubscription, which assembles the full SaveSubscriptionRequest.
 */
package com.evdatec.ui.subscriptionpreview

import account.AccountManager
import android.os.Handler
import android.os.Looper
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.base.FieldMapContainer
import com.evdatec.data.dto.api.base.FieldMapValue
import com.evdatec.data.dto.api.portalservice.request.ParkerExtendedSectionRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerVehicleRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerVehiclesRequest
import com.evdatec.data.dto.api.portalservice.request.VehicleFieldMap
import com.evdatec.data.dto.api.portalservice.request.VehicleFieldMapWithCode
import com.evdatec.data.dto.api.portalservice.request.VehicleFields
import com.evdatec.data.dto.api.portalservice.request.VehicleRequest
import com.evdatec.data.dto.api.portalservice.response.InvoicesResponse
import com.evdatec.data.dto.api.subscriptions.request.LocationSummaryRequest
import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionContactAddressRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionContactRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionExtendedRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionMemberRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionMemberToken
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionMemberWithStartDateRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPaymentMethodRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionProductRequest
import com.evdatec.domain.model.account.Address
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.subscription.DeliveryAddressItemDomainModel
import com.evdatec.domain.model.subscription.DeliveryType
import com.evdatec.domain.model.subscription.SubscriptionPriceDomainModel
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.model.mapper.AddressDataMapper
import com.evdatec.model.mapper.PortalServiceDataMapper
import com.evdatec.model.subscription.InvoiceViewData
import com.evdatec.model.subscription.SubscriptionCarPark
import app.region.SubscriptionConfig
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.Year
import time.DateTime
import org.threeten.bp.format.DateTimeFormatter
import vehicle.Vehicle

/**
 * Acts as both the screen presenter and the SubscriptionPreviewErrorView callback target. The view
 * is always reached through safe calls, so every view update is skipped while no view is attached.
 */
class SubscriptionPreviewPresenter3(
    view: SubscriptionPreviewView,
    model: SubscriptionPreviewPresenter,
    private val user: UserInfo,
    private val accountManager: AccountManager,
    private val subscriptionConfig: SubscriptionConfig,
    private val locale: Locale
): SubscriptionPreviewBasePresenter(view, model), SubscriptionPreviewErrorView {
    companion object {
        /**
         * The time part of this pattern is literal text, so every start date is sent at midnight;
         * for example, a start at 14:30 still reads 00:00:00. Only the end-date pattern carries
         * the real time of day.
         */
        private const val RequestDateFormat = "MM/dd/yyyy 00:00:00"
        private const val RequestEndDateFormat = "MM/dd/yyyy HH:mm:ss"
        /**
         * These are the credential distribution values that buildFieldMaps picks from the delivery
         * type.
         */
        private const val RequestExpMail = "EXPMAIL"
        private const val RequestLocation = "LOCATION"
        private const val RequestMail = "MAIL"
    }

    /**
     * Selection state starts empty and is filled by view and model callbacks. refreshConfirmState
     * requires all of these to be set, apart from paymentMethodsLoaded.
     */
    private var rate: SubscriptionRateDomainModel? = null
    private var carPark: SubscriptionCarPark? = null
    private var parkingTime: ParkingTime? = null
    private var paymentMethod: PaymentMethod? = null
    /**
     * Set by onPaymentMethodSelected and cleared by onPreviewFailed. onPaymentClicked uses it to
     * choose between the method picker and the add-card page.
     */
    private var paymentMethodsLoaded: Boolean = false
    private var billingAddress: Address? = null
    private var termsAccepted: Boolean = false
    private var deliveryAddress: DeliveryAddressItemDomainModel? = null
    private var paymentMethods: List<PaymentMethod> = emptyList()
    /**
     * Holds the current and other period sums, the delivery price and the total. It is rebuilt
     * through copy whenever invoices arrive or the delivery choice changes.
     */
    private var priceSummary: SubscriptionPriceDomainModel = SubscriptionPriceDomainModel()
    /**
     * Both lists are refilled by splitInvoices on every preview result and hold only lines with a
     * positive pre-tax amount. showCurrentInvoices and showOtherInvoices display them.
     */
    private val currentInvoices = ArrayList<InvoiceViewData>()
    private val otherInvoices = ArrayList<InvoiceViewData>()

    override fun onSubscriptionSetup(
        time: ParkingTime?,
        rate: SubscriptionRateDomainModel?,
        carPark: SubscriptionCarPark?
    ) {
        this.rate = rate
        this.parkingTime = time
        this.carPark = carPark
        // Cancels any pending subscription before reloading payment methods. refreshView then
        // issues a fresh preview through loadPreview.
        model.cancelSubscription()
        model.loadPaymentMethods()
        refreshView()
    }

    override fun applyPromoCode(promoCode: String?) {
        // A null code is ignored, but the confirm state is still recomputed.
        promoCode?.let { model.applyPromoCode(it) }
        refreshConfirmState()
    }

    override fun onRateAndTimeSelected(
        time: ParkingTime?,
        rate: SubscriptionRateDomainModel?
    ) {
        this.rate = rate
        this.parkingTime = time
        // Unlike onSubscriptionSetup, this keeps the car park and does not reload payment methods.
        model.cancelSubscription()
        refreshView()
    }

    override fun onPreviewDismissed() {}

    override fun onPaymentSlideSuccessfulAnimationFinished() {}

    override fun showOtherInvoices() {
        // Does nothing until a car park is set. When no payment method is chosen, the payment name
        // is passed as null.
        carPark?.let { park ->
            view?.showConfirmation(park, paymentMethod?.paymentNameShort, otherInvoices)
        }
    }

    override fun onPaymentClicked() {
        // Before methods are loaded, this opens the add-card page. Afterwards it shows the picker
        // only when a method is selected; with none selected, nothing happens.
        if (paymentMethodsLoaded) {
            paymentMethod?.let { view?.showPaymentMethods(paymentMethods, it) }
        } else {
            view?.openAddCreditCardPage()
        }
    }

    override fun onRateChanged(rate: SubscriptionRateDomainModel?) {
        this.rate = rate
        // The preview is requested before the confirm state is refreshed, and loadPreview does
        // nothing without a start time.
        loadPreview()
        refreshConfirmState()
    }

    override fun onEditTimeClicked() {
        parkingTime?.let { time ->
            carPark?.let { park -> view?.showPreviewSummary(time, park, true) }
        }
    }

    override fun showCurrentInvoices() {
        carPark?.let { park ->
            view?.showConfirmation(park, paymentMethod?.paymentNameShort, currentInvoices)
        }
    }

    override fun onVehicleUpdateFailed(displayError: String?) {
        // The view calls are posted to the main dispatcher, so they run on the main thread
        // whatever thread invokes this callback.
        CoroutineScope(Dispatchers.Main).launch {
            view?.let {
                it.hideLoading()
                it.showPromoCodeError(displayError)
            }
        }
    }

    override fun requestPreviewFromSelection() {
        // A preview is requested only when both a rate and a chosen start exist. Unlike
        // loadPreview, this leaves the delivery note unchanged.
        rate?.let { selectedRate ->
            parkingTime?.chosenFromDateTime?.let { start ->
                requestPreview(selectedRate, start)
            }
        }
    }

    override fun onTimeChanged(time: ParkingTime?) {
        // The new time only updates the summary view. parkingTime itself is not replaced here, so
        // later previews and saves still use the earlier start.
        if (time != null) {
            carPark?.let { park -> view?.showPreviewSummary(time, park, false) }
        }
    }

    override fun showTimePicker() {
        view?.showStartTime(parkingTime)
    }

    override fun onTermsChanged(accepted: Boolean) {
        termsAccepted = accepted
        view?.setTermsChecked(accepted)
        refreshConfirmState()
    }

    override fun openLocationDetails() {
        // The id comes from the rate and falls back to the car park id. If neither exists, nothing
        // is shown.
        resolveLocationId()?.let { id -> view?.setPromoCodeApplied(id, termsAccepted) }
    }

    override fun onTermsNotAccepted() {
        CoroutineScope(Dispatchers.Main).launch {
            view?.let {
                it.showTermsDialog()
                it.showAddressPicker()
                // The last call runs 500 ms after the first two, posted through a Handler on the
                // main looper, and uses the same view reference.
                Handler(Looper.getMainLooper()).postDelayed({ it.openThankYouPage() }, 500)
            }
        }
    }

    override fun updateVehicles(items: List<Vehicle>) {
        model.setSelectedVehicles(items)
        refreshConfirmState()
    }

    override fun onChoosePaymentClicked() {
        // A logged-out user is sent to login, and a logged-in user with an incomplete account gets
        // an error. Only a complete account refreshes the preview.
        if (accountManager.isLoggedIn()) {
            if (accountManager.isAccountComplete()) model.refreshPreview()
            else view?.showAccountIncompleteError()
        } else {
            view?.openLoginPage()
        }
    }

    override fun onPricesLoaded(
        selectedVehicles: List<Vehicle>,
        allVehicles: List<Vehicle>
    ) {
        // The count passed is the size of all vehicles, not the number selected.
        view?.showPriceBreakdown(allVehicles, selectedVehicles, allVehicles.size)
    }

    override fun onPaymentSuccess() {
        CoroutineScope(Dispatchers.Main).launch {
            view?.let {
                it.showTermsDialog()
                it.showEndTimeDialog()
                it.hideLoading()
                it.showNoPaymentMethod()
            }
        }
    }

    override fun onPaymentMethodSelected(
        methods: List<PaymentMethod>,
        paymentMethod: PaymentMethod?
    ) {
        // The loaded flag is set even when the default method is null. In that case the view and
        // the confirm state are left untouched.
        paymentMethodsLoaded = true
        this.paymentMethods = methods
        this.paymentMethod = paymentMethod
        paymentMethod?.let {
            view?.showDefaultPaymentMethod(it)
            refreshConfirmState()
        }
    }

    override fun onSaveSubscriptionFailed(message: String?, addressId: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.let {
                it.showTermsDialog()
                it.showEndTimeDialog()
                it.showErrorDialog(message)
            }
        }
        // The delivery update runs at once on the calling thread while the dialogs wait on the
        // main dispatcher. Both date arguments get the same midnight-formatted chosen start.
        combine(addressId, parkingTime?.chosenFromDateTime) { id, start ->
            val startDate = formatDate(RequestDateFormat, start)
            model.updateDeliveryAddress(id, startDate, startDate)
        }
    }

    /**
     * After this, the next onPaymentClicked goes to the add-card page until methods are reported
     * again.
     */
    override fun onPreviewFailed() { paymentMethodsLoaded = false }

    override fun onVehiclesLoaded(invoices: List<InvoicesResponse>) {
        splitInvoices(invoices)
        val (current, other) = sumInvoiceTotals(invoices)
        // The total is the current-period sum plus the delivery price; for example, 50.00 with a
        // 5.00 delivery gives 55.00.
        priceSummary = priceSummary.copy(current, other, deliveryPrice(), current.add(deliveryPrice()))
        notifyPriceUpdated()
    }

    override fun onCancelSubscriptionFailed(message: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.let {
                it.showTermsDialog()
                it.showErrorDialog(message)
            }
        }
    }

    override fun onBackButtonClicked() {
        view?.closeView()
    }

    /**
     * Adding a card only cancels the pending subscription; payment methods are not reloaded by
     * this method.
     */
    override fun onCreditCardAdded() { model.cancelSubscription() }

    override fun onPaymentSelected(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod
        view?.showNoVehicles()
        view?.showDefaultPaymentMethod(paymentMethod)
        refreshConfirmState()
    }

    override fun onPaymentSlideFinished() {
        view?.showPriceBreakdownSheet()
        // The sheet is shown before the save request is built and sent.
        submitSubscription()
    }

    override fun onResume() {
        super.onResume()
        // Runs the base resume behaviour first, then asks the model to confirm the purchase on
        // every resume.
        model.confirmPurchase()
    }

    override fun onCarParksLoaded(vehicles: List<Vehicle>) {
        view?.showCarParks(vehicles)
    }

    override fun onDeliveryAddressChosen(accessOption: DeliveryAddressItemDomainModel) {
        applyDeliveryAddress(accessOption)
    }

    override fun onAddCardRequested() {
        view?.showNoVehicles()
        view?.openAddCreditCardPage()
    }

    override fun onBillingAddressRequested() {
        view?.openBillingAddressPage()
    }

    override fun showCarParkDetails() {
        carPark?.let { view?.showCarParkSummary(it) }
    }

    override fun onAddressSelected(address: Address) {
        val formatted = AddressDataMapper.getFormattedFullAddress(address)
        // A blank formatted address is rejected: billingAddress keeps its earlier value and the
        // view is not updated.
        if (formatted.isNotBlank()) {
            billingAddress = address
            view?.showPromoCode(formatted)
            refreshConfirmState()
        }
    }

    override fun showDeliveryOptions() {
        view?.let {
            // With no rate, an empty credential list is passed. The current delivery choice's id
            // and access option id are passed as null when no delivery is chosen.
            val required = rate?.credentialType ?: emptyList()
            val locationId = resolveLocationId()
            it.showAddressDetails(required, locationId, deliveryAddress?.id, deliveryAddress?.accessOptionId)
        }
    }

    private fun applyDeliveryAddress(accessOption: DeliveryAddressItemDomainModel) {
        deliveryAddress = accessOption
        notifyDeliveryChanged(accessOption)
        // The totals are recomputed because the delivery price feeds the total.
        recalculateTotals()
    }

    private fun loadPreview() {
        rate?.let { selectedRate ->
            view?.setDeliveryNote(selectedRate.rateName)
            parkingTime?.chosenFromDateTime?.let { start ->
                requestPreview(selectedRate, start)
            }
        }
    }

    private fun refreshView() {
        carPark?.let { park -> view?.setVehicleName(park.name) }
        parkingTime?.let { time -> view?.showEndTime(time) }
        // Without a rate, the card, submit and promo controls keep their previous state.
        if (rate != null) {
            view?.let {
                // When credentials are required, submit and the promo field follow the renewal and
                // auto-pay config flags. Otherwise all three controls are switched off.
                if (isCredentialRequired()) {
                    it.setCardAdded(true)
                    it.setSubmitEnabled(isRenewalEnabled())
                    it.setPromoFieldEnabled(isAutoPayEnabled())
                } else {
                    it.setCardAdded(false)
                    it.setSubmitEnabled(false)
                    it.setPromoFieldEnabled(false)
                }
            }
        }
        // The confirm state is refreshed before the preview is requested, so loading starts after
        // the view shows the current selections.
        refreshConfirmState()
        loadPreview()
    }

    private fun recalculateTotals() {
        // The first two price fields are kept as they are; only the delivery price and the total change
        val (currentPrice, otherPrice) = priceSummary
        priceSummary = priceSummary.copy(
            currentPrice,
            otherPrice,
            deliveryPrice(),
            priceSummary.currentMonthPrice.add(deliveryPrice())
        )
        notifyPriceUpdated()
    }

    private fun refreshConfirmState() {
        // A delivery address is needed only when the rate's credential type requires one, and at
        // least one selected product must exist. Any missing piece disables saving.
        view?.setSaveEnabled(
            parkingTime != null &&
                    carPark != null &&
                    rate != null &&
                    (deliveryAddress != null || !isCredentialRequired()) &&
                    billingAddress != null &&
                    paymentMethod != null &&
                    termsAccepted &&
                    model.getSelectedProducts().isNotEmpty()
        )
    }

    private fun notifyDeliveryChanged(accessOption: DeliveryAddressItemDomainModel) {
        view?.showDeliveryAddress(accessOption)
        refreshConfirmState()
    }

    private fun notifyPriceUpdated() {
        // All three view calls run in one main-dispatcher coroutine, and hideLoading comes last.
        CoroutineScope(Dispatchers.Main).launch {
            view?.let {
                it.showPrice(priceSummary)
                it.showSubscriptionDetails()
                it.hideLoading()
            }
        }
    }

    private fun requestPreview(rate: SubscriptionRateDomainModel, start: DateTime) {
        view?.showLoading()
        val products = buildProductList(rate)
        val locationSummary = buildLocationSummary(rate)
        val startDate = formatDate(RequestDateFormat, start)
        // The same single-product list goes both at the top level and inside the one member.
        val members = listOf(SubscriptionMemberRequest(products = products))
        // The literals 12 and EVERGREEN repeat the duration, date method and payment term that
        // buildSaveRequest sends by name.
        val request = SubscriptionPreviewRequest(
            locationSummary,
            startDate,
            12,
            "EVERGREEN",
            products,
            members,
            "EVERGREEN"
        )
        // The raw start is passed along with the request that already holds the formatted start.
        model.fetchSubscriptionPreview(request, start)
    }

    private fun splitInvoices(vehicles: List<InvoicesResponse>) {
        currentInvoices.clear()
        otherInvoices.clear()
        // Invoices grouped by start time; the group matching the chosen start is the current one
        val items = vehicles
            .flatMap { InvoiceViewData.mapToInvoiceViewData(it.invoiceItems.orEmpty()) }
            .groupBy { it.startDate?.time }
        // Keys are the epoch milliseconds of each line's start date. Lines without a start date
        // group under null and never match the chosen start.
        val currentGroup = items[chosenStartMillis()]
        currentInvoices.addAll(
            currentGroup?.filter { it.amountWithoutTax.compareTo(BigDecimal.ZERO) > 0 }.orEmpty()
        )
        // Of the groups that do not match the chosen start, only the first in order of appearance
        // becomes the other group; any further groups are ignored.
        val otherGroup = items
            .filterNot { it.key == chosenStartMillis() }
            .values
            .firstOrNull()
        otherInvoices.addAll(
            otherGroup?.filter { it.amountWithoutTax.compareTo(BigDecimal.ZERO) > 0 }.orEmpty()
        )
    }

    /**
     * Converts whole seconds to milliseconds, so 1,000 seconds gives 1,000,000 and any fraction of
     * a second is dropped. With no start it returns 0.
     */
    private fun chosenStartMillis(): Long =
        parkingTime?.chosenFromDateTime?.toEpochSecond()?.times(1000) ?: 0L

    /**
     * A missing delivery address or a null price counts as zero.
     */
    private fun deliveryPrice(): BigDecimal =
        deliveryAddress?.price ?: BigDecimal.ZERO

    private fun isAutoPayEnabled(): Boolean = subscriptionConfig.isAutoPayEnabled()

    private fun isCredentialRequired(): Boolean =
        subscriptionConfig.isCredentialRequired(rate?.credentialType)

    private fun isRenewalEnabled(): Boolean = subscriptionConfig.isRenewalEnabled()

    /**
     * The rate's location id takes priority over the car park id.
     */
    private fun resolveLocationId(): String? = rate?.locationId ?: carPark?.id

    private fun submitSubscription() {
        combine(rate, parkingTime?.chosenFromDateTime) { selectedRate, start ->
            val request = buildSaveRequest(selectedRate, start, DateTime.now())
            // Only mailed delivery types send an address id. When an id is present, the third
            // argument is 1; otherwise it is null.
            val addressId = deliveryAddress
                ?.takeIf { it.type == DeliveryType.EXPRESS || it.type == DeliveryType.STANDARD }
                ?.id
            model.saveSubscription(request, addressId, if (addressId != null) 1 else null)
        }
    }

    private fun buildSaveRequest(
        rate: SubscriptionRateDomainModel,
        start: DateTime,
        end: DateTime
    ): SaveSubscriptionRequest {
        return SaveSubscriptionRequest(
            userId = user.idV3,
            status = "ACTIVE",
            paidWithSavedPayment = true,
            locationSummary = buildLocationSummary(rate),
            startDate = formatDate(RequestDateFormat, start),
            endDate = formatDate(RequestEndDateFormat, end),
            duration = 12,
            dateMethod = "EVERGREEN",
            paymentTerm = "EVERGREEN",
            contactsApplicable = true,
            products = buildProductList(rate),
            contacts = buildBillingContacts(),
            members = listOf(buildMemberRequest(start, rate)),
            paymentMethods = listOf(buildPaymentRequest(paymentMethod as? CreditCard)),
            extended = buildFieldMaps(),
            locale = locale.toString(),
            accountName = user.fullName
        )
    }

    private fun buildBillingContacts(): List<SubscriptionContactRequest> {
        val list = mutableListOf<SubscriptionContactRequest>(
            buildContact(billingAddress, true)
        )
        // A shipping contact is added only for mailed delivery, and it uses the account's shipping
        // address rather than the delivery item.
        if (deliveryAddress?.type == DeliveryType.EXPRESS || deliveryAddress?.type == DeliveryType.STANDARD) {
            list.add(buildContact(accountManager.getShippingAddress(), false))
        }
        return list
    }

    /**
     * Missing address fields become empty strings. The contact type is BILLING or OTHER, while the
     * address type is BILLING or SHIPPING.
     */
    private fun buildContact(address: Address?, isBilling: Boolean): SubscriptionContactRequest {
        return SubscriptionContactRequest(
            firstName = user.firstName,
            lastName = user.lastName,
            email = user.email,
            typeName = if (isBilling) "BILLING" else "OTHER",
            address = SubscriptionContactAddressRequest(
                name = user.fullName,
                address1 = address?.addressLine1 ?: "",
                address2 = address?.addressLine2 ?: "",
                city = address?.city ?: "",
                countryCode = address?.country?.countryCode ?: "",
                state = address?.state ?: "",
                zip = address?.postalCode ?: "",
                typeCode = if (isBilling) "BILLING" else "SHIPPING"
            )
        )
    }

    private fun buildMemberRequest(
        start: DateTime,
        rate: SubscriptionRateDomainModel
    ): SubscriptionMemberWithStartDateRequest {
        return SubscriptionMemberWithStartDateRequest(
            firstName = user.firstName,
            lastName = user.lastName,
            autoConverted = false,
            startDate = formatDate(RequestDateFormat, start),
            products = buildProductList(rate),
            extended = buildVehicleRequest(model.getSelectedProducts()),
            oneTimePasswordSendMedium = buildDigitalMemberTokens()
        )
    }

    private fun buildPaymentRequest(card: CreditCard?): SubscriptionPaymentMethodRequest {
        // Expiry date is stored as MMYY
        val month = card?.expDate?.take(2)?.toIntOrNull() ?: 0
        val year = (card?.expDate?.takeLast(2)?.toIntOrNull() ?: 0) + 2000
        return SubscriptionPaymentMethodRequest(
            externalId = card?.cardIdV3 ?: "",
            useExternalVault = true,
            token = card?.ccToken ?: "",
            name = card?.cardName ?: "",
            type = card?.cardType ?: "",
            last4 = card?.cardLast4Long?.takeLast(4).toString(),
            expirationMonth = month,
            expirationYear = year,
            expirationDate = formatCardEndDate(month, year),
            paymentMethodType = "CREDIT_CARD",
            address1 = card?.address,
            zip = card?.zipcode
        )
    }

    private fun buildDigitalMemberTokens(): List<SubscriptionMemberToken>? {
        // Digital delivery adds a single ticketless token; every other type sends null.
        return if (deliveryAddress?.type == DeliveryType.DIGITAL) {
            listOf(SubscriptionMemberToken(tokenCode = "TICKETLESS", gateType = "DIGITAL"))
        } else {
            null
        }
    }

    private fun buildFieldMaps(): FieldMapContainer<SubscriptionExtendedRequest> {
        // Any other type, including DIGITAL or no delivery at all, leaves credentialDistribution
        // null.
        val distribution = when (deliveryAddress?.type) {
            DeliveryType.PICK_UP -> RequestLocation
            DeliveryType.EXPRESS -> RequestExpMail
            DeliveryType.STANDARD -> RequestMail
            else -> null
        }
        return FieldMapContainer(
            SubscriptionExtendedRequest(
                paymentType = FieldMapValue(
                    value = "SAVEDPAYMENT",
                    typeKey = "PAYMENTTYPE"
                ),
                invoiceDelivery = FieldMapValue(
                    value = "EMAIL",
                    typeKey = "INVDELIVERY"
                ),
                credentialDistribution = distribution?.let {
                    FieldMapValue(value = it, typeKey = "CREDDISTRIBUTION")
                }
            )
        )
    }

    private fun buildProductList(rate: SubscriptionRateDomainModel): List<SubscriptionProductRequest> {
        // Always returns a single product built from the rate. The location name comes from the
        // car park and is empty when there is none.
        return listOf(
            SubscriptionProductRequest(
                productId = rate.productCode,
                productName = rate.productName,
                ratePlanId = rate.rateId,
                ratePlanName = rate.rateName,
                locationId = rate.propId,
                locationName = carPark?.name ?: ""
            )
        )
    }

    private fun buildLocationSummary(rate: SubscriptionRateDomainModel): LocationSummaryRequest {
        return LocationSummaryRequest(
            id = rate.locationId,
            displayName = carPark?.name ?: "",
            propId = rate.propId
        )
    }

    private fun buildVehicleRequest(vehicles: List<Vehicle>): ParkerExtendedSectionRequest {
        // Each vehicle maps to one VehicleRequest in the same order, so an empty selection yields
        // an empty items list.
        return ParkerExtendedSectionRequest(
            vehicles = ParkerVehiclesRequest(
                vehicle = ParkerVehicleRequest(
                    items = vehicles.map { vehicle ->
                        VehicleRequest(
                            type = "vehicle",
                            autoConverted = false,
                            fields = VehicleFields(
                                plateNumber = VehicleFieldMap(value = vehicle.plate),
                                make = VehicleFieldMap(value = vehicle.make),
                                state = VehicleFieldMap(value = vehicle.state),
                                color = VehicleFieldMap(value = vehicle.color),
                                vehicleId = VehicleFieldMapWithCode(
                                    typeName = "vehicleId",
                                    value = vehicle.vehicleId.toString()
                                ),
                                type = VehicleFieldMap(value = vehicle.category),
                                pricingIdentifier = VehicleFieldMap(value = vehicle.pricingIdentifier)
                            )
                        )
                    }
                )
            )
        )
    }

    private fun sumInvoiceTotals(list: List<InvoicesResponse>): Pair<BigDecimal, BigDecimal> {
        val mapped = list
            .flatMap { PortalServiceDataMapper.mapInvoiceResponseListToItemList(it.invoiceItems.orEmpty()) }
            .groupBy { it.startDate?.time }
        // Sums amountWithoutTax plus taxAmount over every line in the group, including the zero
        // and negative lines that splitInvoices drops. For example, lines of 10.00 + 0.80 and 5.00
        // + 0.40 give 16.20. Lines are mapped with PortalServiceDataMapper rather than
        // InvoiceViewData.
        val currentSum = mapped[chosenStartMillis()]
            ?.fold(BigDecimal.valueOf(0)) { acc, item -> acc.add(item.amountWithoutTax.add(item.taxAmount)) }
            ?: BigDecimal.ZERO
        // Picks the first non-matching group in the same way as splitInvoices, or zero when there
        // is none.
        val otherSum = mapped
            .filterNot { it.key == chosenStartMillis() }
            .values
            .firstOrNull()
            ?.fold(BigDecimal.valueOf(0)) { acc, item ->
                acc.add(item.amountWithoutTax.add(item.taxAmount))
            }
            ?: BigDecimal.ZERO
        return Pair(currentSum, otherSum)
    }

    private fun formatCardEndDate(month: Int, year: Int): String {
        // Last day of the expiry month
        val day = LocalDate.of(year, month, 1).month.length(
            Year.of(year).isLeap
        )
        val fmt = StringBuilder()
        // Single-digit months are zero-padded. The day needs no padding because it is always at
        // least 28, so the result looks like 02/29/2024 23:59:59.
        if (month < 10) fmt.append("0$month") else fmt.append("$month")
        fmt.append("/").append(day).append("/").append(year).append(" 23:59:59")
        return fmt.toString()
    }

    private fun formatDate(pattern: String, date: DateTime): String {
        // A new formatter is built from the pattern on each call.
        return date.format(DateTimeFormatter.ofPattern(pattern))
    }

}
