/*
 * Binds an event_item row: five TextViews under a LinearLayout root, for the event name, date,
 * location, rate name and amount. Either inflate overload hands the tree to bind, which fetches
 * the five ids in a fixed order and builds the binding only when every one is found, so each
 * public field is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for event_item.xml.
 */
public final class EventItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView eventNameText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView rateNameText;
    @NonNull
    public final TextView amountText;

    /**
     * Arguments follow the order of bind's lookups; all are TextViews, so swapping two would
     * compile and bind the wrong views without any error.
     */
    private EventItemBinding(@NonNull LinearLayout rootView, @NonNull TextView eventNameText, @NonNull TextView dateText, @NonNull TextView locationText, @NonNull TextView rateNameText, @NonNull TextView amountText) {
        this.rootView = rootView;
        this.eventNameText = eventNameText;
        this.dateText = dateText;
        this.locationText = locationText;
        this.rateNameText = rateNameText;
        this.amountText = amountText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params here; adding the root to it is left to
        // the check below.
        View root = inflater.inflate(R.layout.event_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventItemBinding bind(@NonNull View rootView) {
        // Search order is eventNameText, dateText, locationText, rateNameText, amountText; if both
        // dateText and amountText were missing, the message would name only dateText, the first
        // miss.
        int id = R.id.eventNameText;
        missingId:
        {
            TextView eventNameText = ViewBindings.findChildViewById(rootView, id);
            if (eventNameText == null) break missingId;
            id = R.id.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) break missingId;
            id = R.id.locationText;
            TextView locationText = ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) break missingId;
            id = R.id.rateNameText;
            TextView rateNameText = ViewBindings.findChildViewById(rootView, id);
            if (rateNameText == null) break missingId;
            id = R.id.amountText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) break missingId;
            // ClassCastException here if the inflated root is not a LinearLayout.
            return new EventItemBinding((LinearLayout) rootView, eventNameText, dateText, locationText, rateNameText, amountText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
