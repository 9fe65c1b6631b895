/*
 * Binds the activity_account_qr_code layout, whose root is a ConstraintLayout. inflate builds the
 * tree, and bind requires seven views: the toolbar, QR image, description, disabled-state text,
 * add-card button, disabled-state group and loading frame. bind throws NullPointerException with
 * the name of the first one missing. Callers reach the views through the final fields and display
 * the tree through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * The account QR code screen: toolbar, the code and its description, the add-card state and loading.
 */
public final class ActivityAccountQrCodeBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout. A layout with another top element fails there with
     * ClassCastException, after all child lookups succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ImageView qrCodeIv;
    @NonNull
    public final TextView qrCodeDescTv;
    @NonNull
    public final TextView qrCodeDisabledText;
    @NonNull
    public final Button addCreditCardButton;
    /**
     * A ConstraintLayout Group: showing or hiding it changes all the views it references together.
     */
    @NonNull
    public final Group disabledStateGroup;
    @NonNull
    public final FrameLayout loadingLayout;

    /**
     * Private, so only bind constructs instances, after checking that each view is non-null.
     */
    private ActivityAccountQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull ImageView qrCodeIv, @NonNull TextView qrCodeDescTv, @NonNull TextView qrCodeDisabledText, @NonNull Button addCreditCardButton, @NonNull Group disabledStateGroup, @NonNull FrameLayout loadingLayout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.qrCodeIv = qrCodeIv;
        this.qrCodeDescTv = qrCodeDescTv;
        this.qrCodeDisabledText = qrCodeDisabledText;
        this.addCreditCardButton = addCreditCardButton;
        this.disabledStateGroup = disabledStateGroup;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only shapes the root's layout params here. attachToParent decides
        // whether addView runs below, and addView throws NullPointerException on a null parent.
        View root = inflater.inflate(R.layout.activity_account_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountQrCodeBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after a break it names the missing view. For
        // example, a layout without loadingLayout passes six lookups and the message carries the
        // resource name of R.id.loadingLayout.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.qrCodeIv;
            ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeIv == null) break missingId;
            id = R.id.qrCodeDescTv;
            TextView qrCodeDescTv = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeDescTv == null) break missingId;
            id = R.id.qrCodeDisabledText;
            TextView qrCodeDisabledText = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeDisabledText == null) break missingId;
            id = R.id.addCreditCardButton;
            Button addCreditCardButton = ViewBindings.findChildViewById(rootView, id);
            if (addCreditCardButton == null) break missingId;
            id = R.id.disabledStateGroup;
            Group disabledStateGroup = ViewBindings.findChildViewById(rootView, id);
            if (disabledStateGroup == null) break missingId;
            id = R.id.loadingLayout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) break missingId;
            return new ActivityAccountQrCodeBinding((ConstraintLayout) rootView, toolbar, qrCodeIv, qrCodeDescTv, qrCodeDisabledText, addCreditCardButton, disabledStateGroup, loadingLayout);
        }
        // getResourceName maps the numeric id back to its name. This line runs only after a break.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
