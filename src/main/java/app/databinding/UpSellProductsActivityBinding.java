/*
 * Binds the up_sell_products_activity layout. An inflate overload builds it and passes the root to
 * bind, which resolves seven required children in a fixed order and returns them with the root as
 * final fields. The list, the empty text, the progress bar and the confirm button are all held at
 * once, so the caller chooses which to show. Nothing here sets a view's visibility or content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * View binding for up_sell_products_activity.xml: the upgrade offers of a product.
 */
public final class UpSellProductsActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final TextView upSellTitle;
    @NonNull
    public final TextView upSellMessage;
    @NonNull
    public final RecyclerView upSellList;
    @NonNull
    public final TextView upSellEmpty;
    @NonNull
    public final ProgressBar upSellProgress;
    @NonNull
    public final PrimaryButton upSellConfirm;

    /**
     * Reached only from bind, so a binding never exists with a field left unset.
     */
    private UpSellProductsActivityBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull TextView upSellTitle, @NonNull TextView upSellMessage, @NonNull RecyclerView upSellList, @NonNull TextView upSellEmpty, @NonNull ProgressBar upSellProgress, @NonNull PrimaryButton upSellConfirm) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.upSellTitle = upSellTitle;
        this.upSellMessage = upSellMessage;
        this.upSellList = upSellList;
        this.upSellEmpty = upSellEmpty;
        this.upSellProgress = upSellProgress;
        this.upSellConfirm = upSellConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpSellProductsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the other overload with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpSellProductsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout's own root. Adding
        // it to parent happens afterwards, only on request, and needs a non-null parent.
        View root = inflater.inflate(R.layout.up_sell_products_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpSellProductsActivityBinding bind(@NonNull View rootView) {
        // Each lookup first moves id to the view it seeks, so the failure message names the first
        // view not found. For example, with upSellList missing, toolbar, upSellTitle and
        // upSellMessage succeed, id is left at upSellList, and the views after it are never looked
        // up.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.upSellTitle;
            TextView upSellTitle = ViewBindings.findChildViewById(rootView, id);
            if (upSellTitle == null) break missingId;
            id = R.id.upSellMessage;
            TextView upSellMessage = ViewBindings.findChildViewById(rootView, id);
            if (upSellMessage == null) break missingId;
            id = R.id.upSellList;
            RecyclerView upSellList = ViewBindings.findChildViewById(rootView, id);
            if (upSellList == null) break missingId;
            id = R.id.upSellEmpty;
            TextView upSellEmpty = ViewBindings.findChildViewById(rootView, id);
            if (upSellEmpty == null) break missingId;
            id = R.id.upSellProgress;
            ProgressBar upSellProgress = ViewBindings.findChildViewById(rootView, id);
            if (upSellProgress == null) break missingId;
            id = R.id.upSellConfirm;
            PrimaryButton upSellConfirm = ViewBindings.findChildViewById(rootView, id);
            if (upSellConfirm == null) break missingId;
            // Throws ClassCastException if the given root is not a LinearLayout.
            return new UpSellProductsActivityBinding((LinearLayout) rootView, toolbar, upSellTitle, upSellMessage, upSellList, upSellEmpty, upSellProgress, upSellConfirm);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
