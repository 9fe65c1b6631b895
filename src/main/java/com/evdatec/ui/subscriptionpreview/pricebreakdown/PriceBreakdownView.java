/*
 * Declares what the price breakdown screen renders: label and amount pairs with a net sum, week
 * and day item lists, the total and a discount. It also shows the vehicle and location, plus info
 * messages about a missing vehicle or card. Amounts are BigDecimal, so exact decimals reach the
 * view.
 */
package com.evdatec.ui.subscriptionpreview.pricebreakdown;

import com.elvibex.simplemvp.MvpView;
import java.math.BigDecimal;
import java.util.ArrayList;
import kotlin.Pair;

public interface PriceBreakdownView extends MvpView {
    void showPriceSummary(ArrayList<Pair<String, BigDecimal>> priceItems, BigDecimal netPriceSum);
    void showPriceItems(ArrayList<Pair<String, BigDecimal>> weekPriceItems, ArrayList<Pair<String, BigDecimal>> dayPriceItems);

    void showTotalPrice(BigDecimal totalPrice);

    void showDiscount(String discount);

    void close();

    void showVehicleInfo();

    void setVehicleInfo(String licensePlate);

    void setLocation(String address);

    void showPaymentMethodInfo();

    void showAddVehicleInfoMessage();

    void hideVehicleInfoMessage();

    void showAddCreditCardInfoMessage();
}
