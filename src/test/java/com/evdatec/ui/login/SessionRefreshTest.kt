package com.evdatec.ui.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.google.gson.JsonObject
import network.ApiResultListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionRefreshTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aRequestAnswered401IsRefreshedAndRetried() {
        signIn()
        val preferences = Indigo.appServices.appPreferences
        preferences.deviceToken = "expired-access-token"

        assertEquals("driver@parking.example", lookUpAccount())
        assertNotEquals("expired-access-token", preferences.deviceToken)
    }

    @Test
    fun aRefusedRefreshEndsTheSession() {
        signIn()
        val preferences = Indigo.appServices.appPreferences
        preferences.deviceToken = "expired-access-token"
        preferences.accessToken = "revoked-refresh-token"

        assertEquals("failure", lookUpAccount())
        assertNull(preferences.deviceToken)
        assertNull(preferences.account)
    }

    private fun signIn() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<EditText>(R.id.login_email).setText("driver@parking.example")
            activity.findViewById<EditText>(R.id.login_password).setText("Parking123!")
            activity.findViewById<View>(R.id.login_button).performClick()
            await { activity.isFinishing }
        }
    }

    private fun lookUpAccount(): String? {
        var result: String? = null
        Indigo.appServices.accountApi.lookupAccountByEmail("driver@parking.example", object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                result = response.get("email").asString
            }
            override fun onFailure() {
                result = "failure"
            }
            override fun onError(apiException: ApiException) {
                result = "error ${apiException.status}"
            }
            override fun onNetworkError() {
                result = "network error"
            }
        })
        await { result != null }
        return result
    }

    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
