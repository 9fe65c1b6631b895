/*
 * Navigation key for the vehicles page, with a new AccountScreen as its parent in the key tree.
 */
package com.evdatec.ui.accountpage.accountvehicles

import com.evdatec.ui.EmptyParcelableClassKey
import com.evdatec.ui.accountpage.AccountScreen
import flow.TreeKey

class AccountVehiclesScreen : EmptyParcelableClassKey(), TreeKey {

    override fun getParentKey(): Any = AccountScreen()
}
