/*
 * Wraps an inflated opening-hours layout in typed references to its seven weekday TextViews.
 * Callers either inflate the layout through one of the two inflate overloads, both of which end in
 * bind, or call bind on a view they already hold. bind resolves each weekday view by id in
 * Monday-to-Sunday order and fails on the first one that is absent. The root LinearLayout is
 * exposed twice, through getRoot and through clLayoutCarParkOpeningHours, and both are the same
 * object.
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
 * View binding for layout_car_park_opening_hours.xml: a car park's hours by weekday.
 */
public final class LayoutCarParkOpeningHoursBinding implements ViewBinding {
    /**
     * Returned by getRoot; the public clLayoutCarParkOpeningHours field holds the same reference,
     * so either can be used to reach the whole block.
     */
    @NonNull
    private final LinearLayout rootView;
    /** The root, under its id. */
    public final LinearLayout clLayoutCarParkOpeningHours;
    @NonNull
    public final TextView mondayHoursTextView;
    @NonNull
    public final TextView tuesdayHoursTextView;
    @NonNull
    public final TextView wednesdayHoursTextView;
    @NonNull
    public final TextView thursdayHoursTextView;
    @NonNull
    public final TextView fridayHoursTextView;
    @NonNull
    public final TextView saturdayHoursTextView;
    @NonNull
    public final TextView sundayHoursTextView;

    /**
     * Only bind calls this, after all seven lookups have succeeded, so no argument reaches it
     * null.
     */
    private LayoutCarParkOpeningHoursBinding(@NonNull LinearLayout rootView, @NonNull TextView mondayHoursTextView, @NonNull TextView tuesdayHoursTextView, @NonNull TextView wednesdayHoursTextView, @NonNull TextView thursdayHoursTextView, @NonNull TextView fridayHoursTextView, @NonNull TextView saturdayHoursTextView, @NonNull TextView sundayHoursTextView) {
        this.rootView = rootView;
        this.clLayoutCarParkOpeningHours = rootView;
        this.mondayHoursTextView = mondayHoursTextView;
        this.tuesdayHoursTextView = tuesdayHoursTextView;
        this.wednesdayHoursTextView = wednesdayHoursTextView;
        this.thursdayHoursTextView = thursdayHoursTextView;
        this.fridayHoursTextView = fridayHoursTextView;
        this.saturdayHoursTextView = saturdayHoursTextView;
        this.sundayHoursTextView = sundayHoursTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCarParkOpeningHoursBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCarParkOpeningHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while returning the inflated root itself rather than parent; attaching is then done
        // separately below.
        View root = inflater.inflate(R.layout.layout_car_park_opening_hours, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCarParkOpeningHoursBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup so that, on a break, it names the view that was
        // not found; e.g. if the Tuesday view is absent, the block stops at the second check and
        // the exception below names R.id.tuesdayHoursTextView.
        int id = R.id.mondayHoursTextView;
        missingId:
        {
            TextView mondayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (mondayHoursTextView == null) break missingId;
            id = R.id.tuesdayHoursTextView;
            TextView tuesdayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (tuesdayHoursTextView == null) break missingId;
            id = R.id.wednesdayHoursTextView;
            TextView wednesdayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (wednesdayHoursTextView == null) break missingId;
            id = R.id.thursdayHoursTextView;
            TextView thursdayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (thursdayHoursTextView == null) break missingId;
            id = R.id.fridayHoursTextView;
            TextView fridayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (fridayHoursTextView == null) break missingId;
            id = R.id.saturdayHoursTextView;
            TextView saturdayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (saturdayHoursTextView == null) break missingId;
            id = R.id.sundayHoursTextView;
            TextView sundayHoursTextView = ViewBindings.findChildViewById(rootView, id);
            if (sundayHoursTextView == null) break missingId;
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new LayoutCarParkOpeningHoursBinding((LinearLayout) rootView, mondayHoursTextView, tuesdayHoursTextView, wednesdayHoursTextView, thursdayHoursTextView, fridayHoursTextView, saturdayHoursTextView, sundayHoursTextView);
        }
        // Reached only through a break; getResourceName turns the failing id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
