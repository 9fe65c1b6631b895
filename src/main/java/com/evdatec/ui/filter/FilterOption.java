package com.evdatec.ui.filter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * getEntries follows declaration order, so reordering these constants changes iteration order for
 * every caller.
 */
public enum FilterOption {
    DISABLED_ACCESSIBILITY(2132017768, "location.services.accessibilityForDisabled"),
    ELECTRIC_CHARGING(2132017769, "location.services.electricCharging"),
    CAR_WASH(2132017767, "location.services.carWash"),
    WC(2132017778, "location.services.toilets"),
    ONLINE_BOOKING(2132017771, ""),
    OPEN_24_7(2132017772, "location.isOpen247"),
    GARAGE(2132017770, "location.garageIsUnderground"),
    SURFACE(2132017776, "location.isOnSurface"),
    PAY_AS_YOU_GO(2132017773, "location.payAsYouGoEnabled");

    private final String parameter;
    private final int title;

    /**
     * Built once from values() when the class loads, and every getEntries call returns this same
     * instance.
     */
    private static final EnumEntries<FilterOption> $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The int comes first and the parameter key second, the reverse of the field declarations
     * above.
     */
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
