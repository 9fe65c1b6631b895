package utils

import android.content.Context

/** Screen size conversions. */
object ScreenUtils {
    /** The pixels in density-independent pixels, rounded down. */
    fun pxToDp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density).toInt()
}
