/*
 * Wraps a layout with no looked-up children: bind accepts any view as the root and never throws
 * for a missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for placeholder_item.xml: an empty row.
 */
public final class PlaceholderItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private PlaceholderItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so the returned view is the row itself. It is
        // added only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.placeholder_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderItemBinding bind(@NonNull View rootView) {
        return new PlaceholderItemBinding((View) rootView);
    }
}
