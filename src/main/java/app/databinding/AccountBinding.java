/*
 * Holds typed references to the Account screen's views so code can reach them without repeated id
 * lookups. The static inflate methods build the view tree from the account layout and hand its
 * root to bind. bind finds every required child view by id and throws NullPointerException naming
 * the first one that is absent. A successful bind yields an instance whose fields never change.
 * getRoot returns the ScrollView at the top of the tree, which callers attach or display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.ui.accountpage.AccountItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The Account tab: its rows, the sign-in and sign-out buttons and the app version.
 */
public final class AccountBinding implements ViewBinding {
    /**
     * bind casts the layout's root to ScrollView, and getRoot returns it with that type.
     */
    @NonNull
    private final ScrollView rootView;
    /**
     * Every public view field here is final and non-null, because bind builds an instance only
     * after finding all of them.
     */
    @NonNull
    public final TextView notificationView;
    @NonNull
    public final LinearLayout accountInfoContainer;
    @NonNull
    public final LinearLayout accountItemsContainer;
    @NonNull
    public final AccountItemView profileItem;
    @NonNull
    public final AccountItemView activityItem;
    /**
     * The name matches the id R.id.activitesDivider, which bind looks up with exactly this
     * spelling.
     */
    @NonNull
    public final View activitesDivider;
    @NonNull
    public final AccountItemView vehiclesItem;
    @NonNull
    public final AccountItemView qrCodeItem;
    @NonNull
    public final AccountItemView creditCardsItem;
    @NonNull
    public final AccountItemView preferencesItem;
    @NonNull
    public final LinearLayout promotionsContainer;
    @NonNull
    public final AccountItemView promotionsItem;
    @NonNull
    public final AccountItemView faqItem;
    @NonNull
    public final AccountItemView contactUsItem;
    @NonNull
    public final AccountItemView termsItem;
    @NonNull
    public final AccountItemView privacyPolicyItem;
    @NonNull
    public final AccountItemView notificationSettingsItem;
    @NonNull
    public final AccountItemView marketingItem;
    @NonNull
    public final LinearLayout loginButtonContainer;
    @NonNull
    public final PrimaryButton signInButton;
    @NonNull
    public final View signOutBorder;
    /**
     * This is an AccountItemView like the rows above, not a button class. The assignment in bind
     * casts the found view to this type, so a view of another class under this id fails there with
     * ClassCastException.
     */
    @NonNull
    public final AccountItemView signOutButton;
    @NonNull
    public final TextView appVersionText;

    /**
     * Private, so instances come only from bind, which supplies each view after checking it is
     * non-null. The views are stored as given, in the order bind looks them up.
     */
    private AccountBinding(@NonNull ScrollView rootView, @NonNull TextView notificationView, @NonNull LinearLayout accountInfoContainer, @NonNull LinearLayout accountItemsContainer, @NonNull AccountItemView profileItem, @NonNull AccountItemView activityItem, @NonNull View activitesDivider, @NonNull AccountItemView vehiclesItem, @NonNull AccountItemView qrCodeItem, @NonNull AccountItemView creditCardsItem, @NonNull AccountItemView preferencesItem, @NonNull LinearLayout promotionsContainer, @NonNull AccountItemView promotionsItem, @NonNull AccountItemView faqItem, @NonNull AccountItemView contactUsItem, @NonNull AccountItemView termsItem, @NonNull AccountItemView privacyPolicyItem, @NonNull AccountItemView notificationSettingsItem, @NonNull AccountItemView marketingItem, @NonNull LinearLayout loginButtonContainer, @NonNull PrimaryButton signInButton, @NonNull View signOutBorder, @NonNull AccountItemView signOutButton, @NonNull TextView appVersionText) {
        this.rootView = rootView;
        this.notificationView = notificationView;
        this.accountInfoContainer = accountInfoContainer;
        this.accountItemsContainer = accountItemsContainer;
        this.profileItem = profileItem;
        this.activityItem = activityItem;
        this.activitesDivider = activitesDivider;
        this.vehiclesItem = vehiclesItem;
        this.qrCodeItem = qrCodeItem;
        this.creditCardsItem = creditCardsItem;
        this.preferencesItem = preferencesItem;
        this.promotionsContainer = promotionsContainer;
        this.promotionsItem = promotionsItem;
        this.faqItem = faqItem;
        this.contactUsItem = contactUsItem;
        this.termsItem = termsItem;
        this.privacyPolicyItem = privacyPolicyItem;
        this.notificationSettingsItem = notificationSettingsItem;
        this.marketingItem = marketingItem;
        this.loginButtonContainer = loginButtonContainer;
        this.signInButton = signInButton;
        this.signOutBorder = signOutBorder;
        this.signOutButton = signOutButton;
        this.appVersionText = appVersionText;
    }

    /**
     * Narrows ViewBinding's View return type to the ScrollView that bind received.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout attributes from XML are therefore not turned into
     * layout params until the root is added to a container that sets them.
     */
    @NonNull
    public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies the root's layout params here. Attaching is left to
        // the step below.
        View root = inflater.inflate(R.layout.account, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order and builds the binding once all
     * are found. The labeled block is left by break at the first miss, and id still holds that
     * view's id. Example: if activityItem is absent, the notificationView through profileItem
     * lookups pass, id becomes R.id.activityItem, the lookup returns null, and the exception names
     * that id.
     */
    @NonNull
    public static AccountBinding bind(@NonNull View rootView) {
        // Starting with the first lookup's id means the error path always holds the id of the
        // lookup that failed.
        int id = R.id.notificationView;
        missingId:
        {
            TextView notificationView = ViewBindings.findChildViewById(rootView, id);
            if (notificationView == null) break missingId;
            id = R.id.accountInfoContainer;
            LinearLayout accountInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoContainer == null) break missingId;
            id = R.id.accountItemsContainer;
            LinearLayout accountItemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (accountItemsContainer == null) break missingId;
            id = R.id.profileItem;
            AccountItemView profileItem = ViewBindings.findChildViewById(rootView, id);
            if (profileItem == null) break missingId;
            id = R.id.activityItem;
            AccountItemView activityItem = ViewBindings.findChildViewById(rootView, id);
            if (activityItem == null) break missingId;
            id = R.id.activitesDivider;
            View activitesDivider = ViewBindings.findChildViewById(rootView, id);
            if (activitesDivider == null) break missingId;
            id = R.id.vehiclesItem;
            AccountItemView vehiclesItem = ViewBindings.findChildViewById(rootView, id);
            if (vehiclesItem == null) break missingId;
            id = R.id.qrCodeItem;
            AccountItemView qrCodeItem = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeItem == null) break missingId;
            id = R.id.creditCardsItem;
            AccountItemView creditCardsItem = ViewBindings.findChildViewById(rootView, id);
            if (creditCardsItem == null) break missingId;
            id = R.id.preferencesItem;
            AccountItemView preferencesItem = ViewBindings.findChildViewById(rootView, id);
            if (preferencesItem == null) break missingId;
            id = R.id.promotionsContainer;
            LinearLayout promotionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (promotionsContainer == null) break missingId;
            id = R.id.promotionsItem;
            AccountItemView promotionsItem = ViewBindings.findChildViewById(rootView, id);
            if (promotionsItem == null) break missingId;
            id = R.id.faqItem;
            AccountItemView faqItem = ViewBindings.findChildViewById(rootView, id);
            if (faqItem == null) break missingId;
            id = R.id.contactUsItem;
            AccountItemView contactUsItem = ViewBindings.findChildViewById(rootView, id);
            if (contactUsItem == null) break missingId;
            id = R.id.termsItem;
            AccountItemView termsItem = ViewBindings.findChildViewById(rootView, id);
            if (termsItem == null) break missingId;
            id = R.id.privacyPolicyItem;
            AccountItemView privacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyItem == null) break missingId;
            id = R.id.notificationSettingsItem;
            AccountItemView notificationSettingsItem = ViewBindings.findChildViewById(rootView, id);
            if (notificationSettingsItem == null) break missingId;
            id = R.id.marketingItem;
            AccountItemView marketingItem = ViewBindings.findChildViewById(rootView, id);
            if (marketingItem == null) break missingId;
            id = R.id.loginButtonContainer;
            LinearLayout loginButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (loginButtonContainer == null) break missingId;
            id = R.id.signInButton;
            PrimaryButton signInButton = ViewBindings.findChildViewById(rootView, id);
            if (signInButton == null) break missingId;
            id = R.id.signOutBorder;
            View signOutBorder = ViewBindings.findChildViewById(rootView, id);
            if (signOutBorder == null) break missingId;
            id = R.id.signOutButton;
            AccountItemView signOutButton = ViewBindings.findChildViewById(rootView, id);
            if (signOutButton == null) break missingId;
            id = R.id.appVersionText;
            TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
            if (appVersionText == null) break missingId;
            // The root is cast to ScrollView. A different root type throws ClassCastException even
            // when every child view is found.
            return new AccountBinding((ScrollView) rootView, notificationView, accountInfoContainer, accountItemsContainer, profileItem, activityItem, activitesDivider, vehiclesItem, qrCodeItem, creditCardsItem, preferencesItem, promotionsContainer, promotionsItem, faqItem, contactUsItem, termsItem, privacyPolicyItem, notificationSettingsItem, marketingItem, loginButtonContainer, signInButton, signOutBorder, signOutButton, appVersionText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
