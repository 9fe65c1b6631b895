/*
 * Two tests edit a pass member through UpdateParkerActivity and read the result back from the
 * passes page. Each test opens the first pass, clicks the edit button on its first member row and
 * takes the form intent that the main activity starts. The form is built from that intent,
 * submitted, and awaited until it finishes. The first test renames Dana to Robin and keeps the
 * plate the form shows for the later check. The second adds PASS42 to the account, picks it in the
 * vehicle chooser and expects it as the member's plate.
 */
package com.evdatec.ui.updateparker

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.ui.laidOutAsShown
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.accountpage.accountvehicles.addVehicle
import com.evdatec.ui.accountpage.accountvehicles.clickText
import com.evdatec.ui.onPassesPage
import com.evdatec.designsystem.view.ClickToActionView
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.activities.page.subscriptions.SubscriptionsPageView
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The parker of a pass: editing the pass member from My activity's passes opens the parker
 * form filled with the member, and saving a new name sends it and closes the form; the passes then
 * show the new name.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateParkerTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun theParkerOfAPassIsRenamed() {
        signInWithStandInAccount()

        val formIntent = onPassesPage { main, page, passes ->
            passes.getChildAt(0).performClick()
            val members = page.findViewById<RecyclerView>(R.id.rvSubscriptionItemMembers)
            members.laidOutRows()[0].findViewById<View>(R.id.btnSubscriptionMemberEditParker).performClick()
            shadowOf(main).nextStartedActivity
        }

        // the pass's vehicle as the form shows it: the other test may have changed it in the stand-in
        val plate = Robolectric.buildActivity(UpdateParkerActivity::class.java, formIntent).setup().use { form ->
            val firstName = form.get().findViewById<SignUpInputTextField>(R.id.firstNameField)
            assertEquals("Dana", firstName.text)
            firstName.setText("Robin")
            // The click goes to the first child when submitButton is a ViewGroup, and to the view
            // itself otherwise.
            form.get().findViewById<View>(R.id.submitButton).let { (it as? android.view.ViewGroup)?.getChildAt(0) ?: it }.performClick()
            awaitMainThread { form.get().isFinishing }
            assertTrue(form.get().isFinishing)
            // The vehicle text is read from the form's views after the form has finished, and it
            // becomes the expected plate below.
            form.get().findViewById<ClickToActionView>(R.id.vehiclesView).text.toString()
        }

        onPassesPage { _, page, _ ->
            val members = page.findViewById<RecyclerView>(R.id.rvSubscriptionItemMembers)
            // The row shows the first and last name, then the plate in brackets; for example,
            // "Robin Driver (ABC123)" when the vehicle is ABC123.
            assertEquals("Robin Driver ($plate)", members.laidOutRows()[0].findViewById<TextView>(R.id.tvSubscriptionMemberNameAndPlate).text.toString())
        }
    }

    @Test
    fun thePassesVehicleIsChangedToAnotherOfTheAccountFromTheChooser() {
        signInWithStandInAccount()
        // The added plate gives the chooser a second vehicle to pick.
        addVehicle("PASS42")
        val formIntent = onPassesPage { main, page, passes ->
            passes.getChildAt(0).performClick()
            page.findViewById<RecyclerView>(R.id.rvSubscriptionItemMembers).laidOutRows()[0].findViewById<View>(R.id.btnSubscriptionMemberEditParker).performClick()
            shadowOf(main).nextStartedActivity
        }

        Robolectric.buildActivity(UpdateParkerActivity::class.java, formIntent).setup().use { form ->
            clickText(form.get().window.decorView as ViewGroup, "ABC123")
            // the multi-select chooser lists the account's other vehicle
            val chooser = (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).laidOutAsShown()
            // Tapping PASS42 and then OK commits the choice in the dialog before the form is
            // submitted.
            clickText(chooser, "PASS42")
            clickText(chooser, form.get().getString(R.string.dialog_common_ok))
            form.get().findViewById<View>(R.id.submitButton).let { (it as? ViewGroup)?.getChildAt(0) ?: it }.performClick()
            awaitMainThread { form.get().isFinishing }
        }

        onPassesPage { _, page, _ ->
            val members = page.findViewById<RecyclerView>(R.id.rvSubscriptionItemMembers)
            // Only the bracketed plate at the end is checked; the name part is left open.
            assertTrue(members.laidOutRows()[0].findViewById<TextView>(R.id.tvSubscriptionMemberNameAndPlate).text.endsWith("(PASS42)"))
        }
    }
}
