/*
 * Binds the two_text_views layout: a LinearLayout root with two TextViews. inflate builds the
 * layout and passes its root to bind. bind needs both texts and throws naming the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;

public final class TwoTextViewsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    private TwoTextViewsBinding(@NonNull LinearLayout rootView2, @NonNull TextView firstText2, @NonNull TextView secondText2) {
        this.rootView = rootView2;
        this.firstText = firstText2;
        this.secondText = secondText2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TwoTextViewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching; attachToParent true then calls addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.two_text_views, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoTextViewsBinding bind(@NonNull View rootView2) {
        // id starts at firstText and changes only after that view is found, so the message names
        // the earliest missing text.
        int id = R.id.firstText;
        TextView firstText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.firstText);
        if (firstText2 != null) {
            id = R.id.secondText;
            TextView secondText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.secondText);
            if (secondText2 != null) {
                // The LinearLayout cast of the root comes after both lookups succeed.
                return new TwoTextViewsBinding((LinearLayout) rootView2, firstText2, secondText2);
            }
        }
        // Reached only when one of the two text lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
