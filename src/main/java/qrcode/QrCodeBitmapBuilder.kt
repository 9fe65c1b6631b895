/*
 * Collects colours, size and zxing hints on a builder, then encodes the text into a bit matrix and
 * paints it pixel by pixel into an ARGB bitmap. Setters return the same builder, so calls chain,
 * and each build encodes again.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a text as a QR code bitmap, in the given colours, size and encoding hints. */
class QrCodeBitmapBuilder private constructor(private val text: String) {
    private var onColor = Color.BLACK
    private var offColor = Color.WHITE
    private var width = 256
    private var height = 256
    /**
     * A hint set twice keeps the last value, and the map goes to the encoder as it is.
     */
    private val hints = mutableMapOf<EncodeHintType, Any>()

    fun withColors(onColor: Int, offColor: Int) = apply {
        this.onColor = onColor
        this.offColor = offColor
    }

    fun withSize(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    fun withHint(hint: EncodeHintType, value: Any) = apply { hints[hint] = value }

    // The QR dialogs build their codes under these names.
    fun colors(onColor: Int, offColor: Int) = withColors(onColor, offColor)

    fun size(width: Int, height: Int) = withSize(width, height)

    fun hint(hint: EncodeHintType, value: Any) = withHint(hint, value)

    fun build() = toBitmap()

    fun toBitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        // Pixels are read row by row: with a 256-wide matrix, i = 300 reads x = 44, y = 1, where
        // set modules get onColor and the others offColor.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) onColor else offColor
        }
        // The bitmap takes the matrix's size, which need not match the requested width and height.
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        fun fromText(text: String) = QrCodeBitmapBuilder(text)

        fun from(text: String) = fromText(text)

        fun create(text: String) = fromText(text)
    }
}
