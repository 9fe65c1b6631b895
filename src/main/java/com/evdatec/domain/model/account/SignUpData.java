/*
 * Mutable holder of sign-up answers, with a getter and setter per field; the setters store the
 * references as given and check nothing. userInfo starts as a default UserInfo and is only ever
 * replaced whole by setUserInfo, while the other references start null and vehicleAdded starts
 * false.
 */
package com.evdatec.domain.model.account;

import com.evdatec.domain.model.payment.LazAccountCardModel;

import vehicle.Vehicle;

/**
 * What the sign-up steps have collected so far, kept by the account manager until the account is
 * created or the sign-up starts again.
 */
public class SignUpData {
    private UserInfo userInfo = new UserInfo();
    private String password;
    private String cpfPhoneNumber;
    private String cpfNumber;
    /**
     * Kept apart from userInfo's own addresses, which setUserInfo always sets to empty Address
     * objects.
     */
    private Address billingAddress;
    private Address deliveryAddress;
    private Vehicle vehicle;
    private LazAccountCardModel creditCard;
    /**
     * Set separately from vehicle; nothing here ties this flag to whether vehicle is non-null.
     */
    private boolean vehicleAdded;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Builds a fresh UserInfo from the three names alone, with empty strings, empty addresses and
     * null optional details for the rest, so a phone, document or id held earlier in userInfo is
     * dropped.
     */
    public void setUserInfo(String firstName, String lastName, String email) {
        userInfo = new UserInfo("", email, firstName, lastName, "", "", new Address(), new Address(), "", null, null, null, null);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpfPhoneNumber() {
        return cpfPhoneNumber;
    }

    public void setCpfPhoneNumber(String cpfPhoneNumber) {
        this.cpfPhoneNumber = cpfPhoneNumber;
    }

    public String getCpfNumber() {
        return cpfNumber;
    }

    public void setCpfNumber(String cpfNumber) {
        this.cpfNumber = cpfNumber;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public LazAccountCardModel getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(LazAccountCardModel creditCard) {
        this.creditCard = creditCard;
    }

    public boolean isVehicleAdded() {
        return vehicleAdded;
    }

    public void setVehicleAdded(boolean vehicleAdded) {
        this.vehicleAdded = vehicleAdded;
    }
}
