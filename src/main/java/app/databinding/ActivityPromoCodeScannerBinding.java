/*
 * Holds direct references to the views of the promo code scanner layout, so callers can use them
 * without repeated lookups. Callers get an instance through inflate, which inflates the layout and
 * hands its root to bind, or they call bind on a root that is already inflated. bind resolves six
 * required children by ID in a fixed order. It builds the object only when all six are found and
 * throws otherwise. After construction the fields never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.ui.scanticketpage.scanner.ScanTicketBackgroundView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for activity_promo_code_scanner.xml: the promo code scanner of a reservation.
 */
public final class ActivityPromoCodeScannerBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of
     * any other type fails with a ClassCastException before this field is set.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final FrameLayout scannerContainer;
    @NonNull
    public final ScanTicketBackgroundView cameraPermissionView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final EditText etPromoCode;
    @NonNull
    public final PrimaryButton btnAddPromoCode;

    private ActivityPromoCodeScannerBinding(@NonNull LinearLayout rootView, @NonNull IndigoToolbar toolbar, @NonNull FrameLayout scannerContainer, @NonNull ScanTicketBackgroundView cameraPermissionView, @NonNull ProgressBar progressBar, @NonNull EditText etPromoCode, @NonNull PrimaryButton btnAddPromoCode) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.scannerContainer = scannerContainer;
        this.cameraPermissionView = cameraPermissionView;
        this.progressBar = progressBar;
        this.etPromoCode = etPromoCode;
        this.btnAddPromoCode = btnAddPromoCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPromoCodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach means the root's layout_ attributes are not resolved
        // against any container. The caller must place getRoot() somewhere itself, for example
        // with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPromoCodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attachToParent is true. LayoutInflater returns the
        // parent when it attaches, but bind needs the layout root, so the root is added by hand
        // below.
        View root = inflater.inflate(R.layout.activity_promo_code_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPromoCodeScannerBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When one fails, the break leaves id holding the ID
        // of the first missing view, and the exception message names it.
        int id = R.id.toolbar;
        missingId:
        {
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself. It returns null when rootView is not a ViewGroup.
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.scannerContainer;
            FrameLayout scannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (scannerContainer == null) break missingId;
            id = R.id.cameraPermissionView;
            ScanTicketBackgroundView cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPermissionView == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.etPromoCode;
            EditText etPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (etPromoCode == null) break missingId;
            id = R.id.btnAddPromoCode;
            PrimaryButton btnAddPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (btnAddPromoCode == null) break missingId;
            return new ActivityPromoCodeScannerBinding((LinearLayout) rootView, toolbar, scannerContainer, cameraPermissionView, progressBar, etPromoCode, btnAddPromoCode);
        }
        // Reached only through a break. If etPromoCode were absent, id would be R.id.etPromoCode,
        // btnAddPromoCode would never be searched, and the message would end in id/etPromoCode.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
