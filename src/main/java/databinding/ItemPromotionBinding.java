/*
 * Holds typed references to the nine views of a promotion row, whose root must be a LinearLayout.
 * Either inflate overload creates the layout and passes its root to bind. bind looks each view up
 * by id in field order, stops at the first one absent and throws naming it. The references are
 * final and set once in the constructor; the binding calls nothing on the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * One promotion: its code with a copy button, balance, expiry, locations and the expandable details.
 */
public final class ItemPromotionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView couponCode;
    @NonNull
    public final Button copyButton;
    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final TextView balance;
    @NonNull
    public final TextView expiryDate;
    @NonNull
    public final TextView locationLink;
    @NonNull
    public final LinearLayout expandLayout;
    @NonNull
    public final TextView detailsOriginalValue;
    @NonNull
    public final TextView detailsSpent;

    private ItemPromotionBinding(@NonNull LinearLayout rootView, @NonNull TextView couponCode, @NonNull Button copyButton, @NonNull ImageView expandIcon, @NonNull TextView balance, @NonNull TextView expiryDate, @NonNull TextView locationLink, @NonNull LinearLayout expandLayout, @NonNull TextView detailsOriginalValue, @NonNull TextView detailsSpent) {
        this.rootView = rootView;
        this.couponCode = couponCode;
        this.copyButton = copyButton;
        this.expandIcon = expandIcon;
        this.balance = balance;
        this.expiryDate = expiryDate;
        this.locationLink = locationLink;
        this.expandLayout = expandLayout;
        this.detailsOriginalValue = detailsOriginalValue;
        this.detailsSpent = detailsSpent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes get no LayoutParams from one
        // and the caller has to attach the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false lets parent supply the root's layout params
        // while still returning the root itself. Attaching here would return parent instead, and
        // bind would then be handed parent.
        View root = inflater.inflate(R.layout.item_promotion, parent, false);
        // With attachToParent true, parent must be non-null, or the addView call fails on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPromotionBinding bind(@NonNull View rootView) {
        int id = R.id.couponCode;
        // Each found view sets id to the next one before its lookup, so a break leaves id on the
        // view that was not found. For example, if expandIcon is absent, the message names the
        // resource ending in id/expandIcon and the six later lookups never run.
        missingId:
        {
            TextView couponCode = ViewBindings.findChildViewById(rootView, id);
            if (couponCode == null) break missingId;
            id = R.id.copyButton;
            Button copyButton = ViewBindings.findChildViewById(rootView, id);
            if (copyButton == null) break missingId;
            id = R.id.expandIcon;
            ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
            if (expandIcon == null) break missingId;
            id = R.id.balance;
            TextView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) break missingId;
            id = R.id.expiryDate;
            TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
            if (expiryDate == null) break missingId;
            id = R.id.locationLink;
            TextView locationLink = ViewBindings.findChildViewById(rootView, id);
            if (locationLink == null) break missingId;
            id = R.id.expandLayout;
            LinearLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
            if (expandLayout == null) break missingId;
            id = R.id.detailsOriginalValue;
            TextView detailsOriginalValue = ViewBindings.findChildViewById(rootView, id);
            if (detailsOriginalValue == null) break missingId;
            id = R.id.detailsSpent;
            TextView detailsSpent = ViewBindings.findChildViewById(rootView, id);
            if (detailsSpent == null) break missingId;
            // The cast throws ClassCastException if the root is not a LinearLayout, even when all
            // nine children are present.
            return new ItemPromotionBinding((LinearLayout) rootView, couponCode, copyButton, expandIcon, balance, expiryDate, locationLink, expandLayout, detailsOriginalValue, detailsSpent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
