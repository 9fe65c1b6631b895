/*
 * Callback for an API result: a typed response, a parsed error response, a general failure or a
 * network error.
 */
package com.evdatec.data.services.old.base;

import com.evdatec.data.dto.api.apierror.ErrorResponseV3;

public interface ApiResponseCallback<T> {

    void onResponse(T s);
    void onError(ErrorResponseV3 error);
    void onFailure();
    void onNetworkError();
}
