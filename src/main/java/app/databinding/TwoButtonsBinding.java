/*
 * Binds the two_buttons layout: a ConstraintLayout root with two AppCompatButtons. inflate builds
 * the layout and passes its root to bind. bind requires both buttons and throws naming the first
 * one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;

public final class TwoButtonsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatButton firstButton;
    @NonNull
    public final AppCompatButton secondButton;

    private TwoButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton firstButton2, @NonNull AppCompatButton secondButton2) {
        this.rootView = rootView;
        this.firstButton = firstButton2;
        this.secondButton = secondButton2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TwoButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params while inflating; attachToParent true adds the root
        // with addView, so parent must be non-null then.
        View root = inflater.inflate(R.layout.two_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoButtonsBinding bind(@NonNull View rootView2) {
        // id moves to secondButton only after firstButton is found, so a layout missing both
        // reports firstButton.
        int id = R.id.firstButton;
        AppCompatButton firstButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView2, R.id.firstButton);
        if (firstButton2 != null) {
            id = R.id.secondButton;
            AppCompatButton secondButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView2, R.id.secondButton);
            if (secondButton2 != null) {
                // The root is cast to ConstraintLayout after both buttons were found; another root
                // type throws ClassCastException.
                return new TwoButtonsBinding((ConstraintLayout) rootView2, firstButton2, secondButton2);
            }
        }
        // Reached only when one of the two button lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
