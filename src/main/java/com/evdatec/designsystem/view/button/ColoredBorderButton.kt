package com.evdatec.designsystem.view.button

import android.content.Context
import android.util.AttributeSet

/** The secondary button in the accent colour. */
class ColoredBorderButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PrimaryButton(context, attrs, 0xFFFFFFFF.toInt(), 0xFF2E7D32.toInt())
