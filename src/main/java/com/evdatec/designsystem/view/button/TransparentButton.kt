package com.evdatec.designsystem.view.button

import android.content.Context
import android.util.AttributeSet

/** A button without a fill, for actions of lesser weight. */
class TransparentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PrimaryButton(context, attrs, 0x00000000.toInt(), 0xFF0D47A1.toInt())
