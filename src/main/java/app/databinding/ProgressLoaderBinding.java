/*
 * Binds the progress_loader layout: a FrameLayout root around one ProgressLoader. inflate creates
 * the layout and hands it to bind, which throws if the loader child is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.ProgressLoader;

public final class ProgressLoaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ProgressLoader progressLoader;

    private ProgressLoaderBinding(@NonNull FrameLayout rootView2, @NonNull ProgressLoader progressLoader2) {
        this.rootView = rootView2;
        this.progressLoader = progressLoader2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ProgressLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params; attachToParent true then calls addView, so
        // parent must be non-null in that case.
        View root = inflater.inflate(R.layout.progress_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressLoaderBinding bind(@NonNull View rootView2) {
        // With only one required view, no id variable is kept; the same constant feeds both the
        // lookup and the error message.
        ProgressLoader progressLoader2 = (ProgressLoader) ViewBindings.findChildViewById(rootView2, R.id.progress_loader);
        if (progressLoader2 != null) {
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new ProgressLoaderBinding((FrameLayout) rootView2, progressLoader2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.progress_loader)));
    }
}
