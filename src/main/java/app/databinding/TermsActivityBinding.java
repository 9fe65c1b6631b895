/*
 * Gives typed access to the views of the terms_activity layout. Either inflate overload builds the
 * layout and passes its root to bind. bind finds the six required children by id and stores them,
 * with the root, in final fields. bind can also be called on a root that is already inflated.
 * getRoot hands back that root so it can become a screen's content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the pass terms page: its toolbar, the web view with the terms, the loader and the accept and decline buttons.
 */
public final class TermsActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final WebView termsWebView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final LinearLayout actionButtonsContainer;
    @NonNull
    public final SecondaryButton declineButton;
    @NonNull
    public final PrimaryButton acceptButton;

    /**
     * Private, so every instance comes from bind after each required view has been found.
     */
    private TermsActivityBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull WebView termsWebView, @NonNull ProgressBar loadingView, @NonNull LinearLayout actionButtonsContainer, @NonNull SecondaryButton declineButton, @NonNull PrimaryButton acceptButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.termsWebView = termsWebView;
        this.loadingView = loadingView;
        this.actionButtonsContainer = actionButtonsContainer;
        this.declineButton = declineButton;
        this.acceptButton = acceptButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TermsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself. parent only supplies layout params, and the
        // value returned is the inflated view rather than parent. When attachToParent is true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.terms_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermsActivityBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. When a lookup returns null, break leaves the
        // labeled block and the exception names that first missing view. For example, if
        // loadingView is absent, the message names loadingView even though toolbar and
        // termsWebView were found.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.termsWebView;
            WebView termsWebView = ViewBindings.findChildViewById(rootView, id);
            if (termsWebView == null) break missingId;
            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            id = R.id.actionButtonsContainer;
            LinearLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonsContainer == null) break missingId;
            id = R.id.declineButton;
            SecondaryButton declineButton = ViewBindings.findChildViewById(rootView, id);
            if (declineButton == null) break missingId;
            id = R.id.acceptButton;
            PrimaryButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) break missingId;
            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            return new TermsActivityBinding((LinearLayout) rootView, toolbar, termsWebView, loadingView, actionButtonsContainer, declineButton, acceptButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
