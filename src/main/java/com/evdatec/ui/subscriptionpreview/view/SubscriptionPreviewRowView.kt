package com.evdatec.ui.subscriptionpreview.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A row of the pass preview: what is chosen, or the row's prompt until something is. */
class SubscriptionPreviewRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val prompt: CharSequence = text

    fun resetText() {
        text = prompt
    }

    /** A second line under the chosen value, such as the address a card is sent to. */
    fun setSecondaryText(secondary: CharSequence?) {
        if (!secondary.isNullOrEmpty()) text = "$text\n$secondary"
    }
}
