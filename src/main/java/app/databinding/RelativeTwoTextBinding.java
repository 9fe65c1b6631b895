/*
 * Binds the relative_two_text layout, a RelativeLayout with two texts. firstText holds the view
 * with id rateText and secondText holds rateDurationText. bind requires both and throws naming the
 * first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;

public final class RelativeTwoTextBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView secondText;

    private RelativeTwoTextBinding(@NonNull RelativeLayout rootView2, @NonNull TextView firstText2, @NonNull TextView secondText2) {
        this.rootView = rootView2;
        this.firstText = firstText2;
        this.secondText = secondText2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RelativeTwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching happens through addView when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.relative_two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RelativeTwoTextBinding bind(@NonNull View rootView2) {
        // id is updated before each lookup, so if rateText is present but rateDurationText is
        // missing, the message names rateDurationText.
        int id = R.id.rateText;
        TextView firstText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.rateText);
        if (firstText2 != null) {
            id = R.id.rateDurationText;
            TextView secondText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.rateDurationText);
            if (secondText2 != null) {
                // The root is cast to RelativeLayout only after both texts were found.
                return new RelativeTwoTextBinding((RelativeLayout) rootView2, firstText2, secondText2);
            }
        }
        // Reached only when one of the two lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
