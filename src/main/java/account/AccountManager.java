package account;

import com.evdatec.data.dto.api.authorisation.LoginResponse;
import com.evdatec.domain.model.account.AccountDetails;
import com.evdatec.domain.model.account.Address;
import com.evdatec.domain.model.account.AccountModel;
import com.evdatec.domain.model.account.CreditCard;
import com.evdatec.domain.model.account.SignUpData;
import com.evdatec.domain.model.account.Promotion;
import com.evdatec.domain.model.account.UserInfo;
import com.evdatec.localstorage.sharedpreference.AppPreferences;

import java.util.HashMap;
import java.util.List;
import com.evdatec.domain.model.account.PaymentMethod;
import com.evdatec.instant.canada.helper.ReservationHelper;
import java.util.Map;

import app.data.ExtendDetails;

import vehicle.Vehicle;

/**
 * The signed-in account: its session, its profile and its language.
 */
public interface AccountManager {
    String getToken();

    UserInfo getUserInfo();

    String getIsoLangCode();

    String getLanguage();

    void setAuthenticated(boolean authenticated);

    boolean isLoggedIn();

    void setSessionActive(boolean active);

    AccountModel getAccount();

    void setAccount(AccountModel account);

    String getAccountId();

    void updateAccount(AccountModel account, AppPreferences preferences);

    boolean isValid(AccountModel account);

    void saveLoginResponse(LoginResponse loginResponse);

    String getCountry();

    void clear();

    List<CreditCard> getCreditCards();

    /**
     * What a sign-up collects before the account exists.
     */
    AccountDetails getAccountDetails();

    default Address getBillingAddress() {
        return getUserInfo().getBillingAddress();
    }

    default Address getDeliveryAddress() {
        return getUserInfo().getDeliveryAddress();
    }

    default boolean hasDeliveryAddress() {
        return getDeliveryAddress() != null;
    }

    // The pass preview reads the billing and delivery addresses and the default card under these names.
    default Address getAddress() {
        return getBillingAddress();
    }

    default Address getShippingAddress() {
        return getDeliveryAddress();
    }

    default PaymentMethod getDefaultPaymentMethod() {
        return getPaymentMethod();
    }

    /** Whether the profile has the name and e-mail that a pass is bought under. */
    default boolean isAccountComplete() {
        UserInfo user = getUserInfo();
        return !user.getFirstName().isEmpty() && !user.getLastName().isEmpty() && !user.getEmail().isEmpty();
    }

    default boolean hasAccount() {
        return isLoggedIn();
    }

    default String getTitle() {
        return getUserInfo().getTitle();
    }

    default String getGender() {
        return getUserInfo().getGender();
    }

    default String getDateOfBirth() {
        return getUserInfo().getDateOfBirth();
    }

    default String getNationality() {
        return getUserInfo().getNationality();
    }

    default List<Promotion> getPromotions() {
        return getAccount().getPromotions();
    }

    /**
     * A received account replaces the stored one only when it is valid.
     */
    default boolean shouldUpdateAccount(AccountModel account) {
        return isValid(account);
    }

    default List<Vehicle> getVehicles() {
        return getAccount().getVehicles();
    }

    default String getUserId() {
        return getAccountId();
    }

    // The callers use these names too; each is the member above it under another name.
    boolean isNotificationEnabled();

    void setNotificationEnabled(boolean enabled);

    boolean isLoading();

    void setLoading(boolean loading);

    default UserInfo getUser() {
        return getUserInfo();
    }

    default String getSessionToken() {
        return getToken();
    }

    default String accountToken() {
        return getToken();
    }

    default boolean isAccountLoggedIn() {
        return isLoggedIn();
    }

    // The calendar's rate request reads the session under these names.
    default boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    default String authToken() {
        return getToken();
    }

    default String userId() {
        return getUserId();
    }

    default String getCountryCode() {
        return getCountry();
    }

    default UserInfo getUserInfoProvider() {
        return getUserInfo();
    }

    // The ticket screen reads the session's payment state under these names; ReservationHelper holds it.
    default String getSessionId() {
        return getAccountId();
    }

    default boolean isGPayEnabled() {
        return ReservationHelper.INSTANCE.isGPayAvailable();
    }

    default void setGPayAvailable(boolean available) {
        ReservationHelper.INSTANCE.setGPayAvailable(available);
    }

    default PaymentMethod getPaymentMethod() {
        return ReservationHelper.INSTANCE.getDefaultPaymentMethod();
    }

    default void setCreditCards(List<CreditCard> creditCards) {
        ReservationHelper.INSTANCE.setupPaymentMethods(creditCards);
    }

    default void clearCreditCards() {
        ReservationHelper.INSTANCE.setupEmptyPaymentMethods();
    }

    default boolean hasCreditCards() {
        return !getCreditCards().isEmpty();
    }

    // The promo code screens read the account under these names.
    default AccountModel getAccountModel() {
        return getAccount();
    }

    default Map<String, String> getAccountData() {
        return getAnalyticsParams();
    }

    // The pass products screen reads the user and the vehicles to park under these names.
    default UserInfo userInfo() {
        return getUserInfo();
    }

    default List<Vehicle> parkingVehicles() {
        return getVehicles();
    }

    default String getUsername() {
        return getEmail();
    }

    default String getEmail() {
        return getUserInfo().getEmail();
    }

    /** Whether the fetched account differs from the one stored. */
    default boolean isAccountChanged(AccountModel fetched) {
        return !fetched.equals(getAccount());
    }

    default String selectedCountry() {
        return getCountry();
    }

    default void clearAccount() {
        clear();
    }

    /** The account's cards, and Google Pay where the device has it, as the purchase screen offers them. */
    default List<PaymentMethod> getSavedPaymentMethods() {
        setCreditCards(getCreditCards());
        return ReservationHelper.INSTANCE.getPaymentMethods();
    }

    /** Whether a purchase asks which of the account's vehicles it is for. */
    default boolean hasVehicleSelection() {
        return !getVehicles().isEmpty();
    }

    default boolean hasAddress() {
        Address address = getAddress();
        return address != null && address.getAddressLine1() != null && !address.getAddressLine1().isEmpty();
    }

    /** A company account is registered with a company's document (CNPJ). */
    default boolean isCompanyAccount() {
        return "CNPJ".equals(getUserInfo().getDocumentType());
    }

    default String getAccessToken() {
        return getToken();
    }

    default String getLanguageCode() {
        return getIsoLangCode();
    }

    default AccountModel getCurrentAccount() {
        return getAccount();
    }

    default void saveAccount(AccountModel account, AppPreferences preferences) {
        updateAccount(account, preferences);
    }

    /** The reservation history that was last fetched, kept for this run. */
    void saveHistory(List<ExtendDetails> history);

    List<ExtendDetails> getCachedReservations();

    /** Who logs an analytics event: the account and its country. */
    default Map<String, String> getAnalyticsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("account_id", getAccountId());
        params.put("country", getCountry());
        return params;
    }

    // The map screens ask for the same parameters under these names.
    default Map<String, String> getAnalyticsParameters() {
        return getAnalyticsParams();
    }

    default Map<String, String> getSelectedProduct() {
        return getAnalyticsParams();
    }

    default Map<String, String> getAnalyticsUserData() {
        return getAnalyticsParams();
    }

    /** The sales channel that rate requests name: this app. */
    default String getChannelId() {
        return "Android";
    }

    default String getAccountNumber() {
        return getAccountId();
    }

    /** The account's contact in the customer service, which is the account itself. */
    default String getContactId() {
        return getAccountId();
    }

    SignUpData getSignUpData();

    void clearSignUpData();

    /** A sign-up has been started: its e-mail address is kept. */
    default boolean hasPendingAccount() {
        return !getSignUpData().getUserInfo().getEmail().isEmpty();
    }

    default boolean isAccountActive() {
        return isLoggedIn();
    }

    /** The account's region, as the login request sends it. */
    default String getRegion() {
        return getCountry();
    }

    default boolean hasVehicles() {
        return !getVehicles().isEmpty();
    }

    default List<CreditCard> getPaymentMethods() {
        return getCreditCards();
    }

    default boolean hasPaymentMethods() {
        return !getPaymentMethods().isEmpty();
    }

    default AccountModel getSession() {
        return getAccount();
    }
}
