/*
 * Binds the pass preview's price section under a LinearLayout root. It covers the price title and
 * value, the full-price, shipping and total rows, four info ImageViews, two tooltip TextViews and
 * a loading ProgressBar. Both inflate overloads pass the inflated root to bind, which resolves the
 * thirteen child views in a fixed order and throws on the first one missing. Each field is bound
 * from a snake_case id with the matching words, e.g. tvPreviewPriceTitle from
 * tv_preview_price_title.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Views of the pass preview's prices (product_preview_description).
 */
public final class ProductPreviewDescriptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPreviewPriceTitle;
    @NonNull
    public final ImageView ivProrataInfo;
    @NonNull
    public final TextView tvPreviewPriceValue;
    @NonNull
    public final ImageView ivPriceInfo;
    /**
     * Declared as TextView, and findChildViewById infers its type from the assignment. If the
     * layout element becomes another class, this field, the local in bind and the constructor
     * parameter must change together, or bind throws ClassCastException instead of the missing-id
     * message.
     */
    @NonNull
    public final TextView cvPreviewPriceTooltip;
    @NonNull
    public final ImageView ivNextMonthInfo;
    @NonNull
    public final TextView tvPreviewFullPriceValue;
    @NonNull
    public final TextView tvPreviewShippingPriceTitle;
    @NonNull
    public final TextView tvPreviewShippingPriceValue;
    @NonNull
    public final TextView tvPreviewTotalPriceValue;
    @NonNull
    public final ImageView ivTotalPriceInfo;
    @NonNull
    public final TextView cvPreviewTotalPriceTooltip;
    /**
     * Bound from fl_loading as a ProgressBar; its declared type must match the element in the
     * layout, or bind throws ClassCastException.
     */
    @NonNull
    public final ProgressBar flLoading;

    /**
     * Called only from bind with every lookup already non-null; the argument order must match the
     * parameter order, since many parameters share a type and a swap would still compile.
     */
    private ProductPreviewDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPreviewPriceTitle, @NonNull ImageView ivProrataInfo, @NonNull TextView tvPreviewPriceValue, @NonNull ImageView ivPriceInfo, @NonNull TextView cvPreviewPriceTooltip, @NonNull ImageView ivNextMonthInfo, @NonNull TextView tvPreviewFullPriceValue, @NonNull TextView tvPreviewShippingPriceTitle, @NonNull TextView tvPreviewShippingPriceValue, @NonNull TextView tvPreviewTotalPriceValue, @NonNull ImageView ivTotalPriceInfo, @NonNull TextView cvPreviewTotalPriceTooltip, @NonNull ProgressBar flLoading) {
        this.rootView = rootView;
        this.tvPreviewPriceTitle = tvPreviewPriceTitle;
        this.ivProrataInfo = ivProrataInfo;
        this.tvPreviewPriceValue = tvPreviewPriceValue;
        this.ivPriceInfo = ivPriceInfo;
        this.cvPreviewPriceTooltip = cvPreviewPriceTooltip;
        this.ivNextMonthInfo = ivNextMonthInfo;
        this.tvPreviewFullPriceValue = tvPreviewFullPriceValue;
        this.tvPreviewShippingPriceTitle = tvPreviewShippingPriceTitle;
        this.tvPreviewShippingPriceValue = tvPreviewShippingPriceValue;
        this.tvPreviewTotalPriceValue = tvPreviewTotalPriceValue;
        this.ivTotalPriceInfo = ivTotalPriceInfo;
        this.cvPreviewTotalPriceTooltip = cvPreviewTotalPriceTooltip;
        this.flLoading = flLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductPreviewDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductPreviewDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params; attachment, if requested, is the addView below and
        // needs parent non-null.
        View root = inflater.inflate(R.layout.product_preview_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductPreviewDescriptionBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup just attempted; e.g. if the first six views exist
        // and tv_preview_full_price_value does not, the seventh check breaks out and the message
        // below names R.id.tv_preview_full_price_value.
        int id = R.id.tv_preview_price_title;
        missingId:
        {
            TextView tvPreviewPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewPriceTitle == null) break missingId;
            id = R.id.iv_prorata_info;
            ImageView ivProrataInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivProrataInfo == null) break missingId;
            id = R.id.tv_preview_price_value;
            TextView tvPreviewPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewPriceValue == null) break missingId;
            id = R.id.iv_price_info;
            ImageView ivPriceInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivPriceInfo == null) break missingId;
            id = R.id.cv_preview_price_tooltip;
            TextView cvPreviewPriceTooltip = ViewBindings.findChildViewById(rootView, id);
            if (cvPreviewPriceTooltip == null) break missingId;
            id = R.id.iv_next_month_info;
            ImageView ivNextMonthInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivNextMonthInfo == null) break missingId;
            id = R.id.tv_preview_full_price_value;
            TextView tvPreviewFullPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewFullPriceValue == null) break missingId;
            id = R.id.tv_preview_shipping_price_title;
            TextView tvPreviewShippingPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewShippingPriceTitle == null) break missingId;
            id = R.id.tv_preview_shipping_price_value;
            TextView tvPreviewShippingPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewShippingPriceValue == null) break missingId;
            id = R.id.tv_preview_total_price_value;
            TextView tvPreviewTotalPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewTotalPriceValue == null) break missingId;
            id = R.id.iv_total_price_info;
            ImageView ivTotalPriceInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivTotalPriceInfo == null) break missingId;
            id = R.id.cv_preview_total_price_tooltip;
            TextView cvPreviewTotalPriceTooltip = ViewBindings.findChildViewById(rootView, id);
            if (cvPreviewTotalPriceTooltip == null) break missingId;
            id = R.id.fl_loading;
            ProgressBar flLoading = ViewBindings.findChildViewById(rootView, id);
            if (flLoading == null) break missingId;
            // Reached only after all thirteen lookups succeed; the root itself must be a
            // LinearLayout or the cast throws.
            return new ProductPreviewDescriptionBinding((LinearLayout) rootView, tvPreviewPriceTitle, ivProrataInfo, tvPreviewPriceValue, ivPriceInfo, cvPreviewPriceTooltip, ivNextMonthInfo, tvPreviewFullPriceValue, tvPreviewShippingPriceTitle, tvPreviewShippingPriceValue, tvPreviewTotalPriceValue, ivTotalPriceInfo, cvPreviewTotalPriceTooltip, flLoading);
        }
        // Only a break reaches this; getResourceName expands the stored id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
