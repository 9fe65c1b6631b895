/*
 * Scan page callbacks on top of BaseView for login, scan start, timeout, cancel, completion and
 * two text-carrying errors.
 */
package com.evdatec.ui.scanticketpage;

import com.evdatec.ui.base.BaseView;

public interface ScanTicketPageView extends BaseView {
    void onLoginRequested();
    void onScanStarted();
    void onScanTimeout();
    void onScanCancelled();
    void onScanCompleted();
    void onObroRelFailed(final String text);
    void onTicketlessSessionError(final String text);

    abstract class DefaultImpls {
        // Default-argument bridge: bit 0 of the mask means the text argument was omitted.
        public static void onTicketlessSessionError$default(ScanTicketPageView view, String text, int mask, Object handler) {
            // A non-null handler always ends in UnsupportedOperationException, so this bridge
            // serves no super calls.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onTicketlessSessionError");
            }
            // Only bit 0 is tested: mask 1 or 3 forwards null, while mask 0 or 2 forwards text
            // unchanged.
            view.onTicketlessSessionError((mask & 1) != 0 ? null : text);
        }
    }
}
