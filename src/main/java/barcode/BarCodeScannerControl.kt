package barcode

/** A camera preview that reads barcodes, as the scanning screens drive it. */
interface BarCodeScannerControl {
    fun isScanning(): Boolean

    fun startScanning()

    fun stopScanning()

    fun onResume()

    fun onPause()

    fun toggleFlash()

    fun isFlashOn(): Boolean
}
