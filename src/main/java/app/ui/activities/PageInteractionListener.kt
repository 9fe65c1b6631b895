package app.ui.activities

import androidx.annotation.StringRes

/** What a page of the My activity tab tells the tab it sits in. */
interface PageInteractionListener {
    fun onPageSelected(@StringRes messageRes: Int)
    fun onPageAction(accountId: Int)
    fun showMessage(@StringRes messageRes: Int)
    fun showError(message: String)

    fun showMessage(message: String) = showError(message)
}
