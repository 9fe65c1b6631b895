package com.evdatec.ui.subscriptionproducts

/** The waiting-list confirmation keeps no data of its own: its presenter is handed the user. */
class UserInfoInteractor : SubscriptionProductsPresenterBase()
