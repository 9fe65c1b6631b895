package com.evdatec.ui.subscriptionpreview.pricebreakdown;

import com.elvibex.simplemvp.MapCameraCallback;
import java.util.ArrayList;
import java.util.List;

public abstract class PriceBreakdownPresenter extends MapCameraCallback {
    public abstract boolean isPaymentMethodRequired();

    /**
     * This returns a new ArrayList built from a raw list whose element type is unchecked.
     */
    public abstract ArrayList buildPriceItems(List subscriptionPriceDomainModels);
}
