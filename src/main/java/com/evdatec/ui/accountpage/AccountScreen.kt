package com.evdatec.ui.accountpage

import com.evdatec.ui.EmptyParcelableClassKey

/**
 * The Account tab. Its listener hears when the user signs out on it, so the tabs that need an
 * account can be closed.
 */
class AccountScreen : EmptyParcelableClassKey() {

    interface AccountScreenListener {
        fun onAccountScreenHidden()
    }

    private var listener: AccountScreenListener? = null

    fun setAccountScreenListener(listener: AccountScreenListener) {
        this.listener = listener
    }

    fun userLoggedOut() {
        listener?.onAccountScreenHidden()
    }
}
