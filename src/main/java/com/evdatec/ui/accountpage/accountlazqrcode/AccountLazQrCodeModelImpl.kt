/*
 * Model behind the QR screen: it keeps the switch flags in AppPreferences, reads the account from
 * AccountManager and builds the signed token the QR code encodes. refreshQrCode picks what to
 * show. An account without idV3 gets an internal error, a set isFirstLaunch flag gets a parking
 * token, a current active subscription gets a subscription token, and anything else gets an access
 * error. Results go back by casting the attached presenter to LazQrCodeView. loadQrCode and
 * setLoading both end in a QR refresh through that presenter.
 */
package com.evdatec.ui.accountpage.accountlazqrcode

import account.AccountManager
import android.os.Build
import app.util.base64.Base64AndroidEncoder
import app.util.base64.Base64JavaEncoder
import app.util.base64.ByteListStringDecoder
import com.evdatec.data.dto.api.subscriptions.response.SubscriptionResponse
import com.evdatec.localstorage.sharedpreference.AppPreferences
import encoding.Encoder
import app.crypto.Pbkdf2Encryptor
import time.DateParser
import time.DateTime
import timeformat.DateFormatter
import utils.DateUtils

internal class AccountLazQrCodeModelImpl(
    private val accountManager: AccountManager,
    private val sharedPreferences: AppPreferences,
) : LazQrCodePresenter() {

    companion object {
        /**
         * Prefixes that open the signed text and separate the parking token from the subscription
         * token.
         */
        private const val TOKEN_LAZ_PARKING = "LAZP"
        private const val TOKEN_LAZ_SUBSCRIPTION = "LAZS"
        /**
         * Pattern for parsing SubscriptionResponse.effectiveDate: month, day, four-digit year,
         * then 24-hour time.
         */
        private const val DATE_FORMAT = "MM/dd/yyyy HH:mm:ss"
        private const val INVALID_ACCESS_UNLOCKING_PASSWORD_DEFAULT_MESSAGE = 2132017723
        private const val INTERNAL_ERROR_MESSAGE = 2132017636
    }

    /**
     * Character codes of the literal. They go through ByteListStringDecoder to build the
     * Pbkdf2Encryptor's first argument on each signing.
     */
    private val validityCodes = "SIGNING_KEY_PLACEHOLDER".map { it.code }

    /**
     * Picks the Encoder by SDK level: Base64JavaEncoder from API 26 (O) up, Base64AndroidEncoder
     * below it.
     */
    private fun createHashAlgorithm(): Encoder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Base64JavaEncoder() else Base64AndroidEncoder()

    /**
     * Joins token, account id and timestamp with colons, so LAZP, abc and 12345 give
     * LAZP:abc:12345. It then encrypts the bytes with a new Pbkdf2Encryptor and trims surrounding
     * whitespace. The timestamp is in milliseconds, so each refresh yields a different token.
     */
    private fun createSignedToken(
        token: String,
        accountId: String,
        timeStamp: String
    ): String {
        val signingPassword = Pbkdf2Encryptor(
            ByteListStringDecoder().decodeToString(validityCodes),
            createHashAlgorithm()
        )
        val tokenTextToSign = "$token:$accountId:$timeStamp"
        return signingPassword.encrypt(tokenTextToSign.toByteArray()).trim()
    }

    private fun getAccountIdV3() = accountManager.account.idV3

    private var subscriptions: List<SubscriptionResponse> = emptyList()
        set(value) {
            field = value
        }

    /**
     *  Checks if any of the user's active subscriptions has an effective date that is not before now.
     *
     *  @param subscriptions List of the user subscriptions.
     *
     *  @return False if there is no active subscription or all of them have an effective date before now.
     */
    private fun hasActiveSubscription(subscriptions: List<SubscriptionResponse>): Boolean {
        val currentDateTime: DateTime = DateTime.now()

        // The state match ignores case, so ACTIVE and active both count.
        val activeSubscriptions =
            subscriptions.filter { it.state.equals("Active", true) }

        val formatter = DateFormatter.ofPattern(DATE_FORMAT)
            .withParser(DateParser.defaultParser())

        if (activeSubscriptions.isNotEmpty()) {
            activeSubscriptions.forEach {
                val expirationDateTime = DateTime.parse(it.effectiveDate, formatter)
                // Not-before means an effective date equal to now still counts. The method returns
                // at the first match, so later entries are not parsed.
                if (!expirationDateTime.isBefore(currentDateTime)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Clears the loaded subscriptions and tells the presenter that loading has finished.
     */
    override fun loadQrCode() {

        // Emptied before the presenter is told loading is done. setLoadingVisible(false) then
        // hides the overlay and the subscription group and calls refreshQrCode.
        subscriptions = emptyList()

        (presenter as LazQrCodeView).setLoadingVisible(false)
    }

    /**
     * Reads the isFirstLaunch preference. The presenter shows it on the secondary switch, and
     * refreshQrCode uses it to choose the parking token.
     */
    override fun hasCreditCard() = sharedPreferences.isFirstLaunch

    /**
     * Asks AccountManager whether a card is stored. onSecondaryToggled uses this to gate the
     * secondary switch.
     */
    override fun isQrCodeVisible(): Boolean = accountManager.hasCreditCard()

    override fun refreshQrCode() {
        // Taken once, so whichever branch runs signs this millisecond value.
        val currentTime = DateUtils.now().millis.toString()

        when {

            // Checked first, so no token is built for an account without an idV3.
            getAccountIdV3().isBlank() -> showErrorRes(INTERNAL_ERROR_MESSAGE)

            hasCreditCard() -> sendToken(
                createSignedToken(
                    TOKEN_LAZ_PARKING,
                    getAccountIdV3(),
                    currentTime
                )
            )

            hasActiveSubscription(subscriptions) ->
                sendToken(
                    createSignedToken(
                        TOKEN_LAZ_SUBSCRIPTION,
                        getAccountIdV3(),
                        currentTime
                    )
                )

            else -> showErrorRes(INVALID_ACCESS_UNLOCKING_PASSWORD_DEFAULT_MESSAGE)
        }

    }

    /**
     * Backs the auto-renew switch: this reads and setQrCodeVisible writes the same
     * accessUnlockingEnabled preference.
     */
    override fun isCreditCardAdded() = sharedPreferences.accessUnlockingEnabled

    override fun setQrCodeVisible(value: Boolean) {
        sharedPreferences.setAccessUnlockingEnabled(value)
    }

    /**
     * Stores the secondary switch value in isFirstLaunch, then calls the presenter's hideQrCode,
     * which runs refreshQrCode. The QR code therefore switches to the parking token or an error
     * straight away.
     */
    override fun setLoading(value: Boolean) {
        sharedPreferences.setFirstLaunch(value)
        (presenter as LazQrCodeView).hideQrCode()
    }

    /**
     * Token path: the presenter's showErrorText forwards the token to the view's showTitle, which
     * renders it as a QR code.
     */
    private fun sendToken(token: String) {
        (presenter as LazQrCodeView).showErrorText(token)
    }

    private fun showErrorRes(res: Int) {
        (presenter as LazQrCodeView).showErrorRes(res)
    }
}
