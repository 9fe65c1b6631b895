package com.evdatec.ui.activities.page.extend

/** Receives the stored item that a read of the local store found, or why it failed. */
interface StorageCallback<T> {
    fun onSuccess(response: T)

    fun onError(errorMessage: String)
}
