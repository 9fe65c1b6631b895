/*
 * Gives typed access to the eight child views of the subscription_map layout, whose root is a
 * FrameLayout. The children include a sliding panel, a search field with its clear icon, the
 * location prompt with its button, an info window, a list and a loading overlay. inflate builds
 * the tree and delegates to bind. bind checks each child in turn and throws an exception naming
 * the first one that is absent, so an instance always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.ui.subscriptionmap.view.SubscriptionMapInfoWindow;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for subscription_map.xml: the pass map.
 */
public final class SubscriptionMapBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the view a caller attaches, since the children are already
     * inside it.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SlidingUpPanelLayout slidingLayout;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivClearSearch;
    @NonNull
    public final FrameLayout flLocationNotAvailableNotification;
    @NonNull
    public final Button btnEnableLocation;
    @NonNull
    public final SubscriptionMapInfoWindow smivItemInfoWindow;
    @NonNull
    public final RecyclerView rvCarParks;
    @NonNull
    public final FrameLayout flModalLoadingView;

    /**
     * Private, so bind is the only caller, and it passes each argument only after a non-null
     * check.
     */
    private SubscriptionMapBinding(@NonNull FrameLayout rootView, @NonNull SlidingUpPanelLayout slidingLayout, @NonNull EditText etSearch, @NonNull ImageView ivClearSearch, @NonNull FrameLayout flLocationNotAvailableNotification, @NonNull Button btnEnableLocation, @NonNull SubscriptionMapInfoWindow smivItemInfoWindow, @NonNull RecyclerView rvCarParks, @NonNull FrameLayout flModalLoadingView) {
        this.rootView = rootView;
        this.slidingLayout = slidingLayout;
        this.etSearch = etSearch;
        this.ivClearSearch = ivClearSearch;
        this.flLocationNotAvailableNotification = flLocationNotAvailableNotification;
        this.btnEnableLocation = btnEnableLocation;
        this.smivItemInfoWindow = smivItemInfoWindow;
        this.rvCarParks = rvCarParks;
        this.flModalLoadingView = flModalLoadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false, leaving the root detached and without parent layout
     * parameters.
     */
    @NonNull
    public static SubscriptionMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with parent but attachToRoot false makes the inflater return the layout root
     * rather than parent, which bind needs. Attachment is then done by addView, and a true
     * attachToParent needs a non-null parent.
     */
    @NonNull
    public static SubscriptionMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subscription_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionMapBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so it names the view that failed when control
        // breaks out; if only rvCarParks were missing, the message would name it.
        int id = R.id.slidingLayout;
        missingId:
        {
            SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
            if (slidingLayout == null) break missingId;
            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) break missingId;
            id = R.id.ivClearSearch;
            ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivClearSearch == null) break missingId;
            id = R.id.flLocationNotAvailableNotification;
            FrameLayout flLocationNotAvailableNotification = ViewBindings.findChildViewById(rootView, id);
            if (flLocationNotAvailableNotification == null) break missingId;
            id = R.id.btnEnableLocation;
            Button btnEnableLocation = ViewBindings.findChildViewById(rootView, id);
            if (btnEnableLocation == null) break missingId;
            id = R.id.smivItemInfoWindow;
            SubscriptionMapInfoWindow smivItemInfoWindow = ViewBindings.findChildViewById(rootView, id);
            if (smivItemInfoWindow == null) break missingId;
            id = R.id.rvCarParks;
            RecyclerView rvCarParks = ViewBindings.findChildViewById(rootView, id);
            if (rvCarParks == null) break missingId;
            id = R.id.flModalLoadingView;
            FrameLayout flModalLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (flModalLoadingView == null) break missingId;
            // Reached only when all eight lookups succeed; a root that is not a FrameLayout fails
            // at this cast.
            return new SubscriptionMapBinding((FrameLayout) rootView, slidingLayout, etSearch, ivClearSearch, flLocationNotAvailableNotification, btnEnableLocation, smivItemInfoWindow, rvCarParks, flModalLoadingView);
        }
        // Converts the failing id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
