/*
 * Abstract presenter over MapCameraCallback that lists the actions the product chooser can
 * request. These cover loading and fetching rates, choosing and confirming a product, adjusting
 * the duration, waiting-list handling and auto-renew. Some members return values (reservation
 * type, login and availability flags, duration minutes, a parcel), so callers can query state as
 * well as trigger work.
 */
package com.evdatec.ui.reservation.productchooser;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.reservation.DisplayRateDomainModel;
import com.evdatec.domain.model.reservation.ReservationType;
import com.evdatec.domain.model.reservation.UpSellProductDomainModel;
import com.evdatec.model.parcel.rate.DisplayRateParcel;

public abstract class ProductChooserPresenter extends MapCameraCallback {

    public abstract void increaseDuration();
    public abstract void checkProductAdjustmentTime();
    public abstract void adjustDurationToCloseTime();
    public abstract void checkProductLeanInTime(DisplayRateDomainModel product);
    public abstract ReservationType getReservationType();
    public abstract boolean isUserLoggedIn();
    public abstract void selectUpSellProduct(UpSellProductDomainModel product);
    public abstract boolean isWaitingListRequired(DisplayRateDomainModel product);
    public abstract boolean isProductAvailable();
    /**
     * Produces the DisplayRateParcel type that ProductChooserActivityView.showSelectedProduct
     * takes.
     */
    public abstract DisplayRateParcel mapToParcel(DisplayRateDomainModel value);
    public abstract void setParkingProduct(DisplayRateDomainModel product);
    public abstract void dismissWaitingListDialog();
    public abstract void subscribeToWaitingList(DisplayRateDomainModel product);
    public abstract void getParkingProducts();
    /**
     * Takes a boxed Integer, so the signature admits null, unlike the primitive int that
     * getDurationMinutes returns.
     */
    public abstract void applyDuration(Integer minutes);
    public abstract int getDurationMinutes();
    public abstract void fetchRates();
    public abstract void chooseProduct(DisplayRateDomainModel product);
    public abstract void loadProducts();
    public abstract void confirmProduct();
    public abstract void setAutoRenewEnabled(boolean enabled);

}
