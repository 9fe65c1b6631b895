/*
 * Binds a layout whose root is a FrameLayout wrapping a LinearLayout, along with five more
 * required views, into final fields. Both inflate overloads pass the new root to bind, which looks
 * up each ID in turn and throws at the first that is absent. getRoot returns the FrameLayout,
 * while the inner LinearLayout is reached through its own field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * View binding for activity_product_chooser.xml: the products to choose from.
 */
public final class ActivityProductChooserBinding implements ViewBinding {
    /**
     * The view passed to bind, kept as a FrameLayout. rootLayout is a different view found by ID
     * beneath it, so getRoot() and rootLayout never refer to the same object.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final IndigoToolbar toolbar;
    /**
     * bind only checks that the list exists; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView bookingRatesRecyclerView;
    @NonNull
    public final TextView bookingInfoTextView;
    @NonNull
    public final ProgressBar productsProgressbar;
    @NonNull
    public final PrimaryButton confirmButton;

    private ActivityProductChooserBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootLayout, @NonNull IndigoToolbar toolbar, @NonNull RecyclerView bookingRatesRecyclerView, @NonNull TextView bookingInfoTextView, @NonNull ProgressBar productsProgressbar, @NonNull PrimaryButton confirmButton) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.bookingRatesRecyclerView = bookingRatesRecyclerView;
        this.bookingInfoTextView = bookingInfoTextView;
        this.productsProgressbar = productsProgressbar;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProductChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return this layout's root instead of the parent, even when a parent
        // is given.
        View root = inflater.inflate(R.layout.activity_product_chooser, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because addView is called without a
            // check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductChooserBinding bind(@NonNull View rootView) {
        // The lookup starts with the inner layout. If that is absent, the message names rootLayout
        // and no other view is looked up.
        int id = R.id.rootLayout;
        missingId:
        {
            LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) break missingId;
            id = R.id.toolbar;
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.bookingRatesRecyclerView;
            RecyclerView bookingRatesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (bookingRatesRecyclerView == null) break missingId;
            id = R.id.bookingInfoTextView;
            TextView bookingInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (bookingInfoTextView == null) break missingId;
            id = R.id.productsProgressbar;
            ProgressBar productsProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (productsProgressbar == null) break missingId;
            id = R.id.confirmButton;
            PrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) break missingId;
            // Only the outer view is cast. It must be a FrameLayout, otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new ActivityProductChooserBinding((FrameLayout) rootView, rootLayout, toolbar, bookingRatesRecyclerView, bookingInfoTextView, productsProgressbar, confirmButton);
        }
        // id still holds the ID whose lookup returned null; getResourceName converts it to a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
