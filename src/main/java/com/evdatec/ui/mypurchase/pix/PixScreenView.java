/*
 * Declares the Pix screen's display operations: the countdown timer in milliseconds, the Pix code
 * and key, copy success or error feedback, the copy button's enabled state, instruction and QR
 * image visibility, the expiry and success states, and closing.
 */
package com.evdatec.ui.mypurchase.pix;

public interface PixScreenView extends com.elvibex.simplemvp.MvpView {
    public void updateTimer(long millisUntilFinished);
    public void setCopyButtonEnabled(boolean isEnabled);
    public void showPixPaymentSuccess();
    public void showPixCode(String pixCode);
    public void showPixCopied();
    public void setPixKey(String pixKey);
    public void showPixCopyError();
    public void showPixExpired();
    public void showPixInstructions();
    public void hidePixInstructions();
    public void hidePixTimer();
    public void close();
    public void hideQrImage();
}
