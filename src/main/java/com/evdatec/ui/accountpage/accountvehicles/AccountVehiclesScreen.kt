package com.evdatec.ui.accountpage.accountvehicles

import com.evdatec.ui.EmptyParcelableClassKey
import com.evdatec.ui.accountpage.AccountScreen
import navigation.ParentAwareKey

class AccountVehiclesScreen : EmptyParcelableClassKey(), ParentAwareKey {

    /**
     * Back navigation from this screen returns to the account screen.
     */
    override fun getParentKey(): Any = AccountScreen()
}
