/*
 * Turns a drawable resource into a Google Maps marker icon.
 */
package util

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** A map marker icon from a drawable of the app. */
object PinIconFactory {
    /**
     * The drawable is asserted non-null, so an id with no drawable throws, and toBitmap draws it
     * at its intrinsic size.
     */
    @JvmStatic
    fun create(context: Context, @DrawableRes pinIconId: Int): BitmapDescriptor =
        BitmapDescriptorFactory.fromBitmap(ContextCompat.getDrawable(context, pinIconId)!!.toBitmap())
}
