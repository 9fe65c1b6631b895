/*
 * Binds the toolbar_content layout, whose LinearLayout root holds a title text, a SecondaryButton
 * and an IndigoToolbar. inflate builds the layout and passes its root to bind. bind requires the
 * three children in order and throws naming the first one missing. The root is kept both as
 * rootView and as the public contentLayout.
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
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class ToolbarContentBinding implements ViewBinding {
    @NonNull
    public final SecondaryButton actionButton;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;

    /**
     * rootView2 and contentLayout2 are the same object from bind, so both fields refer to the
     * root.
     */
    private ToolbarContentBinding(@NonNull LinearLayout rootView2, @NonNull LinearLayout contentLayout2, @NonNull TextView titleText2, @NonNull SecondaryButton actionButton2, @NonNull IndigoToolbar toolbar2) {
        this.rootView = rootView2;
        this.contentLayout = contentLayout2;
        this.titleText = titleText2;
        this.actionButton = actionButton2;
        this.toolbar = toolbar2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ToolbarContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout params; with attachToParent true, addView attaches
        // the root and requires a non-null parent.
        View root = inflater.inflate(R.layout.toolbar_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarContentBinding bind(@NonNull View rootView2) {
        // The root is cast before any lookup, so a root that is not a LinearLayout throws even if
        // all children exist.
        LinearLayout rootView3 = (LinearLayout) rootView2;
        // id tracks each lookup in order, title, button, toolbar, so a missing actionButton with a
        // present title is reported as actionButton.
        int id = R.id.contentTitleText;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.contentTitleText);
        if (titleText2 != null) {
            id = R.id.actionButton;
            SecondaryButton actionButton2 = (SecondaryButton) ViewBindings.findChildViewById(rootView2, R.id.actionButton);
            if (actionButton2 != null) {
                id = R.id.toolbar;
                IndigoToolbar toolbar2 = (IndigoToolbar) ViewBindings.findChildViewById(rootView2, R.id.toolbar);
                if (toolbar2 != null) {
                    // rootView3 is passed twice, as the private root and as contentLayout.
                    return new ToolbarContentBinding(rootView3, rootView3, titleText2, actionButton2, toolbar2);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
