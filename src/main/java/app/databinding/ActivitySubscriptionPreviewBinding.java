/*
 * Gives the pass preview screen typed access to its toolbar, scroll area, error view, preview
 * rows, description, purchase slider and loading overlay. Callers get an instance from inflate,
 * which inflates the layout and delegates to bind, or they call bind on an existing root. bind
 * looks up fifteen children in a fixed order. It either builds the object with all of them or
 * throws an exception naming the first one it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.ui.subscriptionpreview.view.ProductPreviewDescriptionView;
import com.evdatec.ui.subscriptionpreview.view.ProductPreviewErrorView;
import com.evdatec.ui.subscriptionpreview.view.SubscriptionPreviewRowView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Views of the pass preview screen (activity_subscription_preview).
 */
public final class ActivitySubscriptionPreviewBinding implements ViewBinding {
    /**
     * This root is a FrameLayout, and bind casts to that type, so the layout's top element must be
     * a FrameLayout or binding fails with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    /**
     * Field names are camelCase forms of snake_case layout IDs. For example, scroll_container
     * becomes scrollContainer, and dav_subscription_preview_delivery_address becomes
     * davSubscriptionPreviewDeliveryAddress.
     */
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final LinearLayout contentView;
    @NonNull
    public final ProductPreviewErrorView ppevSubscriptionPreviewError;
    /**
     * The eight rows from nameView through termsView share the type SubscriptionPreviewRowView.
     * The type alone does not tell them apart; each is identified only by its ID.
     */
    @NonNull
    public final SubscriptionPreviewRowView nameView;
    @NonNull
    public final SubscriptionPreviewRowView productView;
    @NonNull
    public final SubscriptionPreviewRowView dateView;
    @NonNull
    public final SubscriptionPreviewRowView vehiclesView;
    @NonNull
    public final SubscriptionPreviewRowView davSubscriptionPreviewDeliveryAddress;
    @NonNull
    public final SubscriptionPreviewRowView paymentMethodView;
    @NonNull
    public final SubscriptionPreviewRowView addressView;
    @NonNull
    public final SubscriptionPreviewRowView termsView;
    @NonNull
    public final ProductPreviewDescriptionView productPreviewDescription;
    @NonNull
    public final PurchaseSlider purchaseSlider;
    /**
     * Resolved last among the children. Being a descendant found by ID, it is a different
     * FrameLayout from the root.
     */
    @NonNull
    public final FrameLayout flSubscriptionPreviewLoading;

    /**
     * Reached only from bind, once all fifteen lookups succeed. With eight same-typed row
     * parameters, reordering arguments here or in bind would still compile but would assign rows
     * to the wrong fields.
     */
    private ActivitySubscriptionPreviewBinding(@NonNull FrameLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull ScrollView scrollContainer, @NonNull LinearLayout contentView, @NonNull ProductPreviewErrorView ppevSubscriptionPreviewError, @NonNull SubscriptionPreviewRowView nameView, @NonNull SubscriptionPreviewRowView productView, @NonNull SubscriptionPreviewRowView dateView, @NonNull SubscriptionPreviewRowView vehiclesView, @NonNull SubscriptionPreviewRowView davSubscriptionPreviewDeliveryAddress, @NonNull SubscriptionPreviewRowView paymentMethodView, @NonNull SubscriptionPreviewRowView addressView, @NonNull SubscriptionPreviewRowView termsView, @NonNull ProductPreviewDescriptionView productPreviewDescription, @NonNull PurchaseSlider purchaseSlider, @NonNull FrameLayout flSubscriptionPreviewLoading) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.scrollContainer = scrollContainer;
        this.contentView = contentView;
        this.ppevSubscriptionPreviewError = ppevSubscriptionPreviewError;
        this.nameView = nameView;
        this.productView = productView;
        this.dateView = dateView;
        this.vehiclesView = vehiclesView;
        this.davSubscriptionPreviewDeliveryAddress = davSubscriptionPreviewDeliveryAddress;
        this.paymentMethodView = paymentMethodView;
        this.addressView = addressView;
        this.termsView = termsView;
        this.productPreviewDescription = productPreviewDescription;
        this.purchaseSlider = purchaseSlider;
        this.flSubscriptionPreviewLoading = flSubscriptionPreviewLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscriptionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attach leave the root unparented, with its layout_ attributes
        // unresolved. The caller attaches getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscriptionPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root rather than the
        // parent. The optional attach follows as a separate addView.
        View root = inflater.inflate(R.layout.activity_subscription_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscriptionPreviewBinding bind(@NonNull View rootView) {
        // id is kept current before each lookup so the exception below can report exactly which ID
        // was not found.
        int id = R.id.toolbar;
        missingId:
        {
            // findChildViewById searches rootView's children and their descendants, skipping
            // rootView itself, and returns null when rootView is not a ViewGroup.
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.scroll_container;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) break missingId;
            id = R.id.content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) break missingId;
            id = R.id.ppev_subscription_preview_error;
            ProductPreviewErrorView ppevSubscriptionPreviewError = ViewBindings.findChildViewById(rootView, id);
            if (ppevSubscriptionPreviewError == null) break missingId;
            id = R.id.name_view;
            SubscriptionPreviewRowView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) break missingId;
            id = R.id.product_view;
            SubscriptionPreviewRowView productView = ViewBindings.findChildViewById(rootView, id);
            if (productView == null) break missingId;
            id = R.id.date_view;
            SubscriptionPreviewRowView dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) break missingId;
            id = R.id.vehicles_view;
            SubscriptionPreviewRowView vehiclesView = ViewBindings.findChildViewById(rootView, id);
            if (vehiclesView == null) break missingId;
            id = R.id.dav_subscription_preview_delivery_address;
            SubscriptionPreviewRowView davSubscriptionPreviewDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
            if (davSubscriptionPreviewDeliveryAddress == null) break missingId;
            id = R.id.payment_method_view;
            SubscriptionPreviewRowView paymentMethodView = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodView == null) break missingId;
            id = R.id.address_view;
            SubscriptionPreviewRowView addressView = ViewBindings.findChildViewById(rootView, id);
            if (addressView == null) break missingId;
            id = R.id.terms_view;
            SubscriptionPreviewRowView termsView = ViewBindings.findChildViewById(rootView, id);
            if (termsView == null) break missingId;
            id = R.id.product_preview_description;
            ProductPreviewDescriptionView productPreviewDescription = ViewBindings.findChildViewById(rootView, id);
            if (productPreviewDescription == null) break missingId;
            id = R.id.purchase_slider;
            PurchaseSlider purchaseSlider = ViewBindings.findChildViewById(rootView, id);
            if (purchaseSlider == null) break missingId;
            id = R.id.fl_subscription_preview_loading;
            FrameLayout flSubscriptionPreviewLoading = ViewBindings.findChildViewById(rootView, id);
            if (flSubscriptionPreviewLoading == null) break missingId;
            // The cast to FrameLayout runs only after every lookup has passed, so a missing child
            // is always reported before a wrong root type.
            return new ActivitySubscriptionPreviewBinding((FrameLayout) rootView, toolbar, scrollContainer, contentView, ppevSubscriptionPreviewError, nameView, productView, dateView, vehiclesView, davSubscriptionPreviewDeliveryAddress, paymentMethodView, addressView, termsView, productPreviewDescription, purchaseSlider, flSubscriptionPreviewLoading);
        }
        // Say the layout lacks purchase_slider. The thirteen lookups before it succeed, id is
        // R.id.purchase_slider at the break, fl_subscription_preview_loading is never searched,
        // and the message names purchase_slider.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
