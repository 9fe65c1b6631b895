/*
 * Each constant ties one page's image to its title and subtitle string resources, and the
 * presenter hands arrays of these constants to the view. The three ids are typed nullable, so code
 * that reads them must handle null, though every constant here sets all three.
 */
package com.evdatec.ui.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evdatec.R

/**
 * The onboarding pages (the first four) and the "what's new" pages shown after an update.
 */
enum class OnboardingPage(
    @DrawableRes val imageRes: Int?,
    @StringRes val titleRes: Int?,
    @StringRes val subtitleRes: Int?,
) {
    /**
     * PARKING_CHOOSER through PRODUCT_SERVICES are the first-use pages. Declaration order fixes
     * the ordinal and the order of values(), but the order on screen comes from the array passed
     * to showPages.
     */
    PARKING_CHOOSER(R.drawable.onboarding_parking_chooser, R.string.onboarding_parking_chooser_title, R.string.onboarding_parking_chooser_subtitle),
    INSTANT_PAYMENT(R.drawable.onboarding_instant_payment, R.string.onboarding_instant_payment_title, R.string.onboarding_instant_payment_subtitle),
    BOOK_IN_ADVANCE(R.drawable.onboarding_book_in_advance, R.string.onboarding_book_in_advance_title, R.string.onboarding_book_in_advance_subtitle),
    PRODUCT_SERVICES(R.drawable.onboarding_product_services, R.string.onboarding_product_services_title, R.string.onboarding_product_services_subtitle),
    /**
     * Constants from here on use the update_ resources, for the pages shown after an update.
     */
    UPDATE_SELECT_PARKING(R.drawable.onboarding_update_select_parking, R.string.onboarding_update_select_parking_title, R.string.onboarding_update_select_parking_subtitle),
    UPDATE_PARK_AGAIN(R.drawable.onboarding_update_park_again, R.string.onboarding_update_park_again_title, R.string.onboarding_update_park_again_subtitle),
    UPDATE_PARK_NOW(R.drawable.onboarding_update_park_now, R.string.onboarding_update_park_now_title, R.string.onboarding_update_park_now_subtitle),
    UPDATE_FINGERPRINT(R.drawable.onboarding_update_fingerprint, R.string.onboarding_update_fingerprint_title, R.string.onboarding_update_fingerprint_subtitle),
    UPDATE_EVENT(R.drawable.onboarding_update_event, R.string.onboarding_update_event_title, R.string.onboarding_update_event_subtitle),
}
