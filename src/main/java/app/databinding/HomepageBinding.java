/*
 * Binds the homepage layout: a CoordinatorLayout root holding three ongoing-session views, a
 * parking widget and two park buttons. The inflate overloads feed bind, which finds the six child
 * views in a fixed order and throws on the first that is missing. The root is not looked up; it is
 * the view bind receives, stored in two fields that always refer to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.evdatec.ui.homepage.view.OngoingSessionCollapsedView;
import com.evdatec.ui.homepage.view.OngoingSessionCompletedView;
import com.evdatec.ui.homepage.view.OngoingSessionExpandedView;
import com.evdatec.ui.homepage.view.ParkButtonView;
import com.evdatec.ui.homepage.view.ParkingWidgetView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the home page: its parking widget, park now/park again actions and the ongoing session's three views.
 */
public final class HomepageBinding implements ViewBinding {
    /**
     * Backs getRoot; same object as coordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;
    /** The root, under the id the home page reads it by. */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    /**
     * The collapsed, expanded and completed session views are separate children; the binding just
     * keeps all three and does not choose which one shows.
     */
    @NonNull
    public final OngoingSessionCollapsedView ongoingSessionCollapsedView;
    @NonNull
    public final OngoingSessionExpandedView ongoingSessionExpandedView;
    @NonNull
    public final OngoingSessionCompletedView ongoingSessionCompletedView;
    @NonNull
    public final ParkingWidgetView parkingWidget;
    /**
     * parkNowButton and parkAgainButton share the ParkButtonView class and are told apart only by
     * id, R.id.parkNowButton versus R.id.parkAgainButton.
     */
    @NonNull
    public final ParkButtonView parkNowButton;
    @NonNull
    public final ParkButtonView parkAgainButton;

    /**
     * Takes the root once and assigns it to both rootView and coordinatorLayout, so there is no
     * separate parameter for the latter.
     */
    private HomepageBinding(@NonNull CoordinatorLayout rootView, @NonNull OngoingSessionCollapsedView ongoingSessionCollapsedView, @NonNull OngoingSessionExpandedView ongoingSessionExpandedView, @NonNull OngoingSessionCompletedView ongoingSessionCompletedView, @NonNull ParkingWidgetView parkingWidget, @NonNull ParkButtonView parkNowButton, @NonNull ParkButtonView parkAgainButton) {
        this.rootView = rootView;
        this.coordinatorLayout = rootView;
        this.ongoingSessionCollapsedView = ongoingSessionCollapsedView;
        this.ongoingSessionExpandedView = ongoingSessionExpandedView;
        this.ongoingSessionCompletedView = ongoingSessionCompletedView;
        this.parkingWidget = parkingWidget;
        this.parkNowButton = parkNowButton;
        this.parkAgainButton = parkAgainButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomepageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays unattached and gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only shapes the root's layout params; whether the root joins it is
        // decided by attachToParent just after.
        View root = inflater.inflate(R.layout.homepage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomepageBinding bind(@NonNull View rootView) {
        // No lookup for coordinatorLayout: it is the root passed in, not a child, so a failed
        // lookup's message never names it.
        int id = R.id.ongoingSessionCollapsedView;
        missingId:
        {
            OngoingSessionCollapsedView ongoingSessionCollapsedView = ViewBindings.findChildViewById(rootView, id);
            if (ongoingSessionCollapsedView == null) break missingId;
            id = R.id.ongoingSessionExpandedView;
            OngoingSessionExpandedView ongoingSessionExpandedView = ViewBindings.findChildViewById(rootView, id);
            if (ongoingSessionExpandedView == null) break missingId;
            id = R.id.ongoingSessionCompletedView;
            OngoingSessionCompletedView ongoingSessionCompletedView = ViewBindings.findChildViewById(rootView, id);
            if (ongoingSessionCompletedView == null) break missingId;
            id = R.id.parkingWidget;
            ParkingWidgetView parkingWidget = ViewBindings.findChildViewById(rootView, id);
            if (parkingWidget == null) break missingId;
            id = R.id.parkNowButton;
            ParkButtonView parkNowButton = ViewBindings.findChildViewById(rootView, id);
            if (parkNowButton == null) break missingId;
            id = R.id.parkAgainButton;
            ParkButtonView parkAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (parkAgainButton == null) break missingId;
            // The root must be a CoordinatorLayout; otherwise this cast throws ClassCastException
            // after all six lookups have passed.
            return new HomepageBinding((CoordinatorLayout) rootView, ongoingSessionCollapsedView, ongoingSessionExpandedView, ongoingSessionCompletedView, parkingWidget, parkNowButton, parkAgainButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
