package com.evdatec.ui.login

import android.view.View
import android.widget.TextView
import com.evdatec.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyRequest() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().use { controller ->
            val activity = controller.get()

            activity.findViewById<View>(R.id.login_button).performClick()

            val error = activity.findViewById<TextView>(R.id.login_error)
            assertEquals(View.VISIBLE, error.visibility)
            assertEquals(activity.getString(R.string.login_mandatory_warning), error.text.toString())
            assertEquals(true, activity.findViewById<View>(R.id.login_button).isEnabled)
        }
    }
}
