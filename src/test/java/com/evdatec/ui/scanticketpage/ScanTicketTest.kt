package com.evdatec.ui.scanticketpage

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.evdatec.R
import com.evdatec.ui.allowLocation
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.ticket.TicketActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Paying a ticket (J17) starts on the Scan ticket tab: a typed ticket number opens the ticket
 * screen for it. Choosing the car park there goes through the map, which waits on a map stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScanTicketTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aTypedTicketNumberOpensItsTicket() {
        allowLocation()
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication())
        val ticket = Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { main ->
            main.get().findViewById<View>(R.id.navigation_scan_ticket).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            main.get().findViewById<EditText>(R.id.ticketNumberEt).apply { requestFocus() }.setText("4711002")
            main.get().findViewById<ViewGroup>(R.id.addTicketBtn).getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(main.get()).nextStartedActivity
        }
        assertEquals(TicketActivity::class.java.name, ticket.component?.className)

        Robolectric.buildActivity(TicketActivity::class.java, ticket).setup().use { screen ->
            assertEquals("4711002", screen.get().findViewById<android.widget.TextView>(R.id.tvTicketNumber).text.toString())
        }
    }
}
