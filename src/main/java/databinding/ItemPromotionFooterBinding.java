/*
 * Wraps a layout whose root is the single TextView, so getRoot returns that TextView and no child
 * is ever looked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The note shown with the promotions list.
 */
public final class ItemPromotionFooterBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemPromotionFooterBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPromotionFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPromotionFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the root as the return value while
        // applying parent's layout params. It is added afterwards only when asked, and that needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_promotion_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPromotionFooterBinding bind(@NonNull View rootView) {
        // The cast fails with ClassCastException for any view that is not a TextView.
        return new ItemPromotionFooterBinding((TextView) rootView);
    }
}
