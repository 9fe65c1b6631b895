/*
 * Picks the stored content for the requested page and hands it to the presenter: non-empty HTML
 * goes to showPrivacyContent for display, while null or empty content sends the API client's
 * website URL to showTermsContent instead.
 */
package com.evdatec.ui.signup.termsandconditions

import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider

internal class PolicyContentModel(
    private val storage: AppPreferences,
    private val appConfigManager: ManagerProvider,
    private val pageType: PageType
) :  TermsAndConditionsPresenter() {

    private fun loadPrivacyPolicy() {
        val content = storage.getWordPressContent().getPrivacyPolicy()
        if (noTermsContent(content)) {
            // No stored content: fall back to the website
            (presenter as TermsAndConditionsView).showTermsContent(
                appConfigManager.apiClient.websiteUrl
            )
        } else {
            (presenter as TermsAndConditionsView).showPrivacyContent(content!!)
        }
    }

    /**
     * Terms content is also passed to showPrivacyContent, the presenter's one path that formats
     * HTML and shows it on the page.
     */
    private fun loadTermsAndConditions() {
        val content = storage.getWordPressContent().getTermsAndConditions()
        if (noTermsContent(content)) {
            // No stored content: fall back to the website
            (presenter as TermsAndConditionsView).showTermsContent(
                appConfigManager.apiClient.websiteUrl
            )
        } else {
            (presenter as TermsAndConditionsView).showPrivacyContent(content!!)
        }
    }

    /**
     * Null and an empty string are treated alike, so both take the website fallback; a string of
     * only whitespace still counts as content.
     */
    private fun noTermsContent(content: String?) =
        content == null || content.isEmpty()


    override fun loadTerms() {
        when (pageType) {
            PageType.PRIVACY_POLICY -> loadPrivacyPolicy()
            PageType.TERMS_AND_CONDITIONS -> loadTermsAndConditions()
        }
    }
}
