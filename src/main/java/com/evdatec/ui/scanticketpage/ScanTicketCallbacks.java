package com.evdatec.ui.scanticketpage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScanTicketCallbacks {
    /**
     * onScanResult receives the input type that the ticket number field takes.
     */
    void setOnScanResult(Function1<Integer, Unit> onScanResult);
    void onScannerClosed();
    void onFlashToggled();
    void onCameraStarted();
    void onScanPaused();
    void onTicketCodeRead(final String code);
    void onTicketRejected(final String text);
}
