package com.evdatec.core.extensions

/** Runs the block only when both values are present. */
fun <A, B, R> combine(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null
