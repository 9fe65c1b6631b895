package com.evdatec.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/** Observes only the values that are not null. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { value -> value?.let(observer) }
}

/** The read-only face of a view model's state. */
fun <T> MutableLiveData<T>.asImmutable(): LiveData<T> = this

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

object LiveDataExtensions {
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) =
        liveData.observeNonNull(owner, observer)
}
