package com.evdatec.domain.model.reservation;

/**
 * Where a reservation stands, with the name the reservation service gives that state.
 */
public enum ParkingStatus {
    ACTIVE("Active"),
    IN_PROGRESS("InProgress"),
    AMENDED("Amended"),
    CANCEL("Cancelled"),
    UNPAID("Unpaid");

    private final String status;

    ParkingStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The state of the given name, in any case; null for a name the app doesn't know.
     */
    public static ParkingStatus fromString(String status) {
        for (ParkingStatus value : values()) {
            if (value.status.equalsIgnoreCase(status)) {
                return value;
            }
        }
        return null;
    }
}
