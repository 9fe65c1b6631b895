/*
 * Helpers for the instant-app tests: instantLink checks that the manifest routes a link to the
 * given screen, and addGuestCard fills the card form that a checkout screen started for a result,
 * hands its result code back and taps the new card in the chooser dialog that follows.
 */
package com.evdatec.instant

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.HostedWebForm
import com.evdatec.R
import com.evdatec.instant.canada.parknow.creditcard.InstantAddCreditCardActivity
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An instant-app link, after checking that Android gives it to that screen. */
fun instantLink(url: String, screen: Class<out Activity>): Intent {
    val link = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // resolveActivity matches the link against the manifest's intent filters, so a link that
    // reaches another screen, or none, fails here.
    assertEquals(screen.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name)
    return link
}

/** Enters a guest's card in the payment provider's form that the screen opened, and picks it in the chooser that follows. */
fun addGuestCard(screen: Activity) {
    val form = shadowOf(screen).nextStartedActivityForResult
    Robolectric.buildActivity(InstantAddCreditCardActivity::class.java, form.intent).setup().use { add ->
        HostedWebForm.submit(add.get().findViewById<WebView>(R.id.addCreditCard_moneris_webView),
            mapOf("Name on card" to "Gus Guest", "Card number" to "4111 1111 1111 1111", "Expiry (MMYY)" to "0830", "CVD" to "123"))
        awaitMainThread { add.get().isFinishing }
        // The form's intent ties the result to the request code the screen used; the result code
        // goes back with no data.
        shadowOf(screen).receiveResult(form.intent, shadowOf(add.get()).resultCode, null)
    }
    val cards = firstView(ShadowDialog.getLatestDialog().window!!.decorView) { it is RecyclerView } as RecyclerView
    // The typed card number ends in 1111, so its row in the chooser reads "•••• 1111".
    cards.laidOutRows().first { (it as TextView).text == "•••• 1111" }.performClick()
}
