/*
 * Holds typed references to a preference row's label and switch, found by id under a parent view.
 * inflate adds the layout's views straight into the parent and then bind looks both up there, so
 * the binding's root is the caller's parent rather than a view of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * One preference: its label and its switch.
 */
public final class ItemAccountPreferencesBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView item;
    @NonNull
    public final Switch switchButton;

    private ItemAccountPreferencesBinding(@NonNull View rootView, @NonNull TextView item, @NonNull Switch switchButton) {
        this.rootView = rootView;
        this.item = item;
        this.switchButton = switchButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout's root is a merge tag: its views go straight into the parent, which is the root.
     */
    @NonNull
    public static ItemAccountPreferencesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument call attaches to parent, which a merge layout needs, so parent must not
        // be null here.
        inflater.inflate(R.layout.item_account_preferences, parent);
        return bind(parent);
    }

    @NonNull
    public static ItemAccountPreferencesBinding bind(@NonNull View rootView) {
        int id = R.id.item;
        // id always holds the id being tried, so when a lookup returns null the break reaches the
        // throw with that view's id in the message.
        missingId:
        {
            TextView item = ViewBindings.findChildViewById(rootView, id);
            if (item == null) break missingId;
            id = R.id.switchButton;
            Switch switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) break missingId;
            return new ItemAccountPreferencesBinding(rootView, item, switchButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
