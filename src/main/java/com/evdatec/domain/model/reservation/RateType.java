package com.evdatec.domain.model.reservation;

/**
 * The kind of rate a reservation was bought at, with the name the reservation service gives it.
 */
public enum RateType {
    STANDARD("Standard"),
    FIXED_ACCESS_PASS("FixedAccessPass");

    private final String type;

    RateType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The rate type of the given name, in any case; null for a name the app doesn't know.
     */
    public static RateType fromString(String type) {
        for (RateType value : values()) {
            if (value.type.equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }
}
