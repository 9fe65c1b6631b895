/*
 * Inflates or binds the message dialog's layout and holds its title, message text and negative and
 * positive buttons. inflate always ends in bind, which looks the four views up by id in a fixed
 * order. It returns a binding only when all are found; otherwise it throws a NullPointerException
 * naming the first id that was not found. The root has to be a LinearLayout, since bind casts it.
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

/**
 * Typed references to MessageDialog's title, message and buttons.
 */
public final class MessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final Button btnNegative;
    @NonNull
    public final Button btnPositive;

    private MessageBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView messageView, @NonNull Button btnNegative, @NonNull Button btnPositive) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so root is the layout's own root, as bind needs. When
        // attachToParent is true, the view is attached by hand, and a null parent then throws.
        View root = inflater.inflate(R.layout.message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageBinding bind(@NonNull View rootView) {
        // id always names the current lookup, so leaving the labelled block early reports the view
        // that was absent.
        int id = R.id.titleView;
        missingId:
        {
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) break missingId;
            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) break missingId;
            id = R.id.btnNegative;
            Button btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) break missingId;
            id = R.id.btnPositive;
            Button btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) break missingId;
            // The root cast throws a ClassCastException if the layout root is not a LinearLayout.
            return new MessageBinding((LinearLayout) rootView, titleView, messageView, btnNegative, btnPositive);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
