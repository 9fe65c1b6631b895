/*
 * Binds a layout's root and two required child views, storing the root as a plain View without any
 * cast. Both inflate overloads end in bind, which uses nested null checks instead of a labeled
 * block but reports a missing view the same way as the other bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

/**
 * The password reset screen: toolbar, and the identity provider's reset page.
 */
public final class ActivityResetPasswordV3Binding implements ViewBinding {
    /**
     * Typed View, so getRoot returns View and bind accepts a root of any class.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final WebView webView;

    private ActivityResetPasswordV3Binding(@NonNull View rootView, @NonNull IndigoToolbar toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResetPasswordV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResetPasswordV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_reset_password_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResetPasswordV3Binding bind(@NonNull View rootView) {
        // id is updated before the second lookup. If toolbar is absent, webView is never searched
        // for and the message names toolbar.
        int id = R.id.toolbar;
        IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                return new ActivityResetPasswordV3Binding(rootView, toolbar, webView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
