/*
 * Holds a set of content links read from a JSON object, together with the base URL they belong to.
 * The constructor copies four required string members and up to three optional ones; if the JSON
 * is null, every link stays empty. equals and hashCode use the base URL and five of the links but
 * leave out both subscribe links, so two objects that differ only in those links are equal.
 */
package com.evdatec.domain.model.wordpress;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonObject;

import java.util.Objects;

public class WordPressContent {
    /**
     * These are the JSON key names. The constructor reads some members through these constants and
     * others through the same literal strings.
     */
    private static final String CONTACT_US = "contact_us";
    private static final String FAQ = "faq";
    private static final String PAY_A_FINE = "pay_a_fine";
    private static final String PRIVACY = "privacy";
    private static final String SUBSCRIBE_TO_NEWS = "subscribe_to_news";
    private static final String SUBSCRIBE_TO_OFFERS = "subscribe_to_offers";
    private static final String TERMS_CONDITIONS = "terms_conditions";
    private final String baseUrl;
    /**
     * Each link defaults to an empty string, and keeps it when the JSON is null or an optional
     * member is absent.
     */
    private String contactUsEndpoint = "";
    private String faqEndpoint = "";
    private String payAFineEndpoint = "";
    private String privacyPolicy = "";
    @SerializedName("subscribe_to_news")
    private String subscribeToNews = "";
    @SerializedName("subscribe_to_offers")
    private String subscribeToOffers = "";
    private String termsAndConditions = "";

    /**
     * baseUrl is stored as given and is never taken from the JSON.
     */
    public WordPressContent(String baseUrl, JsonObject json) {
        this.baseUrl = baseUrl;
        if (json != null) {
            // contact_us, faq, terms_conditions and privacy must be present: Gson's get returns
            // null for a missing member, and calling getAsString on that null throws
            // NullPointerException. A member that cannot be read as a string also makes
            // getAsString throw.
            this.contactUsEndpoint = json.get("contact_us").getAsString();
            this.faqEndpoint = json.get("faq").getAsString();
            this.termsAndConditions = json.get("terms_conditions").getAsString();
            this.privacyPolicy = json.get("privacy").getAsString();
            // Each optional member is checked with has first, so when it is absent the empty
            // default stays.
            if (json.has(SUBSCRIBE_TO_OFFERS)) {
                this.subscribeToOffers = json.get(SUBSCRIBE_TO_OFFERS).getAsString();
            }
            if (json.has("subscribe_to_news")) {
                this.subscribeToNews = json.get("subscribe_to_news").getAsString();
            }
            if (json.has(PAY_A_FINE)) {
                this.payAFineEndpoint = json.get(PAY_A_FINE).getAsString();
            }
        }
    }

    /**
     * Compares baseUrl and the contact, faq, terms, pay-a-fine and privacy links with
     * Objects.equals, so two nulls count as equal. subscribeToNews and subscribeToOffers are not
     * compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The check uses getClass rather than instanceof, so an instance of a subclass never
        // equals a plain WordPressContent.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        WordPressContent wordPressContent = (WordPressContent) obj;
        if (!Objects.equals(this.baseUrl, wordPressContent.baseUrl)) {
            return false;
        }
        if (!Objects.equals(this.contactUsEndpoint, wordPressContent.contactUsEndpoint)) {
            return false;
        }
        if (!Objects.equals(this.faqEndpoint, wordPressContent.faqEndpoint)) {
            return false;
        }
        if (!Objects.equals(this.termsAndConditions, wordPressContent.termsAndConditions)) {
            return false;
        }
        if (!Objects.equals(this.payAFineEndpoint, wordPressContent.payAFineEndpoint)) {
            return false;
        }
        return Objects.equals(this.privacyPolicy, wordPressContent.privacyPolicy);
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getContactUsEndpoint() {
        return this.contactUsEndpoint;
    }

    public String getFaqEndpoint() {
        return this.faqEndpoint;
    }

    public String getPayAFineEndpoint() {
        return this.payAFineEndpoint;
    }

    public String getPrivacyPolicy() {
        return this.privacyPolicy;
    }

    public String getSubscribeToNews() {
        return this.subscribeToNews;
    }

    public String getSubscribeToOffers() {
        return this.subscribeToOffers;
    }

    public String getTermsAndConditions() {
        return this.termsAndConditions;
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects give equal hashes. Each
     * step computes (previous + field hash) * 31, with null counted as 0. The result is b*31^5 +
     * c*31^4 + f*31^3 + t*31^2 + p*31 + payAFine; if every field hashed to 1 it would be 29583456.
     * int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        String baseUrl = this.baseUrl;
        int payAFineHash = 0;
        int baseUrlHash = (baseUrl != null ? baseUrl.hashCode() : 0) * 31;
        String contactUsEndpoint = this.contactUsEndpoint;
        int contactUsHash = (baseUrlHash + (contactUsEndpoint != null ? contactUsEndpoint.hashCode() : 0)) * 31;
        String faqEndpoint = this.faqEndpoint;
        int faqHash = (contactUsHash + (faqEndpoint != null ? faqEndpoint.hashCode() : 0)) * 31;
        String termsAndConditions = this.termsAndConditions;
        int termsHash = (faqHash + (termsAndConditions != null ? termsAndConditions.hashCode() : 0)) * 31;
        String privacyPolicy = this.privacyPolicy;
        int privacyHash = (termsHash + (privacyPolicy != null ? privacyPolicy.hashCode() : 0)) * 31;
        String payAFineEndpoint = this.payAFineEndpoint;
        // payAFine is added last, without a further multiply by 31.
        if (payAFineEndpoint != null) {
            payAFineHash = payAFineEndpoint.hashCode();
        }
        return privacyHash + payAFineHash;
    }
}
