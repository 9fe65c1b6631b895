/*
 * Checks PolicyActivity against the content stored in the app preferences. With stored links, the
 * privacy page loads their text into the WebView. Without them, the terms page starts a VIEW
 * intent for the API client's website and finishes. The @After clears the stored content, so one
 * test never sees what the other wrote.
 */
package com.evdatec.ui.signup.termsandconditions

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.wordpress.WordPressContent
import com.google.gson.JsonObject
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

/**
 * The privacy policy and terms pages of the sign-up: the text the content service
 * gave is shown in the page; without it the page opens the region's website and closes.
 */
@RunWith(RobolectricTestRunner::class)
class PolicyPageTest {

    @After
    fun forgetContent() {
        Indigo.appServices.appPreferences.setWordPressContent(null)
        stopKoin()
    }

    private fun open(pageType: PageType) = Robolectric.buildActivity(
        PolicyActivity::class.java,
        PolicyActivity.createIntent(RuntimeEnvironment.getApplication(), pageType)
    ).setup()

    @Test
    fun theStoredPolicyTextIsShown() {
        val links = JsonObject().apply {
            addProperty("contact_us", "")
            addProperty("faq", "")
            addProperty("terms_conditions", "Terms text")
            addProperty("privacy", "We keep your plate number.\nNothing else.")
        }
        Indigo.appServices.appPreferences.setWordPressContent(WordPressContent("https://content.example/", links))

        open(PageType.PRIVACY_POLICY).use { controller ->
            val screen = controller.get()
            val page = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
            assertEquals("text/html;", page.mimeType)
            // The newline in the stored text is expected back as <br>, so line breaks are
            // converted before the HTML is loaded.
            assertTrue(page.data.contains("We keep your plate number.<br>Nothing else."))
            // The loading indicator must be hidden once the text is in the page.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.loading).visibility)
        }
    }

    @Test
    fun withoutStoredTextTheWebsiteOpens() {
        open(PageType.TERMS_AND_CONDITIONS).use { controller ->
            val opened = shadowOf(controller.get()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The opened address must equal the API client's websiteUrl exactly, compared as a
            // string.
            assertEquals(Indigo.appServices.managerProvider.apiClient.websiteUrl, opened.dataString)
            assertTrue(controller.get().isFinishing)
        }
    }
}
