/*
 * Wraps the ask_user layout, a LinearLayout holding a message TextView, a PrimaryButton and a
 * SecondaryButton. inflate delegates to bind, which finds the three children in order and throws
 * with the first one that is missing.
 */
package databinding;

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
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.button.SecondaryButton;

/**
 * Typed references to AskUserDialog's question and its two answers.
 */
public final class AskUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final PrimaryButton positiveButton;
    @NonNull
    public final SecondaryButton negativeButton;

    private AskUserBinding(@NonNull LinearLayout rootView, @NonNull TextView messageView, @NonNull PrimaryButton positiveButton, @NonNull SecondaryButton negativeButton) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate overload here, so callers always pass a parent, possibly null, and
     * an attach flag. Attaching with a null parent throws at addView.
     */
    @NonNull
    public static AskUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ask_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AskUserBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the throw below can name whichever of the three views
        // was absent. For example, a missing negativeButton leaves id at R.id.negativeButton.
        int id = R.id.messageView;
        missingId:
        {
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) break missingId;
            id = R.id.positiveButton;
            PrimaryButton positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) break missingId;
            id = R.id.negativeButton;
            SecondaryButton negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) break missingId;
            // Casts the root to LinearLayout, which throws ClassCastException for any other root
            // type.
            return new AskUserBinding((LinearLayout) rootView, messageView, positiveButton, negativeButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
