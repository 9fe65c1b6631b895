/*
 * Binds the policy screen's toolbar, WebView and ProgressBar beneath a LinearLayout root. Both
 * inflate overloads funnel into bind. bind resolves the three views in the order toolbar, webView,
 * loading and throws at the first one absent, naming it in the message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.webkit.WebView;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the policy page: its toolbar, the web view with the policy text and the loader.
 */
public final class PolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final WebView webView;
    @NonNull
    public final ProgressBar loading;

    private PolicyBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull WebView webView, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params come from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; with attachToRoot false the inflater hands back
        // the policy root that bind expects.
        View root = inflater.inflate(R.layout.policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PolicyBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the throw below reports the exact missing view; with
        // toolbar and webView present but loading absent, the message names R.id.loading.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;
            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) break missingId;
            // The root must be a LinearLayout; the cast throws otherwise.
            return new PolicyBinding((LinearLayout) rootView, toolbar, webView, loading);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
