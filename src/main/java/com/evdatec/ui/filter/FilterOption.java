/*
 * Lists the filters a user can pick. Each one pairs a string resource id for its title with a
 * parameter string such as location.isOpen247, and exposes both through getters.
 */
package com.evdatec.ui.filter;

import com.evdatec.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FilterOption {
    DISABLED_ACCESSIBILITY(R.string.filter_accessibility, "location.services.accessibilityForDisabled"),
    ELECTRIC_CHARGING(R.string.filter_electric_charging, "location.services.electricCharging"),
    CAR_WASH(R.string.filter_car_wash, "location.services.carWash"),
    WC(R.string.filter_toilets, "location.services.toilets"),
    ONLINE_BOOKING(R.string.filter_online_booking, ""),
    OPEN_24_7(R.string.filter_open_24_7, "location.isOpen247"),
    GARAGE(R.string.filter_garage, "location.garageIsUnderground"),
    SURFACE(R.string.filter_surface, "location.isOnSurface"),
    PAY_AS_YOU_GO(R.string.filter_pay_as_you_go, "location.payAsYouGoEnabled");

    /**
     * Set once in the constructor and read through getParameter.
     */
    private final String parameter;
    /**
     * An Android string resource id from R.string, returned by getTitle for the view to resolve
     * into text.
     */
    private final int title;

    /**
     * Built once from values() when the enum is initialized, so getEntries returns the same list
     * of all constants, in declaration order, on every call.
     */
    private static final EnumEntries<FilterOption> $ENTRIES = EnumEntriesKt.enumEntries(values());

    FilterOption(int title, String parameter) {
        this.title = title;
        this.parameter = parameter;
    }

    public static EnumEntries<FilterOption> getEntries() {
        return $ENTRIES;
    }

    public final String getParameter() {
        return this.parameter;
    }

    public final int getTitle() {
        return this.title;
    }
}
