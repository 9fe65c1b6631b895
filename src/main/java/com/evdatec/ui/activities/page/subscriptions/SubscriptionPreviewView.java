/*
 * Extends BaseView with pass preview callbacks. These show the passes, a count, a price for a
 * count, an empty or loaded state, and an error response.
 */
package com.evdatec.ui.activities.page.subscriptions;

import com.evdatec.data.dto.api.apierror.ErrorResponseV3;
import com.evdatec.ui.base.BaseView;

import java.util.List;

public interface SubscriptionPreviewView extends BaseView {

    void showPasses(List passes);

    void showErrorResponse(ErrorResponseV3 response);

    void showPassCount(int count);

    void showPassPrice(int count, Float price);

    void showPassEmpty();

    void showPassLoaded();
}
