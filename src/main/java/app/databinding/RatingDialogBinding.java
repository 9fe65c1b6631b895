/*
 * Gives typed access to the rating_dialog layout: a LinearLayout root with an image button, four
 * text views, a rating bar, a text input layout, an edit text and a primary button. Both inflate
 * methods build the layout and pass its root to bind, which can also be called on a root inflated
 * elsewhere. bind looks up the nine children in a fixed order and throws on the first one not
 * found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the survey dialog: its texts, the rating stars, the feedback field and its buttons.
 */
public final class RatingDialogBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextView explanationText;
    @NonNull
    public final TextView questionTextView;
    @NonNull
    public final TextInputLayout questionTextInput;
    @NonNull
    public final TextInputEditText feedbackInput;
    @NonNull
    public final PrimaryButton submitButton;

    private RatingDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView titleText, @NonNull TextView ratingText, @NonNull RatingBar ratingBar, @NonNull TextView explanationText, @NonNull TextView questionTextView, @NonNull TextInputLayout questionTextInput, @NonNull TextInputEditText feedbackInput, @NonNull PrimaryButton submitButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.ratingText = ratingText;
        this.ratingBar = ratingBar;
        this.explanationText = explanationText;
        this.questionTextView = questionTextView;
        this.questionTextInput = questionTextInput;
        this.feedbackInput = feedbackInput;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout params from, so the root's
        // layout_ attributes in the XML are not applied until other code places the view in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here. Adding is left to the next
        // step so that attachToParent alone decides it, and that step calls addView on parent,
        // which must then be non-null.
        View root = inflater.inflate(R.layout.rating_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RatingDialogBinding bind(@NonNull View rootView) {
        int id = R.id.closeButton;
        // The children are looked up closeButton first and submitButton last. When several are
        // missing, only the first in this order is named, because id already holds it when the
        // block is left.
        missingId:
        {
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) break missingId;
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = R.id.ratingText;
            TextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) break missingId;
            id = R.id.ratingBar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) break missingId;
            id = R.id.explanationText;
            TextView explanationText = ViewBindings.findChildViewById(rootView, id);
            if (explanationText == null) break missingId;
            id = R.id.questionTextView;
            TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
            if (questionTextView == null) break missingId;
            id = R.id.questionTextInput;
            // questionTextInput and feedbackInput are found as separate descendants of the root,
            // each by its own id, so both ids must exist in the layout.
            TextInputLayout questionTextInput = ViewBindings.findChildViewById(rootView, id);
            if (questionTextInput == null) break missingId;
            id = R.id.feedbackInput;
            TextInputEditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
            if (feedbackInput == null) break missingId;
            id = R.id.submitButton;
            PrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;
            // The cast to LinearLayout runs only after all nine lookups succeed. A root of another
            // class fails here with ClassCastException instead of the missing-view
            // NullPointerException.
            return new RatingDialogBinding((LinearLayout) rootView, closeButton, titleText, ratingText, ratingBar, explanationText, questionTextView, questionTextInput, feedbackInput, submitButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
