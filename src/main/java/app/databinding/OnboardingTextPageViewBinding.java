/*
 * Binds the two views of an onboarding text page, an ImageView and a TextView, under a
 * LinearLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks the image up first and the text second, and throws naming whichever is missing first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to an onboarding page without buttons: its picture and its text.
 */
public final class OnboardingTextPageViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView text;

    private OnboardingTextPageViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView image, @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingTextPageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingTextPageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the inflater returns the inflated root, and
        // attaching happens below only if asked.
        View root = inflater.inflate(R.layout.onboarding_text_page_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingTextPageViewBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so if only text is missing the thrown message names
        // R.id.text, not R.id.image.
        int id = R.id.image;
        missingId:
        {
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) break missingId;
            // Reached only when both lookups succeed; the root must be a LinearLayout or the cast
            // throws.
            return new OnboardingTextPageViewBinding((LinearLayout) rootView, image, text);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
