package account;

import com.evdatec.data.dto.api.authorisation.LoginResponse;
import com.evdatec.domain.model.account.AccountModel;
import com.evdatec.domain.model.account.CreditCard;
import com.evdatec.domain.model.account.UserInfo;
import com.evdatec.localstorage.sharedpreference.AppPreferences;

import java.util.List;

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

    default List<Vehicle> getVehicles() {
        return getAccount().getVehicles();
    }

    default String getUserId() {
        return getAccountId();
    }

    // The callers use these names too; each is the member above it under another name.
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
}
