/*
 * Holds one subscription as a serializable object whose id, state, location, account id, date,
 * payment method, member products, token map and products are fixed at construction. Only balance,
 * initialized and expanded change afterwards. The constructor replaces a null list or map with an
 * empty immutable one, so those getters never return null. initializeWithBalance stores the
 * balance and marks the object initialized in one call, so isInitialized, not a null balance,
 * tells whether it has run.
 */
package com.evdatec.domain.model.subscription;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A pass of the account: where it is, how it is paid, its member products, and, once the portal
 * has answered, its balance. The list keeps whether each pass is shown expanded.
 */
public class SubscriptionDomainModel implements Serializable {
    private final String id;
    private final String state;
    private final String locationId;
    private final String locationName;
    private final String zuoraAccountId;
    private final String effectiveDate;
    private final PaymentMethodDomainModel paymentMethod;
    private final List<MemberProductDomainModel> memberProducts;
    private final Map<String, List<MemberTokenDomainModel>> memberTokensMap;
    private final List<SubscriptionProductDomainModel> products;
    /**
     * A boxed Float so that null can stand for no balance; it is null both before
     * initializeWithBalance and after a call with null, and initialized tells the two apart.
     */
    private Float balance;
    private boolean initialized;
    /**
     * Not set by the constructor, so each new instance starts collapsed (false) until setExpanded
     * changes it.
     */
    private boolean expanded;

    public SubscriptionDomainModel(String id, String state, String locationId, String locationName,
            String zuoraAccountId, String effectiveDate, PaymentMethodDomainModel paymentMethod,
            List<MemberProductDomainModel> memberProducts, Map<String, List<MemberTokenDomainModel>> memberTokensMap,
            List<SubscriptionProductDomainModel> products) {
        this.id = id;
        this.state = state;
        this.locationId = locationId;
        this.locationName = locationName;
        this.zuoraAccountId = zuoraAccountId;
        this.effectiveDate = effectiveDate;
        this.paymentMethod = paymentMethod;
        // A non-null argument is stored as the same reference, not copied; the empty defaults are
        // immutable, so adding to them throws UnsupportedOperationException.
        this.memberProducts = memberProducts == null ? Collections.emptyList() : memberProducts;
        this.memberTokensMap = memberTokensMap == null ? Collections.emptyMap() : memberTokensMap;
        this.products = products == null ? Collections.emptyList() : products;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getZuoraAccountId() {
        return zuoraAccountId;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public PaymentMethodDomainModel getPaymentMethod() {
        return paymentMethod;
    }

    public List<MemberProductDomainModel> getMemberProducts() {
        return memberProducts;
    }

    public List<SubscriptionProductDomainModel> getProducts() {
        return products;
    }

    public Map<String, List<MemberTokenDomainModel>> getMemberTokensMap() {
        return memberTokensMap;
    }

    public Float getBalance() {
        return balance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The balance the portal gave, or null when it gave none; either way the pass is loaded. */
    public void initializeWithBalance(Float balance) {
        // A later call replaces the balance; initialized stays true, since no method sets it back
        // to false.
        this.balance = balance;
        this.initialized = true;
    }

    // The list reads the flag as isExpanded and as expanded.
    public boolean isExpanded() {
        return expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    /**
     * The only writer of expanded; both getters above read this one field.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
