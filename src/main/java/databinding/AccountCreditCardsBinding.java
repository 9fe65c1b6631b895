/*
 * Binds the credit-card list layout's views to typed fields: a toolbar, the list, an empty-state
 * text, a progress bar and an add-card button. inflate builds the layout and hands its root to
 * bind. bind finds the five views in order and throws on the first one missing, so a binding never
 * holds a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The account's credit cards: list, empty state, progress and the add-card button.
 */
public final class AccountCreditCardsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyStateView;
    @NonNull
    public final ProgressBar accountCreditCardsProgressbar;
    @NonNull
    public final Button addCardButton;

    private AccountCreditCardsBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull RecyclerView recyclerView, @NonNull TextView emptyStateView, @NonNull ProgressBar accountCreditCardsProgressbar, @NonNull Button addCardButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.emptyStateView = emptyStateView;
        this.accountCreditCardsProgressbar = accountCreditCardsProgressbar;
        this.addCardButton = addCardButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountCreditCardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountCreditCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, but the root is attached only by the addView below when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.account_credit_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountCreditCardsBinding bind(@NonNull View rootView) {
        int id = R.id.toolbar;
        // Each lookup sets id first, and a null result breaks out to the throw, where id names the
        // missing view. For example, it is R.id.emptyStateView when the toolbar and the list were
        // found.
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.emptyStateView;
            TextView emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) break missingId;
            id = R.id.accountCreditCardsProgressbar;
            ProgressBar accountCreditCardsProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (accountCreditCardsProgressbar == null) break missingId;
            id = R.id.addCardButton;
            Button addCardButton = ViewBindings.findChildViewById(rootView, id);
            if (addCardButton == null) break missingId;
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new AccountCreditCardsBinding((LinearLayout) rootView, toolbar, recyclerView, emptyStateView, accountCreditCardsProgressbar, addCardButton);
        }
        // Reached only when a lookup came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
