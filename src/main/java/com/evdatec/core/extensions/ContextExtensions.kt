package com.evdatec.core.extensions

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.DimenRes
import androidx.core.app.ActivityOptionsCompat
import android.content.res.TypedArray
import android.util.AttributeSet
import app.locale.LocaleProvider
import java.util.Locale

/** Reads the styled attributes of a view and recycles them afterwards. */
fun Context.getStyledAttributes(attributeSet: AttributeSet?, attrs: IntArray, block: TypedArray.() -> Unit) {
    val typedArray = obtainStyledAttributes(attributeSet, attrs)
    try {
        typedArray.block()
    } finally {
        typedArray.recycle()
    }
}

/** The locale the app shows its texts in. */
fun Context.locale(): Locale = LocaleProvider.currentLocale(this)

/** Starts the activity growing out of the view that was tapped. */
fun Context.startActivityFromView(intent: Intent, view: View) =
    startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle())

/** The size of a dimension resource, in pixels. */
fun Context.dpToPx(@DimenRes dimensionId: Int): Float = resources.getDimension(dimensionId)

fun dimen(context: Context, @DimenRes dimensionId: Int): Float = context.dpToPx(dimensionId)

@JvmName("dimenOf")
fun Context.dimen(@DimenRes dimensionId: Int): Float = dpToPx(dimensionId)
