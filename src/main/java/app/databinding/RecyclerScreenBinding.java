/*
 * Binds the recycler_screen layout: a ConstraintLayout root containing a single RecyclerView.
 * inflate builds the layout and hands its root to bind, which throws if the list child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;

public final class RecyclerScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerScreenBinding(@NonNull ConstraintLayout rootView2, @NonNull RecyclerView recyclerView2) {
        this.rootView = rootView2;
        this.recyclerView = recyclerView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses parent only for layout params during inflation; attaching is a separate addView
        // call that requires parent to be non-null.
        View root = inflater.inflate(R.layout.recycler_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerScreenBinding bind(@NonNull View rootView2) {
        // The required id here is recycler_view; a list under any other id counts as missing.
        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.recycler_view);
        if (recyclerView2 != null) {
            // The ConstraintLayout cast runs after the lookup succeeds, so a wrong root type fails
            // with ClassCastException, not with the missing-view message.
            return new RecyclerScreenBinding((ConstraintLayout) rootView2, recyclerView2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.recycler_view)));
    }
}
