/*
 * Names three outcomes: no action, added to list, purchase made.
 */
package com.evdatec.domain.model.waitinglist

enum class WaitingListPurchaseState {
    NO_ACTION,
    ADDED_TO_LIST,
    MADE_PURCHASE,
}
