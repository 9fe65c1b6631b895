/*
 * Names the two pages the policy screen can show; each constant supplies the string resource used
 * as its toolbar title.
 */
package com.evdatec.ui.signup.termsandconditions

import androidx.annotation.StringRes
import com.evdatec.R

internal enum class PageType {
    PRIVACY_POLICY {
        @StringRes
        override fun getTitleRes() = R.string.privacy_policy
    },
    TERMS_AND_CONDITIONS {
        @StringRes
        override fun getTitleRes() = R.string.user_agreement
    };

    @StringRes
    abstract fun getTitleRes(): Int
}
