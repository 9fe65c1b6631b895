package com.evdatec.core.extensions

/** Whether two texts are the same, ignoring case and surrounding blanks; absent text matches nothing. */
fun isSameText(first: String?, second: String?): Boolean =
    first != null && second != null && first.trim().equals(second.trim(), ignoreCase = true)
