/*
 * Holds the address, id, name and time zone id of a parking location. It is built either from a
 * CarPark by getFromCarPark or field by field through plain setters. The factory copies the mapped
 * address, the name and the grs id, then picks a time zone id from the car park's UTC offset.
 */
package com.evdatec.model.reservation;

import utils.DateUtils;
import utils.NetworkUtils;

import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.model.mapper.CarParkDataMapper;

public class ParkingLocation {
    private String locationAddress;
    private String locationId;
    private String locationName;
    /**
     * Only instances created with new keep this default, because getFromCarPark overwrites it on
     * both branches.
     */
    private String timeZoneId = DateUtils.Companion.getDefaultTimeZoneId();

    public static ParkingLocation getFromCarPark(CarPark carPark) {
        ParkingLocation parkingLocation = new ParkingLocation();
        parkingLocation.setLocationAddress(CarParkDataMapper.INSTANCE.getCarParkAddress(carPark));
        parkingLocation.setLocationName(carPark.getName());
        parkingLocation.setLocationId(carPark.getGrsId());
        // Fall back to the UK time zone when the car park has no offset
        if (!NetworkUtils.isNullOrEmpty(carPark.getUtcOffset())) {
            // The offset string is stored as the time zone id exactly as given, with no parsing or
            // check.
            parkingLocation.setTimeZoneId(carPark.getUtcOffset());
        } else {
            parkingLocation.setTimeZoneId("Europe/London");
        }
        return parkingLocation;
    }

    public String getLocationAddress() {
        return this.locationAddress;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
