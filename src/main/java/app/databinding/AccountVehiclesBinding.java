/*
 * Binds the account_vehicles layout. inflate builds the view tree, and bind finds the toolbar, the
 * scroll view and its container, the add-vehicle layout and button, and the loading frame. bind
 * throws NullPointerException naming the first of these that is absent. The LinearLayout from
 * getRoot holds all six, and showing the list, the empty state or the loading frame is left to
 * callers.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The account's vehicles: toolbar, the list of vehicles, the empty state with its add button, and the loading state.
 */
public final class AccountVehiclesBinding implements ViewBinding {
    /**
     * Must be a LinearLayout in the layout. bind casts the root to that type, so any other root
     * throws ClassCastException after the search succeeds.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ScrollView vehiclesScrollView;
    @NonNull
    public final LinearLayout vehiclesContainer;
    @NonNull
    public final LinearLayout addVehiclesLayout;
    /**
     * Typed as a plain Button. A view of an unrelated class under this id fails the cast in bind.
     */
    @NonNull
    public final Button addVehicleButton;
    @NonNull
    public final FrameLayout loadingView;

    private AccountVehiclesBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull ScrollView vehiclesScrollView, @NonNull LinearLayout vehiclesContainer, @NonNull LinearLayout addVehiclesLayout, @NonNull Button addVehicleButton, @NonNull FrameLayout loadingView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.vehiclesScrollView = vehiclesScrollView;
        this.vehiclesContainer = vehiclesContainer;
        this.addVehiclesLayout = addVehiclesLayout;
        this.addVehicleButton = addVehicleButton;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout attributes are not applied as layout params
        // until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountVehiclesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. The attach step below needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.account_vehicles, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountVehiclesBinding bind(@NonNull View rootView) {
        // Each missing view breaks out of the labeled block with id still set to it. For example,
        // a layout without addVehicleButton passes four lookups and throws with the name of
        // R.id.addVehicleButton.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.vehiclesScrollView;
            ScrollView vehiclesScrollView = ViewBindings.findChildViewById(rootView, id);
            if (vehiclesScrollView == null) break missingId;
            id = R.id.vehiclesContainer;
            LinearLayout vehiclesContainer = ViewBindings.findChildViewById(rootView, id);
            if (vehiclesContainer == null) break missingId;
            id = R.id.addVehiclesLayout;
            LinearLayout addVehiclesLayout = ViewBindings.findChildViewById(rootView, id);
            if (addVehiclesLayout == null) break missingId;
            id = R.id.addVehicleButton;
            Button addVehicleButton = ViewBindings.findChildViewById(rootView, id);
            if (addVehicleButton == null) break missingId;
            id = R.id.loadingView;
            FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            return new AccountVehiclesBinding((LinearLayout) rootView, toolbar, vehiclesScrollView, vehiclesContainer, addVehiclesLayout, addVehicleButton, loadingView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
