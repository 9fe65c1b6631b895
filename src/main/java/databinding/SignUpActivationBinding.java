/*
 * Holds typed references to three views of the activation screen, found under its root by id.
 * Either inflate overload creates the layout and passes the root to bind. bind accepts a root of
 * any View class, since the field is typed View and no cast is made. A missing id makes bind throw
 * an exception naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

/**
 * The account activation screen: toolbar, the message naming the account's e-mail, and login.
 */
public final class SignUpActivationBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button loginButton;

    private SignUpActivationBinding(@NonNull View rootView, @NonNull IndigoToolbar toolbar, @NonNull TextView messageText, @NonNull Button loginButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.messageText = messageText;
        this.loginButton = loginButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SignUpActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignUpActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps root as the return value for bind.
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(R.layout.sign_up_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignUpActivationBinding bind(@NonNull View rootView) {
        // Nested checks do the work of a labelled block: each success moves id on, and any null
        // falls through to the throw with id still on the failed lookup. For example, the message
        // names loginButton when only it is absent.
        int id = R.id.toolbar;
        IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText != null) {
                id = R.id.loginButton;
                Button loginButton = ViewBindings.findChildViewById(rootView, id);
                if (loginButton != null) {
                    return new SignUpActivationBinding(rootView, toolbar, messageText, loginButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
