/*
 * Keeps the account verification layout's root and its two required child views in final fields,
 * so they are looked up once. The one-argument inflate delegates to the three-argument one, which
 * inflates and then passes the root to bind. bind can also be called directly on a root inflated
 * elsewhere. It either finds every view or throws, so a returned binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the account verification step: its toolbar and the button that goes on to login.
 */
public final class AccountVerificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final PrimaryButton continueButton;

    private AccountVerificationBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull PrimaryButton continueButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.continueButton = continueButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent as false here makes inflate return the layout's own root instead
        // of the parent. The parent still supplies layout params, and attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.account_verification, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountVerificationBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so the exception after the block names
        // the first view that was absent.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.continueButton;
            PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) break missingId;
            // Reached only when both lookups succeeded; the cast requires the supplied root to be
            // a LinearLayout.
            return new AccountVerificationBinding((LinearLayout) rootView, toolbar, continueButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
