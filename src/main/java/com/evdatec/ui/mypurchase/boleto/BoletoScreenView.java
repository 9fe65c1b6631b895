/*
 * Declares what a Boleto screen can display or set: the Boleto's details, remaining days, retry
 * count, countdown, retry delay, step index, progress, tab position and download availability,
 * plus setting an OK result and closing.
 */
package com.evdatec.ui.mypurchase.boleto;

import com.evdatec.domain.model.account.Boleto;

public interface BoletoScreenView extends com.elvibex.simplemvp.MvpView {
    void showBoletoDetails(Boleto boleto);

    void showDaysRemaining(int daysRemaining);

    void setResultOk();

    void setDownloadEnabled(boolean isEnabled);

    void setTabPosition(int position);

    void showRetryCount(int retryCount);

    void showCountdown(int countdown);

    void setRetryDelay(int retryDelay);

    void setStepIndex(int stepIndex);

    void setProgress(int progress);

    void close();
}
