/*
 * Collects typed references to twelve views of the activity_subscription_price_breakdown layout: a
 * toolbar, a RecyclerView, a LinearLayout, several TextViews and ImageViews, and a PrimaryButton.
 * Each inflate method inflates that layout and passes its root to bind. bind finds the required
 * children by id, one after another, and constructs the binding only if none is missing. The root
 * itself must be a LinearLayout, because bind casts it to that type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * View binding for activity_subscription_price_breakdown.xml: a pass's price breakdown.
 */
public final class ActivitySubscriptionPriceBreakdownBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final LinearLayout clPriceBreakdown;
    @NonNull
    public final TextView tvPriceBreakdownLocation;
    /**
     * Only located here; nothing in this class sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvPriceBreakdown;
    @NonNull
    public final TextView tvPriceBreakdownTotalPrice;
    @NonNull
    public final ImageView ivPriceBreakdownCreditCard;
    @NonNull
    public final TextView tvPriceBreakdownCreditCard;
    @NonNull
    public final TextView tvPriceBreakdownAddCreditCardMessage;
    @NonNull
    public final ImageView ivPriceBreakdownVehicle;
    @NonNull
    public final TextView tvPriceBreakdownVehicle;
    @NonNull
    public final TextView tvPriceBreakdownAddVehicleMessage;
    @NonNull
    public final PrimaryButton btnPriceBreakdownClose;

    /**
     * Private, so a binding can only come from bind and always carries views that were actually
     * found. The arguments are positional, and the many TextView and ImageView parameters mean a
     * swapped pair still compiles but binds the wrong views.
     */
    private ActivitySubscriptionPriceBreakdownBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull LinearLayout clPriceBreakdown, @NonNull TextView tvPriceBreakdownLocation, @NonNull RecyclerView rvPriceBreakdown, @NonNull TextView tvPriceBreakdownTotalPrice, @NonNull ImageView ivPriceBreakdownCreditCard, @NonNull TextView tvPriceBreakdownCreditCard, @NonNull TextView tvPriceBreakdownAddCreditCardMessage, @NonNull ImageView ivPriceBreakdownVehicle, @NonNull TextView tvPriceBreakdownVehicle, @NonNull TextView tvPriceBreakdownAddVehicleMessage, @NonNull PrimaryButton btnPriceBreakdownClose) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.clPriceBreakdown = clPriceBreakdown;
        this.tvPriceBreakdownLocation = tvPriceBreakdownLocation;
        this.rvPriceBreakdown = rvPriceBreakdown;
        this.tvPriceBreakdownTotalPrice = tvPriceBreakdownTotalPrice;
        this.ivPriceBreakdownCreditCard = ivPriceBreakdownCreditCard;
        this.tvPriceBreakdownCreditCard = tvPriceBreakdownCreditCard;
        this.tvPriceBreakdownAddCreditCardMessage = tvPriceBreakdownAddCreditCardMessage;
        this.ivPriceBreakdownVehicle = ivPriceBreakdownVehicle;
        this.tvPriceBreakdownVehicle = tvPriceBreakdownVehicle;
        this.tvPriceBreakdownAddVehicleMessage = tvPriceBreakdownAddVehicleMessage;
        this.btnPriceBreakdownClose = btnPriceBreakdownClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent: the root is inflated detached and without container layout
     * params.
     */
    @NonNull
    public static ActivitySubscriptionPriceBreakdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionPriceBreakdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching is wanted, so the parent only
        // supplies layout params and addView does the attaching. A null parent with attachToParent
        // true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_subscription_price_breakdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionPriceBreakdownBinding bind(@NonNull View rootView) {
        // Starts with the toolbar id. Each later lookup reassigns id first, so it stays in step
        // with the view being sought.
        int id = R.id.toolbar;
        // Breaking out of this block skips the return and reaches the throw, so the throw runs
        // only when some lookup returned null.
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.clPriceBreakdown;
            LinearLayout clPriceBreakdown = ViewBindings.findChildViewById(rootView, id);
            if (clPriceBreakdown == null) break missingId;
            id = R.id.tvPriceBreakdownLocation;
            TextView tvPriceBreakdownLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBreakdownLocation == null) break missingId;
            id = R.id.rvPriceBreakdown;
            RecyclerView rvPriceBreakdown = ViewBindings.findChildViewById(rootView, id);
            if (rvPriceBreakdown == null) break missingId;
            id = R.id.tvPriceBreakdownTotalPrice;
            TextView tvPriceBreakdownTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBreakdownTotalPrice == null) break missingId;
            id = R.id.ivPriceBreakdownCreditCard;
            ImageView ivPriceBreakdownCreditCard = ViewBindings.findChildViewById(rootView, id);
            if (ivPriceBreakdownCreditCard == null) break missingId;
            id = R.id.tvPriceBreakdownCreditCard;
            TextView tvPriceBreakdownCreditCard = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBreakdownCreditCard == null) break missingId;
            id = R.id.tvPriceBreakdownAddCreditCardMessage;
            TextView tvPriceBreakdownAddCreditCardMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBreakdownAddCreditCardMessage == null) break missingId;
            id = R.id.ivPriceBreakdownVehicle;
            ImageView ivPriceBreakdownVehicle = ViewBindings.findChildViewById(rootView, id);
            if (ivPriceBreakdownVehicle == null) break missingId;
            id = R.id.tvPriceBreakdownVehicle;
            TextView tvPriceBreakdownVehicle = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBreakdownVehicle == null) break missingId;
            id = R.id.tvPriceBreakdownAddVehicleMessage;
            TextView tvPriceBreakdownAddVehicleMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceBreakdownAddVehicleMessage == null) break missingId;
            id = R.id.btnPriceBreakdownClose;
            PrimaryButton btnPriceBreakdownClose = ViewBindings.findChildViewById(rootView, id);
            if (btnPriceBreakdownClose == null) break missingId;
            // Every child was found, but the LinearLayout cast can still fail with
            // ClassCastException if the root is of another type.
            return new ActivitySubscriptionPriceBreakdownBinding((LinearLayout) rootView, toolbar, clPriceBreakdown, tvPriceBreakdownLocation, rvPriceBreakdown, tvPriceBreakdownTotalPrice, ivPriceBreakdownCreditCard, tvPriceBreakdownCreditCard, tvPriceBreakdownAddCreditCardMessage, ivPriceBreakdownVehicle, tvPriceBreakdownVehicle, tvPriceBreakdownAddVehicleMessage, btnPriceBreakdownClose);
        }
        // Example: a layout lacking tvPriceBreakdownVehicle passes the first nine lookups and
        // breaks at the tenth with id set to that view's id. The message then names it through
        // getResourceName, and the views after it are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
