/*
 * Gives typed access to the subscription_car_park layout: a FrameLayout root over forty-two views
 * and one nested binding, among them text views, LinearLayout containers, a spinner, a bar chart
 * and several buttons. The inflate methods build the layout and pass its root to bind, which can
 * also wrap a root inflated elsewhere. bind finds each child by id in a fixed order and throws on
 * the first one missing. The opening-hours view is the one exception to a plain lookup: it is
 * handed to its own binding's bind and stored as that binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.evdatec.designsystem.view.ExpandButton;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.github.mikephil.charting.charts.BarChart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for subscription_car_park.xml: a pass car park's page.
 */
public final class SubscriptionCarParkBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * First in bind's lookup order, so a root with none of these ids reports toolbar.
     */
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final LinearLayout carParkDetailsContainer;
    /**
     * Typed as ImageView. The lookup assigns the found view to this class, so a view with this id
     * but another class fails with ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final ImageView brandLogoImageView;
    /**
     * This class sets no text, listener or visibility on any view; it only finds the views and
     * keeps the references.
     */
    @NonNull
    public final TextView summaryTextView;
    @NonNull
    public final TextView addressTextView;
    @NonNull
    public final TextView phoneTextView;
    @NonNull
    public final TextView emailTextView;
    /**
     * The only plain Button among these. The three buttons further down use the project's own
     * button classes, and the two SecondaryButton fields can only be told apart by id.
     */
    @NonNull
    public final Button directionsButton;
    @NonNull
    public final TextView siteStatusTitle;
    @NonNull
    public final TextView siteAvailableSpaces;
    @NonNull
    public final TextView minPriceTextView;
    @NonNull
    public final TextView descriptionTitle;
    /**
     * The lookup searches every level beneath the root, so this binding records nothing about
     * which of the description views sit inside descriptionLayout or expandDescriptionContainer.
     */
    @NonNull
    public final LinearLayout descriptionLayout;
    @NonNull
    public final TextView shortDescriptionTextView;
    @NonNull
    public final TextView longDescriptionTextView;
    /**
     * Held as a FrameLayout and looked up just before the expand button. Both must exist even when
     * hidden, since the search ignores visibility.
     */
    @NonNull
    public final FrameLayout expandDescriptionContainer;
    @NonNull
    public final ExpandButton expandDescriptionButton;
    @NonNull
    public final TextView availabilityTitle;
    @NonNull
    public final LinearLayout availabilityLayout;
    /**
     * A plain Spinner; only its presence and class are checked here, not any adapter or items.
     */
    @NonNull
    public final Spinner availabilitySpinner;
    /**
     * The BarChart from the MPAndroidChart library is found like any other view. It is looked up
     * right after the spinner, so if both are missing the message names availabilitySpinner.
     */
    @NonNull
    public final BarChart availabilityChart;
    @NonNull
    public final TextView driveInRateTitle;
    /**
     * Typed as LinearLayout, so callers get LinearLayout's own methods, such as addView and
     * setOrientation, without a cast.
     */
    @NonNull
    public final LinearLayout driveInRatesContainer;
    @NonNull
    public final TextView parkingInformationTitle;
    /**
     * parkingInformation, services and paymentMethods each repeat one pattern of four views: a
     * title text, a layout, and left and right column layouts. Adding a further section of this
     * kind needs a new field for each view, a constructor parameter, a lookup with its id step and
     * an argument in the final call.
     */
    @NonNull
    public final LinearLayout parkingInformationLayout;
    @NonNull
    public final LinearLayout parkingInformationLeftColumn;
    @NonNull
    public final LinearLayout parkingInformationRightColumn;
    @NonNull
    public final TextView servicesTitle;
    @NonNull
    public final LinearLayout servicesLayout;
    @NonNull
    public final LinearLayout servicesLeftColumn;
    @NonNull
    public final LinearLayout servicesRightColumn;
    @NonNull
    public final TextView paymentMethodsTitle;
    @NonNull
    public final LinearLayout paymentMethodsLayout;
    @NonNull
    public final LinearLayout paymentMethodsLeftColumn;
    @NonNull
    public final LinearLayout paymentMethodsRightColumn;
    @NonNull
    public final LinearLayout openingHoursTitleContainer;
    /**
     * open247TextView and openingHoursTitleContainer are plain views of this binding, while the
     * opening-hours content below is held through its nested binding.
     */
    @NonNull
    public final TextView open247TextView;
    /**
     * The only field that is a binding rather than a view; callers reach the opening-hours
     * children through its fields.
     */
    @NonNull
    public final LayoutCarParkOpeningHoursBinding openingHoursLayout;
    /**
     * selectButtonLayout is looked up before the three buttons, so if it is missing along with
     * them, selectButtonLayout is the one reported.
     */
    @NonNull
    public final LinearLayout selectButtonLayout;
    /**
     * btnSubCarParkSelect is a PrimaryButton, while the waiting-list and back buttons share
     * SecondaryButton. Swapping the last two ids in the layout would still compile and bind, but
     * callers would get each other's button.
     */
    @NonNull
    public final PrimaryButton btnSubCarParkSelect;
    @NonNull
    public final SecondaryButton btnSubCarParkAddToWaitingList;
    @NonNull
    public final SecondaryButton btnSubCarParkBack;
    /**
     * Looked up last, so it is reported only when every other child was found.
     */
    @NonNull
    public final FrameLayout carParkProgress;

    /**
     * Forty-four positional parameters with long runs of TextView and LinearLayout. The final call
     * in bind must follow this order, since swapping two arguments of one class still compiles and
     * would leave a field pointing at the wrong view.
     */
    private SubscriptionCarParkBinding(@NonNull FrameLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull LinearLayout carParkDetailsContainer, @NonNull ImageView brandLogoImageView, @NonNull TextView summaryTextView, @NonNull TextView addressTextView, @NonNull TextView phoneTextView, @NonNull TextView emailTextView, @NonNull Button directionsButton, @NonNull TextView siteStatusTitle, @NonNull TextView siteAvailableSpaces, @NonNull TextView minPriceTextView, @NonNull TextView descriptionTitle, @NonNull LinearLayout descriptionLayout, @NonNull TextView shortDescriptionTextView, @NonNull TextView longDescriptionTextView, @NonNull FrameLayout expandDescriptionContainer, @NonNull ExpandButton expandDescriptionButton, @NonNull TextView availabilityTitle, @NonNull LinearLayout availabilityLayout, @NonNull Spinner availabilitySpinner, @NonNull BarChart availabilityChart, @NonNull TextView driveInRateTitle, @NonNull LinearLayout driveInRatesContainer, @NonNull TextView parkingInformationTitle, @NonNull LinearLayout parkingInformationLayout, @NonNull LinearLayout parkingInformationLeftColumn, @NonNull LinearLayout parkingInformationRightColumn, @NonNull TextView servicesTitle, @NonNull LinearLayout servicesLayout, @NonNull LinearLayout servicesLeftColumn, @NonNull LinearLayout servicesRightColumn, @NonNull TextView paymentMethodsTitle, @NonNull LinearLayout paymentMethodsLayout, @NonNull LinearLayout paymentMethodsLeftColumn, @NonNull LinearLayout paymentMethodsRightColumn, @NonNull LinearLayout openingHoursTitleContainer, @NonNull TextView open247TextView, @NonNull LayoutCarParkOpeningHoursBinding openingHoursLayout, @NonNull LinearLayout selectButtonLayout, @NonNull PrimaryButton btnSubCarParkSelect, @NonNull SecondaryButton btnSubCarParkAddToWaitingList, @NonNull SecondaryButton btnSubCarParkBack, @NonNull FrameLayout carParkProgress) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.carParkDetailsContainer = carParkDetailsContainer;
        this.brandLogoImageView = brandLogoImageView;
        this.summaryTextView = summaryTextView;
        this.addressTextView = addressTextView;
        this.phoneTextView = phoneTextView;
        this.emailTextView = emailTextView;
        this.directionsButton = directionsButton;
        this.siteStatusTitle = siteStatusTitle;
        this.siteAvailableSpaces = siteAvailableSpaces;
        this.minPriceTextView = minPriceTextView;
        this.descriptionTitle = descriptionTitle;
        this.descriptionLayout = descriptionLayout;
        this.shortDescriptionTextView = shortDescriptionTextView;
        this.longDescriptionTextView = longDescriptionTextView;
        this.expandDescriptionContainer = expandDescriptionContainer;
        this.expandDescriptionButton = expandDescriptionButton;
        this.availabilityTitle = availabilityTitle;
        this.availabilityLayout = availabilityLayout;
        this.availabilitySpinner = availabilitySpinner;
        this.availabilityChart = availabilityChart;
        this.driveInRateTitle = driveInRateTitle;
        this.driveInRatesContainer = driveInRatesContainer;
        this.parkingInformationTitle = parkingInformationTitle;
        this.parkingInformationLayout = parkingInformationLayout;
        this.parkingInformationLeftColumn = parkingInformationLeftColumn;
        this.parkingInformationRightColumn = parkingInformationRightColumn;
        this.servicesTitle = servicesTitle;
        this.servicesLayout = servicesLayout;
        this.servicesLeftColumn = servicesLeftColumn;
        this.servicesRightColumn = servicesRightColumn;
        this.paymentMethodsTitle = paymentMethodsTitle;
        this.paymentMethodsLayout = paymentMethodsLayout;
        this.paymentMethodsLeftColumn = paymentMethodsLeftColumn;
        this.paymentMethodsRightColumn = paymentMethodsRightColumn;
        this.openingHoursTitleContainer = openingHoursTitleContainer;
        this.open247TextView = open247TextView;
        this.openingHoursLayout = openingHoursLayout;
        this.selectButtonLayout = selectButtonLayout;
        this.btnSubCarParkSelect = btnSubCarParkSelect;
        this.btnSubCarParkAddToWaitingList = btnSubCarParkAddToWaitingList;
        this.btnSubCarParkBack = btnSubCarParkBack;
        this.carParkProgress = carParkProgress;
    }

    /**
     * Returns the FrameLayout root, the same view handed to bind; the covariant return type spares
     * callers a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionCarParkBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflater builds no layout params for the root, and its
        // layout_ attributes are not applied until other code adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionCarParkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false whatever the caller asks. The parent only lends layout params,
        // and attaching is done by the next step, where parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.subscription_car_park, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionCarParkBinding bind(@NonNull View rootView) {
        // id is set before each lookup and the block is left on the first null, so the message
        // names the first missing view in this order. With toolbar through summaryTextView found
        // but addressTextView absent, it ends in id/addressTextView and nothing after it is looked
        // up.
        int id = R.id.toolbar;
        missingId:
        {
            // The generic lookup takes its result class from the variable, so the type written on
            // each of these lines is the class the found view must have.
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.carParkDetailsContainer;
            LinearLayout carParkDetailsContainer = ViewBindings.findChildViewById(rootView, id);
            if (carParkDetailsContainer == null) break missingId;
            id = R.id.brandLogoImageView;
            ImageView brandLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (brandLogoImageView == null) break missingId;
            id = R.id.summaryTextView;
            TextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
            if (summaryTextView == null) break missingId;
            id = R.id.addressTextView;
            TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) break missingId;
            id = R.id.phoneTextView;
            TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
            if (phoneTextView == null) break missingId;
            id = R.id.emailTextView;
            TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
            if (emailTextView == null) break missingId;
            id = R.id.directionsButton;
            Button directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) break missingId;
            id = R.id.siteStatusTitle;
            TextView siteStatusTitle = ViewBindings.findChildViewById(rootView, id);
            if (siteStatusTitle == null) break missingId;
            id = R.id.siteAvailableSpaces;
            TextView siteAvailableSpaces = ViewBindings.findChildViewById(rootView, id);
            if (siteAvailableSpaces == null) break missingId;
            id = R.id.minPriceTextView;
            TextView minPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (minPriceTextView == null) break missingId;
            id = R.id.descriptionTitle;
            TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTitle == null) break missingId;
            id = R.id.descriptionLayout;
            LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) break missingId;
            id = R.id.shortDescriptionTextView;
            TextView shortDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (shortDescriptionTextView == null) break missingId;
            id = R.id.longDescriptionTextView;
            TextView longDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (longDescriptionTextView == null) break missingId;
            id = R.id.expandDescriptionContainer;
            FrameLayout expandDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (expandDescriptionContainer == null) break missingId;
            id = R.id.expandDescriptionButton;
            ExpandButton expandDescriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (expandDescriptionButton == null) break missingId;
            id = R.id.availabilityTitle;
            TextView availabilityTitle = ViewBindings.findChildViewById(rootView, id);
            if (availabilityTitle == null) break missingId;
            id = R.id.availabilityLayout;
            LinearLayout availabilityLayout = ViewBindings.findChildViewById(rootView, id);
            if (availabilityLayout == null) break missingId;
            id = R.id.availabilitySpinner;
            Spinner availabilitySpinner = ViewBindings.findChildViewById(rootView, id);
            if (availabilitySpinner == null) break missingId;
            id = R.id.availabilityChart;
            BarChart availabilityChart = ViewBindings.findChildViewById(rootView, id);
            if (availabilityChart == null) break missingId;
            id = R.id.driveInRateTitle;
            TextView driveInRateTitle = ViewBindings.findChildViewById(rootView, id);
            if (driveInRateTitle == null) break missingId;
            id = R.id.driveInRatesContainer;
            LinearLayout driveInRatesContainer = ViewBindings.findChildViewById(rootView, id);
            if (driveInRatesContainer == null) break missingId;
            id = R.id.parkingInformationTitle;
            TextView parkingInformationTitle = ViewBindings.findChildViewById(rootView, id);
            if (parkingInformationTitle == null) break missingId;
            id = R.id.parkingInformationLayout;
            LinearLayout parkingInformationLayout = ViewBindings.findChildViewById(rootView, id);
            if (parkingInformationLayout == null) break missingId;
            id = R.id.parkingInformationLeftColumn;
            LinearLayout parkingInformationLeftColumn = ViewBindings.findChildViewById(rootView, id);
            if (parkingInformationLeftColumn == null) break missingId;
            id = R.id.parkingInformationRightColumn;
            LinearLayout parkingInformationRightColumn = ViewBindings.findChildViewById(rootView, id);
            if (parkingInformationRightColumn == null) break missingId;
            id = R.id.servicesTitle;
            TextView servicesTitle = ViewBindings.findChildViewById(rootView, id);
            if (servicesTitle == null) break missingId;
            id = R.id.servicesLayout;
            LinearLayout servicesLayout = ViewBindings.findChildViewById(rootView, id);
            if (servicesLayout == null) break missingId;
            id = R.id.servicesLeftColumn;
            LinearLayout servicesLeftColumn = ViewBindings.findChildViewById(rootView, id);
            if (servicesLeftColumn == null) break missingId;
            id = R.id.servicesRightColumn;
            LinearLayout servicesRightColumn = ViewBindings.findChildViewById(rootView, id);
            if (servicesRightColumn == null) break missingId;
            id = R.id.paymentMethodsTitle;
            TextView paymentMethodsTitle = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsTitle == null) break missingId;
            id = R.id.paymentMethodsLayout;
            LinearLayout paymentMethodsLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsLayout == null) break missingId;
            id = R.id.paymentMethodsLeftColumn;
            LinearLayout paymentMethodsLeftColumn = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsLeftColumn == null) break missingId;
            id = R.id.paymentMethodsRightColumn;
            LinearLayout paymentMethodsRightColumn = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsRightColumn == null) break missingId;
            id = R.id.openingHoursTitleContainer;
            LinearLayout openingHoursTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (openingHoursTitleContainer == null) break missingId;
            id = R.id.open247TextView;
            TextView open247TextView = ViewBindings.findChildViewById(rootView, id);
            if (open247TextView == null) break missingId;
            // The included section is first found as a plain View under its own id, so a missing
            // include is reported like any other missing view, with id naming openingHoursLayout.
            id = R.id.openingHoursLayout;
            View openingHoursLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (openingHoursLayoutView == null) break missingId;
            // Its children are then bound by that class's own bind. Anything it throws passes out
            // of this method unchanged, and the lookups after it are not reached.
            LayoutCarParkOpeningHoursBinding openingHoursLayout = LayoutCarParkOpeningHoursBinding.bind(openingHoursLayoutView);
            // id moves on only after the nested bind returns, so a later missing view is still
            // reported by its own id.
            id = R.id.selectButtonLayout;
            LinearLayout selectButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectButtonLayout == null) break missingId;
            id = R.id.btnSubCarParkSelect;
            PrimaryButton btnSubCarParkSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnSubCarParkSelect == null) break missingId;
            id = R.id.btnSubCarParkAddToWaitingList;
            SecondaryButton btnSubCarParkAddToWaitingList = ViewBindings.findChildViewById(rootView, id);
            if (btnSubCarParkAddToWaitingList == null) break missingId;
            id = R.id.btnSubCarParkBack;
            SecondaryButton btnSubCarParkBack = ViewBindings.findChildViewById(rootView, id);
            if (btnSubCarParkBack == null) break missingId;
            id = R.id.carParkProgress;
            FrameLayout carParkProgress = ViewBindings.findChildViewById(rootView, id);
            if (carParkProgress == null) break missingId;
            // Reached only when every lookup and the nested bind have succeeded. The cast then
            // requires a FrameLayout root and fails with ClassCastException otherwise.
            return new SubscriptionCarParkBinding((FrameLayout) rootView, toolbar, carParkDetailsContainer, brandLogoImageView, summaryTextView, addressTextView, phoneTextView, emailTextView, directionsButton, siteStatusTitle, siteAvailableSpaces, minPriceTextView, descriptionTitle, descriptionLayout, shortDescriptionTextView, longDescriptionTextView, expandDescriptionContainer, expandDescriptionButton, availabilityTitle, availabilityLayout, availabilitySpinner, availabilityChart, driveInRateTitle, driveInRatesContainer, parkingInformationTitle, parkingInformationLayout, parkingInformationLeftColumn, parkingInformationRightColumn, servicesTitle, servicesLayout, servicesLeftColumn, servicesRightColumn, paymentMethodsTitle, paymentMethodsLayout, paymentMethodsLeftColumn, paymentMethodsRightColumn, openingHoursTitleContainer, open247TextView, openingHoursLayout, selectButtonLayout, btnSubCarParkSelect, btnSubCarParkAddToWaitingList, btnSubCarParkBack, carParkProgress);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the view; for example, it ends in id/carParkProgress if only that one was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
