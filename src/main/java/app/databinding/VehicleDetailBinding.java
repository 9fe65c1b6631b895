/*
 * Binds the vehicle_detail layout to ten required child views plus its root. These are a title, a
 * details container, paired title and value text views for make, model and color, and confirm and
 * cancel buttons. An inflate overload builds the layout and hands it to bind. bind can also wrap a
 * root inflated elsewhere. Every field is final and non-null once construction succeeds, so
 * callers never check for absent views.
 */
package app.databinding;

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
 * A vehicle's details in a dialog, with confirm and cancel.
 */
public final class VehicleDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final TextView makeOfVehicleTitle;
    @NonNull
    public final TextView makeOfVehicle;
    @NonNull
    public final TextView modelTitle;
    @NonNull
    public final TextView model;
    @NonNull
    public final TextView colorTitle;
    @NonNull
    public final TextView color;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button cancelButton;

    /**
     * Private, so the only path to an instance is bind, which passes every argument only after
     * finding it.
     */
    private VehicleDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull LinearLayout detailsContainer, @NonNull TextView makeOfVehicleTitle, @NonNull TextView makeOfVehicle, @NonNull TextView modelTitle, @NonNull TextView model, @NonNull TextView colorTitle, @NonNull TextView color, @NonNull Button confirmButton, @NonNull Button cancelButton) {
        this.rootView = rootView;
        this.title = title;
        this.detailsContainer = detailsContainer;
        this.makeOfVehicleTitle = makeOfVehicleTitle;
        this.makeOfVehicle = makeOfVehicle;
        this.modelTitle = modelTitle;
        this.model = model;
        this.colorTitle = colorTitle;
        this.color = color;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VehicleDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, leaving the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VehicleDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation, so root is always the inflated view
        // itself. attachToParent then adds it explicitly, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.vehicle_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleDetailBinding bind(@NonNull View rootView) {
        // Lookups run in field order, and id is reassigned before each one. If only cancelButton
        // is missing, nine lookups succeed, id ends at cancelButton, and the exception names it. A
        // view that is found but has the wrong type is not handled here.
        int id = R.id.title;
        missingId:
        {
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            id = R.id.detailsContainer;
            LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsContainer == null) break missingId;
            id = R.id.makeOfVehicleTitle;
            TextView makeOfVehicleTitle = ViewBindings.findChildViewById(rootView, id);
            if (makeOfVehicleTitle == null) break missingId;
            id = R.id.makeOfVehicle;
            TextView makeOfVehicle = ViewBindings.findChildViewById(rootView, id);
            if (makeOfVehicle == null) break missingId;
            id = R.id.modelTitle;
            TextView modelTitle = ViewBindings.findChildViewById(rootView, id);
            if (modelTitle == null) break missingId;
            id = R.id.model;
            TextView model = ViewBindings.findChildViewById(rootView, id);
            if (model == null) break missingId;
            id = R.id.colorTitle;
            TextView colorTitle = ViewBindings.findChildViewById(rootView, id);
            if (colorTitle == null) break missingId;
            id = R.id.color;
            TextView color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) break missingId;
            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            // The root is cast to LinearLayout, so a layout with a different root type fails here
            // rather than at a lookup. detailsContainer is a separate LinearLayout found among the
            // root's descendants.
            return new VehicleDetailBinding((LinearLayout) rootView, title, detailsContainer, makeOfVehicleTitle, makeOfVehicle, modelTitle, model, colorTitle, color, confirmButton, cancelButton);
        }
        // Only the labeled break reaches this line. The message carries the resource name of the
        // view last sought.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
