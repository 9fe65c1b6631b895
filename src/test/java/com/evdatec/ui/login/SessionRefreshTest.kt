/*
 * Checks what a request answered with 401 does to the stored tokens. deviceToken is set to a value
 * the server refuses, then lookUpAccount sends one account request and waits for its callback. A
 * refresh that works must retry the request and store a new token. A refused refresh must clear
 * the token and the stored account.
 */
package com.evdatec.ui.login

import com.evdatec.Indigo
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionRefreshTest {

    @After
    fun stopContainer() {
        stopKoin()
    }

    @Test
    fun aRequestAnswered401IsRefreshedAndRetried() {
        signInWithStandInAccount()
        val preferences = Indigo.appServices.appPreferences
        preferences.deviceToken = "expired-access-token"

        assertEquals("driver@parking.example", lookUpAccount())
        assertNotEquals("expired-access-token", preferences.deviceToken)
    }

    @Test
    fun aRefusedRefreshEndsTheSession() {
        signInWithStandInAccount()
        val preferences = Indigo.appServices.appPreferences
        preferences.deviceToken = "expired-access-token"
        // The stored accessToken is given a revoked value too, so the refresh after the 401 fails.
        preferences.accessToken = "revoked-refresh-token"

        assertEquals("failure", lookUpAccount())
        assertNull(preferences.deviceToken)
        assertNull(preferences.account)
    }


    private fun lookUpAccount(): String? {
        // Stays null until one of the four callbacks sets it. Each outcome maps to its own string,
        // so the assertion tells which path was taken.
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
        awaitMainThread { result != null }
        return result
    }

}
