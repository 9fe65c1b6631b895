/*
 * Tests the account's vehicles through top-level helpers. addVehicle fills and saves the
 * add-vehicle form, picking the province in LocationItemListActivity and handing its result back
 * by hand. plates reads the account manager's plates, and clickText taps whichever view shows a
 * given text, list rows included. The first test removes a vehicle from the Account tab's list.
 * The second changes a reservation's vehicle on the active reservations page.
 */
package com.evdatec.ui.accountpage.accountvehicles

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.ui.accountpage.accountaddvehicle.AccountAddVehicleActivity
import com.evdatec.ui.activities.page.reservations.onActivePage
import com.evdatec.ui.firstView
import com.evdatec.ui.laidOutAsShown
import com.evdatec.ui.laidOutRows
import com.evdatec.ui.login.awaitMainThread
import com.evdatec.ui.login.signInWithStandInAccount
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.signup.address.location.LocationItemListActivity
import com.evdatec.ui.textsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The account's vehicles with the vehicle service: the form adds one (its province from the
 * region list), the list's dialog removes one; a reservation's vehicle is changed to another.
 */
@RunWith(RobolectricTestRunner::class)
class VehiclesTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aNewAccountAddsAVehicleAndRemovesIt() {
        signInWithStandInAccount("newcomer@parking.example")
        addVehicle("NEW123")

        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            main.get().findViewById<View>(R.id.navigation_my_account).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            main.get().findViewById<View>(R.id.vehiclesItem).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val rows = main.get().findViewById<ViewGroup>(R.id.vehiclesContainer)
            // The single row shows the plate and then make and model; the newcomer account holds
            // no other vehicle, since removing this one leaves no plates.
            assertEquals(listOf("NEW123", "Toyota Corolla"), textsOf(rows))

            // Tapping the row opens a confirmation dialog, and its confirm button removes the
            // vehicle; the removal is awaited through the account's plates.
            rows.getChildAt(0).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
            awaitMainThread { plates().isEmpty() }
            assertEquals(emptyList<String>(), plates())
        }
    }

    @Test
    fun aReservationsVehicleIsChangedToAnotherOfTheAccount() {
        signInWithStandInAccount()
        addVehicle("XYZ789")

        onActivePage { _, list ->
            val vehiclesOfR1001 = {
                list.laidOutRows().firstOrNull { it.findViewById<TextView?>(R.id.reservationNumber)?.text?.toString() == "R-1001" }
                    ?.findViewById<TextView>(R.id.vehicles)?.text?.toString()
            }
            // vehiclesOfR1001 lays the list out again on each call and returns null until the
            // R-1001 row is present.
            awaitMainThread { vehiclesOfR1001() != null }
            list.laidOutRows().first { it.findViewById<TextView?>(R.id.reservationNumber)?.text?.toString() == "R-1001" }
                .findViewById<View>(R.id.vehiclesButton).performClick()
            awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The chooser dialog is laid out at screen size so that its list builds the rows
            // clickText searches.
            val chooser = (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).laidOutAsShown()
            clickText(chooser, "XYZ789")

            awaitMainThread { vehiclesOfR1001() == "XYZ789" }
            assertEquals("XYZ789", vehiclesOfR1001())
        }
    }
}

/**
 * The plates of the vehicles the account manager holds, in its order.
 */
fun plates() = Indigo.getAppServices().accountManager.getVehicles().map { it.licensePlate }

/**
 * Fills the add-vehicle form, its province chosen in the region list (its Country field opens
 * the country list), saves it and confirms the dialog that returns it to the screen that opened
 * the form.
 */
fun addVehicle(plate: String) {
    // The local type helper writes into the inner EditText of a SignUpInputTextField and requires
    // that EditText to be non-null.
    Robolectric.buildActivity(AccountAddVehicleActivity::class.java).setup().use { add ->
        fun type(id: Int, text: String) = add.get().findViewById<SignUpInputTextField>(id).getEditText()!!.setText(text)
        type(R.id.addVehicleMakeField, "Toyota")
        type(R.id.addVehicleModelField, "Corolla")
        type(R.id.addVehicleColourField, "Red")
        type(R.id.addVehicleLicensePlateField, plate)
        // Tapping Country must start the country list for a result; that intent is only checked,
        // and the State field's pick is the one completed.
        add.get().findViewById<SignUpInputTextField>(R.id.addVehicleCountryField).getEditText()!!.performClick()
        assertEquals(LocationItemListActivity::class.java.name, shadowOf(add.get()).nextStartedActivityForResult.intent.component?.className)
        add.get().findViewById<SignUpInputTextField>(R.id.addVehicleStateField).getEditText()!!.performClick()
        val pick = shadowOf(add.get()).nextStartedActivityForResult
        Robolectric.buildActivity(LocationItemListActivity::class.java, pick.intent).setup().use { regions ->
            val list = regions.get().findViewById<ListView>(R.id.listView)
            // The row at position 2 is built straight from the adapter, and the tap goes to the
            // first view down its first-child chain that has a click listener.
            val row = list.adapter.getView(2, null, list)
            generateSequence(row) { (it as? ViewGroup)?.getChildAt(0) }.first { it.hasOnClickListeners() }.performClick()
            // The region screen's result is delivered to the form by hand, because Robolectric
            // does not route results between separately built activities.
            shadowOf(add.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(regions.get()).resultIntent)
        }
        // Save is found by its text anywhere in the form's window.
        clickText(add.get().window.decorView as ViewGroup, add.get().getString(R.string.save))

        awaitMainThread { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirming the dialog finishes the form, and its result intent must carry the added
        // vehicle's id.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup, add.get().getString(R.string.ok))
        assertTrue(plate in plates() && add.get().isFinishing)
        assertTrue(shadowOf(add.get()).resultIntent.hasExtra("EXTRA_ADDED_VEHICLE_ID"))
    }
}

/** Taps a dialog's row or button by its text, as the user does. */
fun clickText(root: ViewGroup, text: String) {
    val target = firstView(root) { it is TextView && it.text.toString() == text }!!
    // Walks up from the matching text to the first clickable ancestor, or stops at a direct child
    // of an AdapterView, since such rows take item clicks.
    val clickable = generateSequence(target) { it.parent as? View }.first { it.isClickable || it.parent is android.widget.AdapterView<*> }
    val list = clickable.parent as? android.widget.AdapterView<*>
    // A list row that is not clickable is clicked through performItemClick at its position, so the
    // list's item listener fires; any other view gets a plain click.
    if (list != null && !clickable.isClickable) list.performItemClick(clickable, list.getPositionForView(clickable), 0) else clickable.performClick()
}
