/*
 * Declares the presenter contract for the main page: the navigation, lifecycle, notification,
 * camera permission and deep link events that MainActivity forwards. Its tag is passed with the
 * activity's tag to setupPresenter.
 */
package com.evdatec.ui.mainpage

import com.elvibex.simplemvp.BasePresenter

abstract class MainPresenter(view: MainPageView, model: MainPagePresenter) :
    BasePresenter<MainPageView, MainPagePresenter>(view, model) {

    abstract fun onNavItemHomeClicked()

    /**
     * MainActivity's activity tab calls this with both flags false.
     */
    abstract fun onTabsReset(isSubscriptionFlow: Boolean , showMyActivity: Boolean)

    abstract fun onNavItemAccountClicked()

    abstract fun onNotificationOpened()

    abstract fun onRequestCameraPermission()

    abstract fun onRequestCameraPermissionForced()

    abstract fun onNavItemScanTicketClicked()

    abstract fun onNavItemMyQrClicked()

    abstract fun onViewCreated()

    /**
     * MainActivity passes the values of its intent extras, which default to false.
     */
    abstract fun onShowMyActivity(showMyActivity: Boolean, isSubscriptionFlow: Boolean)

    abstract fun onDeepLinkReceived(deepLink: String)

    companion object {
        private val TAG = MainPresenter::class.java.simpleName

        fun getTag() = TAG
    }
}
