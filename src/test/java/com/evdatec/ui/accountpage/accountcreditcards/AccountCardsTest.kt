/*
 * Exercises the card screens for the account signed in before each test. submit fills the hosted
 * web form inside AccountAddCreditCardActivity. row finds list rows by the label in their first
 * text, and button finds a row's buttons by their text. Assertions check the account manager's
 * card list rather than the views alone. The first test needs the account to already hold a card
 * shown as ending 4242, since it makes that card the default again.
 */
package com.evdatec.ui.accountpage.accountcreditcards

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.HostedWebForm
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The account's cards: added through the payment provider's hosted form, made the default, deleted. */
@RunWith(RobolectricTestRunner::class)
class AccountCardsTest {

    @Before
    fun signIn() = signInWithStandInAccount()

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aCardAddedThroughTheFormIsListedThenMadeTheDefaultAndDeleted() {
        Robolectric.buildActivity(AccountCreditCardsActivity::class.java).setup().use { cards ->
            cards.get().findViewById<View>(R.id.addCardButton).performClick()
            // The add screen is started for a result, so it is built from that intent and its
            // result code can be read once it finishes.
            val form = shadowOf(cards.get()).nextStartedActivityForResult
            Robolectric.buildActivity(AccountAddCreditCardActivity::class.java, form.intent).setup().use { add ->
                submit(add.get(), "4012888888881881", "0830")
                awaitMainThread { add.get().isFinishing }
                assertEquals(Activity.RESULT_OK, shadowOf(add.get()).resultCode)
            }
            // The list screen is paused and resumed after the add screen returns, and the new row
            // is then awaited because it appears asynchronously.
            cards.pause().resume()
            val list = cards.get().findViewById<RecyclerView>(R.id.recyclerView)
            awaitMainThread { row(list, "Visa •••• 1881") != null }
            // The added card's id is kept so that the later default and delete steps are checked
            // by id.
            val added = Indigo.getAppServices().accountManager.getCreditCards().single { it.cardLast4Long == "1881" }

            button(row(list, "Visa •••• 1881")!!, R.string.account_credit_card_set_default).performClick()
            awaitMainThread { Indigo.getAppServices().accountManager.getCreditCards().single { it.isDefault }.cardIdV3 == added.cardIdV3 }
            // Making the other card the default again shows that the flag moves between cards, not
            // just that the added card once had it.
            button(row(list, "Visa •••• 4242")!!, R.string.account_credit_card_set_default).performClick()
            awaitMainThread { Indigo.getAppServices().accountManager.getCreditCards().single { it.isDefault }.cardLast4Long == "4242" }
            button(row(list, "Visa •••• 1881")!!, R.string.account_credit_card_delete).performClick()
            awaitMainThread { row(list, "Visa •••• 1881") == null }
            assertFalse(Indigo.getAppServices().accountManager.getCreditCards().any { it.cardIdV3 == added.cardIdV3 })
        }
    }

    @Test
    fun anExpiredCardIsRefusedWithTheFormsError() {
        Robolectric.buildActivity(AccountAddCreditCardActivity::class.java).setup().use { add ->
            submit(add.get(), "4012888888881881", "0120")
            // The refusal appears as a dialog with the generic error, and no card with that expiry
            // is added to the account.
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(textsOf(ShadowDialog.getLatestDialog().window!!.decorView).contains(add.get().getString(R.string.error_generic)))
            assertFalse(Indigo.getAppServices().accountManager.getCreditCards().any { it.expDate == "0120" })
        }
    }

    private fun submit(add: Activity, number: String, expiry: String) {
        val page = add.findViewById<WebView>(R.id.addCreditCard_moneris_webView)
        // The form's fields are addressed by their visible labels.
        HostedWebForm.submit(page, mapOf("Name on card" to "Dana Driver", "Card number" to number, "Expiry (MMYY)" to expiry, "CVD" to "123"))
    }

    /**
     * A row matches when its first text contains the label; laidOutRows lays the list out tall so
     * that rows below the screen are included.
     */
    private fun row(list: RecyclerView, label: String) = list.laidOutRows().firstOrNull { label in textsOf(it).first() }

    /**
     * Returns the row's direct child whose text equals the given string resource, and throws if
     * there is none.
     */
    private fun button(row: View, text: Int) = (row as ViewGroup).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) }.first { (it as? TextView)?.text == row.context.getString(text) }
    }
}
