/*
 * Binds the add-card layout's views to typed fields, found once when the binding is made. inflate
 * builds the layout and hands its root to bind. bind looks up the toolbar and then the card form
 * container, and throws, naming the missing id, if either is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

/**
 * The add-card screen: toolbar, and the container of the card processor's form.
 */
public final class AccountAddCreditCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View contentLayout;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final FrameLayout cardFormContainer;

    private AccountAddCreditCardBinding(@NonNull View rootView, @NonNull IndigoToolbar toolbar, @NonNull FrameLayout cardFormContainer) {
        this.rootView = rootView;
        // contentLayout is the root view itself, not a separate child.
        this.contentLayout = rootView;
        this.toolbar = toolbar;
        this.cardFormContainer = cardFormContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountAddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountAddCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here. The root is attached by the addView below,
        // and only when attachToParent is true, in which case a non-null parent is required.
        View root = inflater.inflate(R.layout.account_add_credit_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountAddCreditCardBinding bind(@NonNull View rootView) {
        int id = R.id.toolbar;
        IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.cardFormContainer;
            FrameLayout cardFormContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardFormContainer != null) {
                return new AccountAddCreditCardBinding(rootView, toolbar, cardFormContainer);
            }
        }
        // id still holds the last id looked up, so the message names the missing view. For
        // example, it names cardFormContainer when only the toolbar was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
