/*
 * Inflates or binds the input dialog's layout and holds its title, SignUpInputTextField and cancel
 * and add buttons. inflate always ends in bind, which looks the four views up by id in order. It
 * returns a binding only when every one is found and otherwise throws a NullPointerException
 * naming the first missing id. The root must be a LinearLayout, since bind casts it.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;

/**
 * Typed references to InputDialog's title, field and buttons.
 */
public final class InputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final SignUpInputTextField inputField;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnAdd;

    private InputBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull SignUpInputTextField inputField, @NonNull Button btnCancel, @NonNull Button btnAdd) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.inputField = inputField;
        this.btnCancel = btnCancel;
        this.btnAdd = btnAdd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // root stays the layout's own root because the inflater never attaches. When
        // attachToParent is true, it is added by hand, and a null parent then throws.
        View root = inflater.inflate(R.layout.input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the exception after the labelled block names
        // exactly the view that failed.
        int id = R.id.titleView;
        missingId:
        {
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) break missingId;
            id = R.id.inputField;
            // The lookup is typed by the variable, so a view under inputField that is not a
            // SignUpInputTextField fails with a ClassCastException rather than the missing-view
            // error.
            SignUpInputTextField inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) break missingId;
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) break missingId;
            id = R.id.btnAdd;
            Button btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) break missingId;
            // The root cast throws a ClassCastException if the layout root is not a LinearLayout.
            return new InputBinding((LinearLayout) rootView, titleView, inputField, btnCancel, btnAdd);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
