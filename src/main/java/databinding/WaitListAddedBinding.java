/*
 * Inflates or binds the waiting-list confirmation layout and holds its message text and two
 * buttons. Both inflate methods end in bind, which finds the message, bDone and rPreferences in
 * that order. It returns a binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first id it did not find. The root must be a LinearLayout,
 * because bind casts it.
 */
package databinding;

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
 * View binding for wait_list_added.xml: the waiting-list confirmation.
 */
public final class WaitListAddedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final Button bDone;
    @NonNull
    public final Button rPreferences;

    private WaitListAddedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage, @NonNull Button bDone, @NonNull Button rPreferences) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.bDone = bDone;
        this.rPreferences = rPreferences;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaitListAddedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the layout file are not applied and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaitListAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the layout's own root for bind; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.wait_list_added, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaitListAddedBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so a break out of the block reports the right missing
        // view.
        int id = R.id.tvMessage;
        missingId:
        {
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) break missingId;
            id = R.id.bDone;
            Button bDone = ViewBindings.findChildViewById(rootView, id);
            if (bDone == null) break missingId;
            id = R.id.rPreferences;
            Button rPreferences = ViewBindings.findChildViewById(rootView, id);
            if (rPreferences == null) break missingId;
            // The cast throws a ClassCastException if the root is not a LinearLayout.
            return new WaitListAddedBinding((LinearLayout) rootView, tvMessage, bDone, rPreferences);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
