/*
 * Binds the feature_flag_item layout to two TextViews and a SwitchCompat. The root is kept as a
 * plain View, so any root type is accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for feature_flag_item.xml: a feature's title and explanation beside its switch.
 */
public final class FeatureFlagItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvExplanation;
    @NonNull
    public final SwitchCompat swFlagToggle;

    private FeatureFlagItemBinding(@NonNull View rootView, @NonNull TextView tvTitle, @NonNull TextView tvExplanation, @NonNull SwitchCompat swFlagToggle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvExplanation = tvExplanation;
        this.swFlagToggle = swFlagToggle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * This three-argument form is the only inflate overload. With attachToParent true, the parent
     * must be non-null for addView.
     */
    @NonNull
    public static FeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feature_flag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeatureFlagItemBinding bind(@NonNull View rootView) {
        // The three lookups go straight into the constructor with no missing-id check and no root
        // cast, so bind never throws for an absent view. Each field holds whatever
        // findChildViewById returned for its id.
        return new FeatureFlagItemBinding(rootView,
                ViewBindings.findChildViewById(rootView, R.id.tvTitle),
                ViewBindings.findChildViewById(rootView, R.id.tvExplanation),
                ViewBindings.findChildViewById(rootView, R.id.swFlagToggle));
    }
}
