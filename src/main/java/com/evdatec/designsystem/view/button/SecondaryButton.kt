package com.evdatec.designsystem.view.button

import android.content.Context
import android.util.AttributeSet

/** The secondary button: the main button's colours swapped. */
class SecondaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PrimaryButton(context, attrs, 0xFFFFFFFF.toInt(), 0xFF0D47A1.toInt())
