/*
 * Callbacks for the outcome of an extend request: a retry prompt with its count, completion or a
 * result code, and API problems split into error and failure. It also shows the extend details and
 * the amounts.
 */
package com.evdatec.ui.activities.page.extend;

import app.data.ExtendDetails;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;

import java.math.BigDecimal;

public interface ExtendResultView extends Presenter {

    void showRetry();

    void showRetryCount(int retryCount);

    void showCompleted();

    void showResultCode(int resultCode);

    void showApiError(ApiException exception);

    void showApiFailure(ApiException exception);

    void showExtendDetails(ExtendDetails extendDetails,
                           String duration,
                           String vehicleRegistrationNumber);

    /**
     * Amounts arrive as BigDecimal values with a separate currency code, so formatting them is
     * left to the implementation.
     */
    void showAmounts(BigDecimal charge, BigDecimal extend, String currencyCode);

}
