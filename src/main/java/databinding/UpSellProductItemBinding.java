/*
 * Inflates or binds the up-sell row layout and holds typed references to its radio button, name,
 * price and benefit views. Both inflate methods end in bind, which looks the five views up by id
 * in a fixed order and returns a binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The layout root must be a
 * LinearLayout, since bind casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for up_sell_product_item.xml: one better rate offered on top of the chosen one.
 */
public final class UpSellProductItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RadioButton radioCheck;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final TextView tvProductPrice;
    @NonNull
    public final TextView tvAdditionalBenefits;
    @NonNull
    public final LinearLayout flAdditionalBenefitsContainer;

    private UpSellProductItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioCheck, @NonNull TextView tvProductName, @NonNull TextView tvProductPrice, @NonNull TextView tvAdditionalBenefits, @NonNull LinearLayout flAdditionalBenefitsContainer) {
        this.rootView = rootView;
        this.radioCheck = radioCheck;
        this.tvProductName = tvProductName;
        this.tvProductPrice = tvProductPrice;
        this.tvAdditionalBenefits = tvAdditionalBenefits;
        this.flAdditionalBenefitsContainer = flAdditionalBenefitsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpSellProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpSellProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so root is always the layout's own root view,
        // which bind needs, rather than the parent that an attaching inflate would return;
        // attaching happens by hand below.
        View root = inflater.inflate(R.layout.up_sell_product_item, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpSellProductItemBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so when the block is left early, the message
        // below names the view that was not found.
        int id = R.id.radioCheck;
        missingId:
        {
            RadioButton radioCheck = ViewBindings.findChildViewById(rootView, id);
            if (radioCheck == null) break missingId;
            id = R.id.tvProductName;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) break missingId;
            id = R.id.tvProductPrice;
            TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvProductPrice == null) break missingId;
            id = R.id.tvAdditionalBenefits;
            TextView tvAdditionalBenefits = ViewBindings.findChildViewById(rootView, id);
            if (tvAdditionalBenefits == null) break missingId;
            id = R.id.flAdditionalBenefitsContainer;
            LinearLayout flAdditionalBenefitsContainer = ViewBindings.findChildViewById(rootView, id);
            if (flAdditionalBenefitsContainer == null) break missingId;
            // The cast throws a ClassCastException if the root is not a LinearLayout.
            return new UpSellProductItemBinding((LinearLayout) rootView, radioCheck, tvProductName, tvProductPrice, tvAdditionalBenefits, flAdditionalBenefitsContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
