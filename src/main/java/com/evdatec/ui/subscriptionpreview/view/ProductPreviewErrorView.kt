/*
 * Shows an error layout with a retry button and passes taps on that button to a callback that the
 * host assigns.
 */
package com.evdatec.ui.subscriptionpreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.ProductPreviewErrorBinding

class ProductPreviewErrorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var binding: ProductPreviewErrorBinding? = null

    //Click-listeners
    var onRetryButtonClicked: (() -> Unit)? = null

    init {
        binding = ProductPreviewErrorBinding.inflate(LayoutInflater.from(context),  this, true)
        bindRetryButton()
    }

    private fun bindRetryButton() {
        // The callback is read at tap time, so onRetryButtonClicked can be set or replaced after
        // construction; while it is null, a tap does nothing.
        binding?.retryButton?.setOnButtonClickListener {
            onRetryButtonClicked?.invoke()
        }
    }
}
