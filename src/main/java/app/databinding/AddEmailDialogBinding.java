/*
 * Resolves the e-mail input field and its two buttons in add_email_dialog into one object rooted
 * at a LinearLayout. The only inflate method takes a parent and an attach flag and passes the new
 * tree to bind, which also accepts an already inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;

/**
 * Views of the instant app's e-mail dialog (add_email_dialog): the field and its two buttons.
 */
public final class AddEmailDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SignUpInputTextField sitfAddEmail;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;

    private AddEmailDialogBinding(@NonNull LinearLayout rootView, @NonNull SignUpInputTextField sitfAddEmail, @NonNull Button firstButton, @NonNull Button secondButton) {
        this.rootView = rootView;
        this.sitfAddEmail = sitfAddEmail;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddEmailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; the flag is honoured by addView below, so
        // attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.add_email_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddEmailDialogBinding bind(@NonNull View rootView) {
        // Lookups run in field order, sitfAddEmail first, and stop at the first miss; id then
        // holds that view's id for the exception message.
        int id = R.id.sitfAddEmail;
        missingId:
        {
            SignUpInputTextField sitfAddEmail = ViewBindings.findChildViewById(rootView, id);
            if (sitfAddEmail == null) break missingId;
            id = R.id.firstButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;
            id = R.id.secondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;
            // Reached only when all three lookups found a view; the cast fails with
            // ClassCastException for a root that is not a LinearLayout.
            return new AddEmailDialogBinding((LinearLayout) rootView, sitfAddEmail, firstButton, secondButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
