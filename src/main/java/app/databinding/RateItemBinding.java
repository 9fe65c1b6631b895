/*
 * Gives typed access to the views of the rate_item layout, a LinearLayout root with a check box
 * and four text views beneath it. An instance comes either from one of the two inflate methods,
 * which build the layout and then call bind, or from bind alone on a root inflated elsewhere. bind
 * finds each child by id and stops at the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for rate_item.xml: one rate to choose.
 */
public final class RateItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CheckBox rateCheckBox;
    @NonNull
    public final TextView rateName;
    @NonNull
    public final TextView rateDescription;
    @NonNull
    public final TextView rateValidity;
    @NonNull
    public final TextView rateAmount;

    /**
     * Private, so every instance comes from bind after it has found all five children, and none of
     * the fields holds null.
     */
    private RateItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox rateCheckBox, @NonNull TextView rateName, @NonNull TextView rateDescription, @NonNull TextView rateValidity, @NonNull TextView rateAmount) {
        this.rootView = rootView;
        this.rateCheckBox = rateCheckBox;
        this.rateName = rateName;
        this.rateDescription = rateDescription;
        this.rateValidity = rateValidity;
        this.rateAmount = rateAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so the parent only supplies layout
        // params for the root and the adding happens below. With attachToParent true, parent must
        // not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.rate_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateItemBinding bind(@NonNull View rootView) {
        int id = R.id.rateCheckBox;
        // id is set before each lookup, so leaving the block leaves it naming the first missing
        // view. For example, if rateCheckBox is found but rateName is not, the message ends in
        // id/rateName.
        missingId:
        {
            CheckBox rateCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rateCheckBox == null) break missingId;
            id = R.id.rateName;
            TextView rateName = ViewBindings.findChildViewById(rootView, id);
            if (rateName == null) break missingId;
            id = R.id.rateDescription;
            TextView rateDescription = ViewBindings.findChildViewById(rootView, id);
            if (rateDescription == null) break missingId;
            id = R.id.rateValidity;
            TextView rateValidity = ViewBindings.findChildViewById(rootView, id);
            if (rateValidity == null) break missingId;
            id = R.id.rateAmount;
            TextView rateAmount = ViewBindings.findChildViewById(rootView, id);
            if (rateAmount == null) break missingId;
            return new RateItemBinding((LinearLayout) rootView, rateCheckBox, rateName, rateDescription, rateValidity, rateAmount);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
