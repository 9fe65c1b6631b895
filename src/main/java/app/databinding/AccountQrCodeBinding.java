/*
 * Binds the account_qr_code layout. The class has only the three-argument inflate, so callers
 * always pass a parent argument and choose whether to attach. bind requires six child views and
 * stops with NullPointerException at the first one missing. The root is kept as a plain View with
 * no cast, so any root type is accepted.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

/**
 * The account QR code screen: toolbar, code image, its description, the add-card prompt and the
 * loading state.
 */
public final class AccountQrCodeBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ImageView ivMyQrCode;
    @NonNull
    public final TextView tvMyQrCodeDescription;
    /**
     * A ConstraintLayout Group found by id like the other views. Setting its visibility changes
     * all the views it references together.
     */
    @NonNull
    public final Group gMyQrCodeDisabledState;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final FrameLayout flMyQrCodeLoading;

    /**
     * Private and called only from bind, whose checks make every argument non-null.
     */
    private AccountQrCodeBinding(@NonNull View rootView, @NonNull IndigoToolbar toolbar, @NonNull ImageView ivMyQrCode,
            @NonNull TextView tvMyQrCodeDescription, @NonNull Group gMyQrCodeDisabledState, @NonNull TextView textOne,
            @NonNull FrameLayout flMyQrCodeLoading) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.ivMyQrCode = ivMyQrCode;
        this.tvMyQrCodeDescription = tvMyQrCodeDescription;
        this.gMyQrCodeDisabledState = gMyQrCodeDisabledState;
        this.textOne = textOne;
        this.flMyQrCodeLoading = flMyQrCodeLoading;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params without attaching. If attachToParent is true and parent is
        // null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.account_qr_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountQrCodeBinding bind(@NonNull View rootView) {
        // Lookups follow field order, starting with the toolbar, and id is updated before each
        // one. Example: if the description is missing, toolbar and ivMyQrCode pass and the throw
        // names R.id.tvMyQrCodeDescription.
        int id = R.id.toolbar;
        missingId:
        {
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.ivMyQrCode;
            ImageView ivMyQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivMyQrCode == null) break missingId;
            id = R.id.tvMyQrCodeDescription;
            TextView tvMyQrCodeDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvMyQrCodeDescription == null) break missingId;
            id = R.id.gMyQrCodeDisabledState;
            Group gMyQrCodeDisabledState = ViewBindings.findChildViewById(rootView, id);
            if (gMyQrCodeDisabledState == null) break missingId;
            id = R.id.textOne;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) break missingId;
            id = R.id.flMyQrCodeLoading;
            FrameLayout flMyQrCodeLoading = ViewBindings.findChildViewById(rootView, id);
            if (flMyQrCodeLoading == null) break missingId;
            // rootView is passed through without a cast, matching getRoot's View type.
            return new AccountQrCodeBinding(rootView, toolbar, ivMyQrCode, tvMyQrCodeDescription, gMyQrCodeDisabledState,
                    textOne, flMyQrCodeLoading);
        }
        // Reached only through a break. The id's resource name makes the message readable.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
