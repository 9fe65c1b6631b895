/*
 * Gathers the car park layout's root and its eighteen required views into one object that an
 * activity can hold for the screen. Callers either inflate the layout, which then binds the new
 * root, or pass an existing root straight to bind. bind checks each ID in the order the fields are
 * declared and throws at the first absent one, so every public field of a returned binding is
 * non-null. The fields are final and set only in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for activity_car_park.xml: a car park's page.
 */
public final class ActivityCarParkBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root it receives to LinearLayout before storing it here.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ProgressBar loadingSpinner;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final TextView spacesText;
    @NonNull
    public final TextView warningText;
    @NonNull
    public final CheckBox favouriteCheck;
    /**
     * A separate LinearLayout found by its own ID beneath the root. It is not the root, even
     * though both have the same type.
     */
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final ImageView brandImage;
    @NonNull
    public final TextView detailsText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView hoursText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView filtersText;
    @NonNull
    public final Button selectButton;
    @NonNull
    public final Button seasonTicketButton;
    @NonNull
    public final Button directionsButton;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityCarParkBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull ProgressBar loadingSpinner, @NonNull TextView nameText, @NonNull TextView addressText, @NonNull TextView distanceText, @NonNull TextView spacesText, @NonNull TextView warningText, @NonNull CheckBox favouriteCheck, @NonNull LinearLayout detailsContainer, @NonNull ImageView brandImage, @NonNull TextView detailsText, @NonNull TextView phoneText, @NonNull TextView hoursText, @NonNull TextView priceText, @NonNull TextView filtersText, @NonNull Button selectButton, @NonNull Button seasonTicketButton, @NonNull Button directionsButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.loadingSpinner = loadingSpinner;
        this.nameText = nameText;
        this.addressText = addressText;
        this.distanceText = distanceText;
        this.spacesText = spacesText;
        this.warningText = warningText;
        this.favouriteCheck = favouriteCheck;
        this.detailsContainer = detailsContainer;
        this.brandImage = brandImage;
        this.detailsText = detailsText;
        this.phoneText = phoneText;
        this.hoursText = hoursText;
        this.priceText = priceText;
        this.filtersText = filtersText;
        this.selectButton = selectButton;
        this.seasonTicketButton = seasonTicketButton;
        this.directionsButton = directionsButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCarParkBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root has no parent layout
        // params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCarParkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's root rather than the parent; the parent is used
        // only for layout params at this point.
        View root = inflater.inflate(R.layout.activity_car_park, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCarParkBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so the throw can name the view that failed. For
        // example, if every view up to favouriteCheck is present but detailsContainer is absent,
        // id holds R.id.detailsContainer and none of the later views are looked up.
        int id = R.id.toolbar;
        missingId:
        {
            // findChildViewById searches beneath the given root and returns null when no match is
            // found, which the check below turns into a break.
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.loadingSpinner;
            ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) break missingId;
            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) break missingId;
            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) break missingId;
            id = R.id.distanceText;
            TextView distanceText = ViewBindings.findChildViewById(rootView, id);
            if (distanceText == null) break missingId;
            id = R.id.spacesText;
            TextView spacesText = ViewBindings.findChildViewById(rootView, id);
            if (spacesText == null) break missingId;
            id = R.id.warningText;
            TextView warningText = ViewBindings.findChildViewById(rootView, id);
            if (warningText == null) break missingId;
            id = R.id.favouriteCheck;
            CheckBox favouriteCheck = ViewBindings.findChildViewById(rootView, id);
            if (favouriteCheck == null) break missingId;
            id = R.id.detailsContainer;
            LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailsContainer == null) break missingId;
            id = R.id.brandImage;
            ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
            if (brandImage == null) break missingId;
            id = R.id.detailsText;
            TextView detailsText = ViewBindings.findChildViewById(rootView, id);
            if (detailsText == null) break missingId;
            id = R.id.phoneText;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) break missingId;
            id = R.id.hoursText;
            TextView hoursText = ViewBindings.findChildViewById(rootView, id);
            if (hoursText == null) break missingId;
            id = R.id.priceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) break missingId;
            id = R.id.filtersText;
            TextView filtersText = ViewBindings.findChildViewById(rootView, id);
            if (filtersText == null) break missingId;
            id = R.id.selectButton;
            Button selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) break missingId;
            id = R.id.seasonTicketButton;
            Button seasonTicketButton = ViewBindings.findChildViewById(rootView, id);
            if (seasonTicketButton == null) break missingId;
            id = R.id.directionsButton;
            Button directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) break missingId;
            // Ten of the arguments are TextViews and three are Buttons, so their order must follow
            // the constructor's parameters exactly; a swap compiles and silently misassigns views.
            // The cast needs the root to be a LinearLayout.
            return new ActivityCarParkBinding((LinearLayout) rootView, toolbar, loadingSpinner, nameText, addressText, distanceText, spacesText, warningText, favouriteCheck, detailsContainer, brandImage, detailsText, phoneText, hoursText, priceText, filtersText, selectButton, seasonTicketButton, directionsButton);
        }
        // Reached only through a break, with id naming the missing view; getResourceName renders
        // it as package:type/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
