/*
 * Finds the preferences layout's root and eight named child views and stores them in final fields
 * for an activity to use. Both inflate overloads end in bind, which walks the IDs in a fixed order
 * and stops at the first one missing. The root is reachable only through getRoot, typed as
 * LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.ui.accountpage.accountpreferences.AccountPreferencesItemView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The preferences screen: toolbar, the notification, fingerprint and home-page switches, progress and the snackbar host.
 */
public final class ActivityAccountPreferencesBinding implements ViewBinding {
    /**
     * Private and returned by getRoot. bind casts the supplied root to LinearLayout, so a root of
     * any other class fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final FrameLayout snackbarHost;
    @NonNull
    public final AccountPreferencesItemView preferenceNotification;
    /**
     * Typed only as View, so any view class carrying this ID satisfies bind; the same holds for
     * the other shadow field.
     */
    @NonNull
    public final View preferenceBiometricAuthShadow;
    @NonNull
    public final AccountPreferencesItemView preferenceBiometricAuth;
    @NonNull
    public final View preferenceMyAccountPassAsHomePageShadow;
    @NonNull
    public final AccountPreferencesItemView preferenceMyAccountPassAsHomePage;
    @NonNull
    public final ProgressBar progressBar;

    private ActivityAccountPreferencesBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull FrameLayout snackbarHost, @NonNull AccountPreferencesItemView preferenceNotification, @NonNull View preferenceBiometricAuthShadow, @NonNull AccountPreferencesItemView preferenceBiometricAuth, @NonNull View preferenceMyAccountPassAsHomePageShadow, @NonNull AccountPreferencesItemView preferenceMyAccountPassAsHomePage, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.snackbarHost = snackbarHost;
        this.preferenceNotification = preferenceNotification;
        this.preferenceBiometricAuthShadow = preferenceBiometricAuthShadow;
        this.preferenceBiometricAuth = preferenceBiometricAuth;
        this.preferenceMyAccountPassAsHomePageShadow = preferenceMyAccountPassAsHomePageShadow;
        this.preferenceMyAccountPassAsHomePage = preferenceMyAccountPassAsHomePage;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and is not attached. The
        // caller adds it, for example through setContentView(binding.getRoot()).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout root rather than the parent; attaching, when
        // asked for, happens next.
        View root = inflater.inflate(R.layout.activity_account_preferences, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here, since the parent is used without
            // a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountPreferencesBinding bind(@NonNull View rootView) {
        // Example: if toolbar, snackbarHost and preferenceNotification are found but
        // preferenceBiometricAuthShadow is not, id was set to R.id.preferenceBiometricAuthShadow
        // just before the failed lookup. The exception therefore ends with that view's resource
        // name.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.snackbarHost;
            FrameLayout snackbarHost = ViewBindings.findChildViewById(rootView, id);
            if (snackbarHost == null) break missingId;
            id = R.id.preferenceNotification;
            AccountPreferencesItemView preferenceNotification = ViewBindings.findChildViewById(rootView, id);
            if (preferenceNotification == null) break missingId;
            id = R.id.preferenceBiometricAuthShadow;
            View preferenceBiometricAuthShadow = ViewBindings.findChildViewById(rootView, id);
            if (preferenceBiometricAuthShadow == null) break missingId;
            id = R.id.preferenceBiometricAuth;
            AccountPreferencesItemView preferenceBiometricAuth = ViewBindings.findChildViewById(rootView, id);
            if (preferenceBiometricAuth == null) break missingId;
            id = R.id.preferenceMyAccountPassAsHomePageShadow;
            View preferenceMyAccountPassAsHomePageShadow = ViewBindings.findChildViewById(rootView, id);
            if (preferenceMyAccountPassAsHomePageShadow == null) break missingId;
            id = R.id.preferenceMyAccountPassAsHomePage;
            AccountPreferencesItemView preferenceMyAccountPassAsHomePage = ViewBindings.findChildViewById(rootView, id);
            if (preferenceMyAccountPassAsHomePage == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            // Only reached when all eight lookups returned non-null. Several parameters share a
            // type, so swapping two of them would still compile and put the wrong view in a field.
            return new ActivityAccountPreferencesBinding((LinearLayout) rootView, toolbar, snackbarHost, preferenceNotification, preferenceBiometricAuthShadow, preferenceBiometricAuth, preferenceMyAccountPassAsHomePageShadow, preferenceMyAccountPassAsHomePage, progressBar);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        // The failure is a plain NullPointerException, so a caller that wants to catch it must
        // catch that class.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
