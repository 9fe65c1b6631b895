package com.evdatec.core.extensions

/** Whether two texts are the same, ignoring case and surrounding blanks; absent text matches nothing. */
fun isSameText(first: String?, second: String?): Boolean =
    first != null && second != null && first.trim().equals(second.trim(), ignoreCase = true)

/** The text as an HTML page for a web view: its line breaks kept, scaled to the screen's width. */
fun String.toFormattedHtml(): String =
    "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
        "<body>${replace("\n", "<br>")}</body></html>"
