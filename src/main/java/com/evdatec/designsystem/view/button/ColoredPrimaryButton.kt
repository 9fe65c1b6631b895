package com.evdatec.designsystem.view.button

import android.content.Context
import android.util.AttributeSet

/** The main button in the accent colour. */
class ColoredPrimaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PrimaryButton(context, attrs, 0xFF2E7D32.toInt(), 0xFFFFFFFF.toInt())
