/*
 * Binds the promo code screen under a LinearLayout root: a toolbar, a content LinearLayout, a
 * RecyclerView, a ProgressBar and an apply button. Both inflate overloads pass the inflated root
 * to bind. bind looks up the five views in a fixed order and stops at the first one absent, naming
 * it in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for promo_code.xml: the promo code screen.
 */
public final class PromoCodeBinding implements ViewBinding {
    /**
     * The screen's root, returned by getRoot; distinct from content, which is a child looked up by
     * id.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final PrimaryButton applyButton;

    /**
     * Only bind calls this; content and rootView are both LinearLayouts, so a swap in the call
     * would still compile, and the arguments must follow the parameter order.
     */
    private PromoCodeBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull LinearLayout content, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progress, @NonNull PrimaryButton applyButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
        this.recyclerView = recyclerView;
        this.progress = progress;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; the returned view is the layout root, attached below if
        // asked, which requires parent non-null.
        View root = inflater.inflate(R.layout.promo_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoCodeBinding bind(@NonNull View rootView) {
        // id is advanced before each lookup; e.g. if toolbar, content and recyclerView exist but
        // progress does not, the break leaves id at R.id.progress and that name appears in the
        // message.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) break missingId;
            id = R.id.applyButton;
            PrimaryButton applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) break missingId;
            // The cast requires a LinearLayout root.
            return new PromoCodeBinding((LinearLayout) rootView, toolbar, content, recyclerView, progress, applyButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
