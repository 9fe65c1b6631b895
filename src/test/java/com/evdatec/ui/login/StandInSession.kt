package com.evdatec.ui.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.evdatec.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper until the condition holds, for up to 15 seconds of network round trips;
 * the looper's clock moves with the wait, so delayed work runs too.
 */
fun awaitMainThread(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Signs in through the sign-in screen with an account of the stand-in backend. */
fun signInWithStandInAccount(email: String = "driver@parking.example") {
    Robolectric.buildActivity(LoginActivity::class.java).setup().use { controller ->
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.login_email).setText(email)
        activity.findViewById<EditText>(R.id.login_password).setText("Parking123!")
        activity.findViewById<View>(R.id.login_button).performClick()
        awaitMainThread { activity.isFinishing }
    }
}
