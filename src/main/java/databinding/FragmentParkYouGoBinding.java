/*
 * Binds the fragment_park_you_go layout: a ConstraintLayout root with an ImageView, a TextView,
 * two Buttons, two ConstraintLayout Group helpers and a FrameLayout. inflate builds the tree and
 * bind resolves the seven children by id in order. The binding is created only when all of them
 * are present; otherwise bind throws with the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the park-you-go dialog: the QR code, its description, the state groups, the loading layer and the two buttons.
 */
public final class FragmentParkYouGoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView qrCodeIv;
    @NonNull
    public final TextView qrCodeDescTv;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    /**
     * Group is a ConstraintLayout helper that sets visibility on the views it references, so
     * changing one group shows or hides that whole set of views at once. It is itself a View with
     * an id, which is why it can be looked up like the other children.
     */
    @NonNull
    public final Group enabledStateGroup;
    @NonNull
    public final Group disabledStateGroup;
    @NonNull
    public final FrameLayout loadingLayout;

    /**
     * The arguments are positional. The two Button and two Group parameters must stay in field
     * order, because swapping either pair still compiles.
     */
    private FragmentParkYouGoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrCodeIv, @NonNull TextView qrCodeDescTv, @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Group enabledStateGroup, @NonNull Group disabledStateGroup, @NonNull FrameLayout loadingLayout) {
        this.rootView = rootView;
        this.qrCodeIv = qrCodeIv;
        this.qrCodeDescTv = qrCodeDescTv;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.enabledStateGroup = enabledStateGroup;
        this.disabledStateGroup = disabledStateGroup;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving the root detached and without container layout params.
     */
    @NonNull
    public static FragmentParkYouGoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkYouGoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_park_you_go, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParkYouGoBinding bind(@NonNull View rootView) {
        // id follows each lookup, so a failure can be reported by the name of the missing view.
        int id = R.id.qrCodeIv;
        missingId:
        {
            ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeIv == null) break missingId;
            id = R.id.qrCodeDescTv;
            TextView qrCodeDescTv = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeDescTv == null) break missingId;
            id = R.id.firstButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) break missingId;
            id = R.id.secondButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) break missingId;
            id = R.id.enabledStateGroup;
            Group enabledStateGroup = ViewBindings.findChildViewById(rootView, id);
            if (enabledStateGroup == null) break missingId;
            id = R.id.disabledStateGroup;
            Group disabledStateGroup = ViewBindings.findChildViewById(rootView, id);
            if (disabledStateGroup == null) break missingId;
            id = R.id.loadingLayout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) break missingId;
            // All seven views were found. The root cast still throws ClassCastException unless the
            // root is a ConstraintLayout.
            return new FragmentParkYouGoBinding((ConstraintLayout) rootView, qrCodeIv, qrCodeDescTv, firstButton, secondButton, enabledStateGroup, disabledStateGroup, loadingLayout);
        }
        // Example: with disabledStateGroup missing, five lookups pass and id is
        // R.id.disabledStateGroup at the break. loadingLayout is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
