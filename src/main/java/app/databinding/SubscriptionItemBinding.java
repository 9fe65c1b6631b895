/*
 * Gives typed, final access to the eleven child views of the subscription_item layout and to its
 * LinearLayout root. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each child by id in a fixed order and either returns a fully populated binding or
 * throws an exception naming the first view it could not find. The constructor is private, so bind
 * is the only way an instance is made, and each field is set exactly once there.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.designsystem.view.button.PrimaryButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * One pass in My activity: name, location, balance with pay, and the expandable details with its members.
 */
public final class SubscriptionItemBinding implements ViewBinding {
    /**
     * The layout root that bind received, returned as is by getRoot; callers add this view to a
     * screen or list, not the individual children.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSubscriptionItemName;
    @NonNull
    public final ImageView ivSubscriptionItemArrow;
    @NonNull
    public final TextView tvSubscriptionItemLocation;
    @NonNull
    public final TextView tvSubscriptionItemBalance;
    @NonNull
    public final ProgressBar pbSubscriptionItemLoading;
    @NonNull
    public final PrimaryButton btnSubscriptionItemPay;
    @NonNull
    public final LinearLayout llSubscriptionItemExpanded;
    @NonNull
    public final TextView tvSubscriptionItemPaymentMethod;
    @NonNull
    public final RecyclerView rvSubscriptionItemMembers;
    @NonNull
    public final TextView tvSubscriptionItemViewInvoices;
    @NonNull
    public final PrimaryButton btnSubscriptionItemManage;

    /**
     * Reached only from bind, after every argument has been checked for null, so the NonNull
     * annotations on the fields hold for every instance.
     */
    private SubscriptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubscriptionItemName, @NonNull ImageView ivSubscriptionItemArrow, @NonNull TextView tvSubscriptionItemLocation, @NonNull TextView tvSubscriptionItemBalance, @NonNull ProgressBar pbSubscriptionItemLoading, @NonNull PrimaryButton btnSubscriptionItemPay, @NonNull LinearLayout llSubscriptionItemExpanded, @NonNull TextView tvSubscriptionItemPaymentMethod, @NonNull RecyclerView rvSubscriptionItemMembers, @NonNull TextView tvSubscriptionItemViewInvoices, @NonNull PrimaryButton btnSubscriptionItemManage) {
        this.rootView = rootView;
        this.tvSubscriptionItemName = tvSubscriptionItemName;
        this.ivSubscriptionItemArrow = ivSubscriptionItemArrow;
        this.tvSubscriptionItemLocation = tvSubscriptionItemLocation;
        this.tvSubscriptionItemBalance = tvSubscriptionItemBalance;
        this.pbSubscriptionItemLoading = pbSubscriptionItemLoading;
        this.btnSubscriptionItemPay = btnSubscriptionItemPay;
        this.llSubscriptionItemExpanded = llSubscriptionItemExpanded;
        this.tvSubscriptionItemPaymentMethod = tvSubscriptionItemPaymentMethod;
        this.rvSubscriptionItemMembers = rvSubscriptionItemMembers;
        this.tvSubscriptionItemViewInvoices = tvSubscriptionItemViewInvoices;
        this.btnSubscriptionItemManage = btnSubscriptionItemManage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument form with a null parent and false, so the returned root
     * has no parent-derived layout parameters and stays detached.
     */
    @NonNull
    public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is given parent but always false, so the root's layout parameters are resolved
     * against parent without attaching it. Attaching is left to addView, so bind still receives
     * the layout's own root and not parent. Passing true for attachToParent requires a non-null
     * parent.
     */
    @NonNull
    public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subscription_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionItemBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a break the exception below
        // names exactly the view that failed. For example, if the name text and arrow are found
        // but the location text is absent, id is R.id.tvSubscriptionItemLocation when control
        // leaves the block.
        int id = R.id.tvSubscriptionItemName;
        // Any failed lookup breaks out of this labelled block straight to the throw; falling
        // through to the return means all eleven children were found.
        missingId:
        {
            TextView tvSubscriptionItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionItemName == null) break missingId;
            id = R.id.ivSubscriptionItemArrow;
            ImageView ivSubscriptionItemArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSubscriptionItemArrow == null) break missingId;
            id = R.id.tvSubscriptionItemLocation;
            TextView tvSubscriptionItemLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionItemLocation == null) break missingId;
            id = R.id.tvSubscriptionItemBalance;
            TextView tvSubscriptionItemBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionItemBalance == null) break missingId;
            id = R.id.pbSubscriptionItemLoading;
            ProgressBar pbSubscriptionItemLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbSubscriptionItemLoading == null) break missingId;
            id = R.id.btnSubscriptionItemPay;
            PrimaryButton btnSubscriptionItemPay = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscriptionItemPay == null) break missingId;
            id = R.id.llSubscriptionItemExpanded;
            LinearLayout llSubscriptionItemExpanded = ViewBindings.findChildViewById(rootView, id);
            if (llSubscriptionItemExpanded == null) break missingId;
            id = R.id.tvSubscriptionItemPaymentMethod;
            TextView tvSubscriptionItemPaymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionItemPaymentMethod == null) break missingId;
            id = R.id.rvSubscriptionItemMembers;
            RecyclerView rvSubscriptionItemMembers = ViewBindings.findChildViewById(rootView, id);
            if (rvSubscriptionItemMembers == null) break missingId;
            id = R.id.tvSubscriptionItemViewInvoices;
            TextView tvSubscriptionItemViewInvoices = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionItemViewInvoices == null) break missingId;
            id = R.id.btnSubscriptionItemManage;
            PrimaryButton btnSubscriptionItemManage = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscriptionItemManage == null) break missingId;
            // The root is cast to LinearLayout only after every lookup succeeds, so a root of
            // another type fails here with a ClassCastException. A missing child is reported first
            // instead. Because the lookups run in declaration order, only the first absent view in
            // that order is ever named.
            return new SubscriptionItemBinding((LinearLayout) rootView, tvSubscriptionItemName, ivSubscriptionItemArrow, tvSubscriptionItemLocation, tvSubscriptionItemBalance, pbSubscriptionItemLoading, btnSubscriptionItemPay, llSubscriptionItemExpanded, tvSubscriptionItemPaymentMethod, rvSubscriptionItemMembers, tvSubscriptionItemViewInvoices, btnSubscriptionItemManage);
        }
        // getResourceName turns the numeric id into its package:type/name text, so the message
        // shows a readable resource name and not a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
