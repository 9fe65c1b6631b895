/*
 * Binds the three views of the redemption result layout, a message text and two buttons, to final
 * fields. inflate creates the layout and delegates to bind. bind looks the views up in order and
 * either returns a fully populated instance or throws, naming the first view that is absent.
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
 * View binding for activity_redeem_promo_code_success.xml: the result of a promo code redemption.
 */
public final class ActivityRedeemPromoCodeSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final Button btnClose;

    /**
     * Only bind calls this, and only after all three lookups succeeded, so no field is ever null.
     */
    private ActivityRedeemPromoCodeSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage, @NonNull Button btnConfirm, @NonNull Button btnClose) {
        this.rootView = rootView;
        this.tvMessage = tvMessage;
        this.btnConfirm = btnConfirm;
        this.btnClose = btnClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRedeemPromoCodeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRedeemPromoCodeSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view the layout root. With a non-null
        // parent, its LayoutParams are still generated from that parent before addView.
        View root = inflater.inflate(R.layout.activity_redeem_promo_code_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRedeemPromoCodeSuccessBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up. If btnConfirm is missing, for example, the
        // break leaves id at R.id.btnConfirm and btnClose is never searched.
        int id = R.id.tvMessage;
        missingId:
        {
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) break missingId;
            id = R.id.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) break missingId;
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) break missingId;
            return new ActivityRedeemPromoCodeSuccessBinding((LinearLayout) rootView, tvMessage, btnConfirm, btnClose);
        }
        // getResourceName turns the integer ID into its package:id/name form, so the message names
        // the missing view rather than printing a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
