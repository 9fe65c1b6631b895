package com.evdatec.ui.subscriptionproducts

/** What the user meant to do with a rate when a login was asked first. */
enum class SubscriptionIntention {
    RESERVATION,
    WAIT_LIST,
}
