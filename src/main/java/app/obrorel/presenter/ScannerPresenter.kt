/*
 * Connects a ZXing camera scanner view and a ticket viewfinder overlay to the
 * BarCodeScannerControl interface, and passes the text of each decoded barcode to onResult.
 * startScanning sets a private scanning flag and stopScanning clears it. onResume, onPause and
 * toggleFlash check that flag, so they do nothing until scanning has started.
 */
package app.obrorel.presenter

import barcode.BarCodeScannerControl
import com.evdatec.ui.scanticketpage.scanner.ScanTicketViewFinder
import com.google.zxing.Result as DecodedBarcode
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerPresenter(
    scannerView: ZXingScannerView,
    private val viewFinder: ScanTicketViewFinder,
    private val onResult: (String) -> Unit
) : BarCodeScannerControl {
    private var scanning = false
    private val scanner: ZXingScannerView = scannerView
    /**
     * One handler instance is kept so that startScanning and onResume register the same object
     * with the view.
     */
    private val resultHandler: ZXingScannerView.ResultHandler = ZXingScannerView.ResultHandler { handleResult(it) }

    private fun handleResult(rawResult: DecodedBarcode?) {
        // A null decode result is dropped without calling onResult.
        if (rawResult != null) {
            val text = rawResult.text
            onResult(text)
        }
    }

    override fun onResume() {
        if (scanning) {
            // Resuming registers resultHandler with the preview again, so decoding continues after
            // a pause.
            scanner.resumeCameraPreview(resultHandler)
            viewFinder.setShowOverlay(true)
        }
    }

    override fun onPause() {
        if (scanning) {
            scanner.stopCameraPreview()
            viewFinder.setShowOverlay(false)
        }
    }

    override fun toggleFlash() {
        if (scanning) {
            scanner.toggleFlash()
        }
    }

    override fun startScanning() {
        scanner.setResultHandler(resultHandler)
        scanner.startCamera()
        scanning = true
    }

    override fun isFlashOn(): Boolean {
        return scanner.getFlash()
    }

    override fun stopScanning() {
        scanner.stopCamera()
        scanning = false
    }

    override fun isScanning(): Boolean = scanning
}
