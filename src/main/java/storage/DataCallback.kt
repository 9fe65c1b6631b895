package storage

/** Receives what a read of the local store found, or why it failed. */
interface DataCallback<T> {
    fun onSuccess(response: T)

    fun onError(errorMessage: String)
}
