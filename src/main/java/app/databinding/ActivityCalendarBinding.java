/*
 * inflate builds the layout's tree, and bind pulls out the toolbar, the start and end date layouts
 * with their texts, the calendar list and the select button. bind stops with NullPointerException
 * at the first id it cannot find. The resulting instance keeps those seven views in final fields
 * and returns the LinearLayout root from getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for activity_calendar.xml: the date and time selection screen.
 */
public final class ActivityCalendarBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so any other root type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    /**
     * Each date has both a container and its own text view, and bind requires all four. The start
     * pair is checked before the end pair.
     */
    @NonNull
    public final LinearLayout startDateLayout;
    @NonNull
    public final TextView startDateText;
    @NonNull
    public final LinearLayout endDateLayout;
    @NonNull
    public final TextView endDateText;
    @NonNull
    public final RecyclerView calendarRecyclerView;
    /**
     * A PrimaryButton, not a plain Button. The assignment in bind casts the found view, so a view
     * of another class under this id fails there.
     */
    @NonNull
    public final PrimaryButton selectButton;

    private ActivityCalendarBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull LinearLayout startDateLayout, @NonNull TextView startDateText, @NonNull LinearLayout endDateLayout, @NonNull TextView endDateText, @NonNull RecyclerView calendarRecyclerView, @NonNull PrimaryButton selectButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.startDateLayout = startDateLayout;
        this.startDateText = startDateText;
        this.endDateLayout = endDateLayout;
        this.endDateText = endDateText;
        this.calendarRecyclerView = calendarRecyclerView;
        this.selectButton = selectButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached and with no parent, so the root's XML layout attributes are not turned
        // into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only informs the root's layout params. When attachToParent is true, the next step
        // adds the root and needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCalendarBinding bind(@NonNull View rootView) {
        // The running id lets the throw name the first missing view. For example, with endDateText
        // absent, the first four lookups pass and the message names R.id.endDateText.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.startDateLayout;
            LinearLayout startDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (startDateLayout == null) break missingId;
            id = R.id.startDateText;
            TextView startDateText = ViewBindings.findChildViewById(rootView, id);
            if (startDateText == null) break missingId;
            id = R.id.endDateLayout;
            LinearLayout endDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (endDateLayout == null) break missingId;
            id = R.id.endDateText;
            TextView endDateText = ViewBindings.findChildViewById(rootView, id);
            if (endDateText == null) break missingId;
            id = R.id.calendarRecyclerView;
            RecyclerView calendarRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (calendarRecyclerView == null) break missingId;
            id = R.id.selectButton;
            PrimaryButton selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) break missingId;
            // All seven views were found, and the root is cast to LinearLayout only at this point.
            return new ActivityCalendarBinding((LinearLayout) rootView, toolbar, startDateLayout, startDateText, endDateLayout, endDateText, calendarRecyclerView, selectButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
