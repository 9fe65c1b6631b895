/*
 * Forwards user actions to the model or to view navigation. It also implements LazQrCodeView so
 * the model can push tokens, errors and load results back. View calls use view?. and are skipped
 * when no view is attached.
 */
package com.evdatec.ui.accountpage.accountlazqrcode

import com.evdatec.ui.accountpage.accountpromotions.AccountPromotionsPresenterImpl

internal class AccountLazQrCodePresenterImpl(
    view: LazQrCodeDetailView,
    model: LazQrCodePresenter
) : AccountLazQrCodePresenter(view, model), LazQrCodeView {

    companion object {
        private val TAG = AccountPromotionsPresenterImpl::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    private fun showLoadingAndLoad() {
        view?.showLazVisible(true)
        model.loadQrCode()
    }

    /**
     * Only ever turns auto-renew on: when the secondary flag is set and access unlocking is off,
     * it stores true and checks the switch.
     */
    private fun enableAutoRenewIfNeeded() {
        val hasCC = model.hasCreditCard()
        val qrVisible = model.isCreditCardAdded()
        if (!qrVisible && hasCC) {
            model.setQrCodeVisible(true)
            view?.showCreditCardState(true)
        }
    }

    private fun updateAutoRenewSwitch() {
        val switchState = model.isCreditCardAdded()
        view?.showCreditCardState(switchState)
    }

    private fun updateSecondarySwitch() {
        val added = model.hasCreditCard()
        view?.setCreditCardAdded(added)
    }

    override fun refreshState() {
        updateAutoRenewSwitch()
        updateSecondarySwitch()
        // Called after both switches are set. The model's loadQrCode calls back into
        // setLoadingVisible.
        showLoadingAndLoad()
    }

    override fun onAddCreditCardClick() {
        view?.openAddCreditCardPage()
    }

    override fun onBackPressed3() {
        view?.hideCreditCardSection()
    }

    override fun onAutoRenewToggled(state: Boolean) {
        model.setQrCodeVisible(state)
    }

    /**
     * Stores state only when a card exists. Turning the switch on without a card stores false,
     * resets the switch and shows the add-card dialog. setLoading runs before the view update and
     * already regenerates the QR code, and enableAutoRenewIfNeeded then sees the new flag.
     */
    override fun onSecondaryToggled(state: Boolean) {
        val hasCreditCard = model.isQrCodeVisible()
        val finalState = state && hasCreditCard
        model.setLoading(finalState)
        view?.setCreditCardAdded(finalState)

        if (!hasCreditCard) {
            showAddCreditCardInfo()
        }
        enableAutoRenewIfNeeded()
    }

    fun showAddCreditCardInfo() {
        view?.showAddCreditCardInfoMessage()
    }

    override fun showErrorText(message: String) {
        view?.showTitle(message)
    }

    override fun hideQrCode() {
        model.refreshQrCode()
        val hasCC = model.hasCreditCard()
    }

    override fun showErrorRes(messageRes: Int) {
        view?.showMessageRes(messageRes)
    }

    /**
     * Hides the loader whatever value is. value only sets the subscription group's visibility, and
     * then the QR code is rebuilt.
     */
    override fun setLoadingVisible(value: Boolean) {
        view?.showLazVisible(false)
        view?.setAddCardEnabled(value)
        model.refreshQrCode()
    }

    override fun onBookParking() {
        view?.showQrCodeScreen()
    }

}
