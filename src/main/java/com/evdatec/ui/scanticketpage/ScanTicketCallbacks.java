package com.evdatec.ui.scanticketpage;

import kotlin.jvm.functions.Function1;

public interface ScanTicketCallbacks {
    /**
     * onScanResult is a raw Function1, so its argument and result types are not checked here.
     */
    void setOnScanResult(Function1 onScanResult);
    void onScannerClosed();
    void onFlashToggled();
    void onCameraStarted();
    void onScanPaused();
    void onTicketCodeRead(final String code);
    void onTicketRejected(final String text);
}
