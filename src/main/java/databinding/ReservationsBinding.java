/*
 * Holds typed references to five views under a FrameLayout root: a RecyclerView, a LinearLayout, a
 * TextView and two ProgressBars. Either inflate overload ends in bind, which finds the views by id
 * in field order and throws naming the first absent one. The binding only stores these references
 * and sets no visibility itself.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for reservations.xml: the reservations page of My activity.
 */
public final class ReservationsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ProgressBar loadingView;
    /**
     * footerView and loadingView are both ProgressBar fields found by different ids, so swapping
     * the ids in the layout would swap the bars without any error.
     */
    @NonNull
    public final ProgressBar footerView;

    private ReservationsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyView, @NonNull TextView titleView, @NonNull ProgressBar loadingView, @NonNull ProgressBar footerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.titleView = titleView;
        this.loadingView = loadingView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReservationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false applies its layout params, yet keeps root as the return
        // value that bind needs.
        View root = inflater.inflate(R.layout.reservations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservationsBinding bind(@NonNull View rootView) {
        int id = R.id.recyclerView;
        // Each lookup first moves id forward, so the throw reports the view that failed. With
        // emptyView absent, recyclerView is found, the second lookup returns null and the message
        // names emptyView.
        missingId:
        {
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.emptyView;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) break missingId;
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) break missingId;
            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            id = R.id.footerView;
            ProgressBar footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) break missingId;
            // The FrameLayout cast fails with ClassCastException for a root of any other class.
            return new ReservationsBinding((FrameLayout) rootView, recyclerView, emptyView, titleView, loadingView, footerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
