/*
 * Holds typed references to six views under a FrameLayout root: a toolbar, a TextView, a
 * PromoCodeView, a RecyclerView, a LinearLayout and an inner FrameLayout. Both inflate overloads
 * create the layout and pass the root to bind. bind looks up each id in field order and throws on
 * the first absent one, naming it. The fields are set once and never replaced.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.designsystem.view.mypurchase.PromoCodeView;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for subscription_products.xml: a car park's passes.
 */
public final class SubscriptionProductsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final IndigoToolbar vToolbar;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final PromoCodeView pcvProducts;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final LinearLayout clNoRate;
    @NonNull
    public final FrameLayout flProductsLoading;

    private SubscriptionProductsBinding(@NonNull FrameLayout rootView, @NonNull IndigoToolbar vToolbar, @NonNull TextView tvTime, @NonNull PromoCodeView pcvProducts, @NonNull RecyclerView rvProducts, @NonNull LinearLayout clNoRate, @NonNull FrameLayout flProductsLoading) {
        this.rootView = rootView;
        this.vToolbar = vToolbar;
        this.tvTime = tvTime;
        this.pcvProducts = pcvProducts;
        this.rvProducts = rvProducts;
        this.clNoRate = clNoRate;
        this.flProductsLoading = flProductsLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionProductsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes produce no LayoutParams until the root
        // is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false keeps the FrameLayout as the return value for bind, while parent still
        // supplies layout params. The later addView needs parent to be non-null.
        View root = inflater.inflate(R.layout.subscription_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionProductsBinding bind(@NonNull View rootView) {
        int id = R.id.vToolbar;
        // id moves to each view's id before it is looked up, and a null breaks to the throw. With
        // pcvProducts absent, vToolbar and tvTime are found and the message names the resource
        // ending in id/pcvProducts.
        missingId:
        {
            IndigoToolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
            if (vToolbar == null) break missingId;
            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) break missingId;
            id = R.id.pcvProducts;
            PromoCodeView pcvProducts = ViewBindings.findChildViewById(rootView, id);
            if (pcvProducts == null) break missingId;
            id = R.id.rvProducts;
            RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvProducts == null) break missingId;
            id = R.id.clNoRate;
            LinearLayout clNoRate = ViewBindings.findChildViewById(rootView, id);
            if (clNoRate == null) break missingId;
            id = R.id.flProductsLoading;
            FrameLayout flProductsLoading = ViewBindings.findChildViewById(rootView, id);
            if (flProductsLoading == null) break missingId;
            // The FrameLayout cast throws ClassCastException for any other root class, even after
            // all six lookups succeed.
            return new SubscriptionProductsBinding((FrameLayout) rootView, vToolbar, tvTime, pcvProducts, rvProducts, clNoRate, flProductsLoading);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
