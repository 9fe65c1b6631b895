/*
 * Binds the pass preview's error layout, which exposes only a retry button under a LinearLayout
 * root. Both inflate overloads end in bind, which throws if the button is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.evdatec.designsystem.view.button.PrimaryButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Views of the pass preview's error (product_preview_error).
 */
public final class ProductPreviewErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final PrimaryButton retryButton;

    private ProductPreviewErrorBinding(@NonNull LinearLayout rootView, @NonNull PrimaryButton retryButton) {
        this.rootView = rootView;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductPreviewErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductPreviewErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes layout params only; attaching is done below, and only when requested with
        // a non-null parent.
        View root = inflater.inflate(R.layout.product_preview_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductPreviewErrorBinding bind(@NonNull View rootView) {
        // With a single lookup, id never changes, so the exception below always names
        // R.id.retry_button.
        int id = R.id.retry_button;
        missingId:
        {
            PrimaryButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) break missingId;
            // The retry view must be a PrimaryButton and the root a LinearLayout, or the generic
            // lookup or the cast throws ClassCastException.
            return new ProductPreviewErrorBinding((LinearLayout) rootView, retryButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
