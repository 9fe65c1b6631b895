/*
 * Holds typed references to nine views under a FrameLayout root, found once by bind and kept
 * final. Both inflate overloads create the layout and hand its root to bind, which checks the ids
 * in the order the fields are declared and throws on the first absent one. The binding sets up no
 * listeners or state; callers reach the custom background view and the PrimaryButton through these
 * fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.ui.scanticketpage.scanner.ScanTicketBackgroundView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * Typed references to the Scan ticket tab: the camera's container and the no-permission background, the torch, the ticket number field with its clear and add buttons, and the loading layer.
 */
public final class ScanTicketBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout scannerContainer;
    @NonNull
    public final ScanTicketBackgroundView noPermissionBackground;
    @NonNull
    public final ImageView torchIv;
    /**
     * Typed only as View, so the lookup accepts a view of any class under this id.
     */
    @NonNull
    public final View focusCatcher;
    @NonNull
    public final TextInputLayout ticketInputLayout;
    /**
     * The edit text and its TextInputLayout are found separately by their own ids; this code does
     * not check that one sits inside the other.
     */
    @NonNull
    public final TextInputEditText ticketNumberEt;
    @NonNull
    public final ImageView clearIv;
    @NonNull
    public final PrimaryButton addTicketBtn;
    @NonNull
    public final FrameLayout loadingContainer;

    private ScanTicketBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout scannerContainer, @NonNull ScanTicketBackgroundView noPermissionBackground, @NonNull ImageView torchIv, @NonNull View focusCatcher, @NonNull TextInputLayout ticketInputLayout, @NonNull TextInputEditText ticketNumberEt, @NonNull ImageView clearIv, @NonNull PrimaryButton addTicketBtn, @NonNull FrameLayout loadingContainer) {
        this.rootView = rootView;
        this.scannerContainer = scannerContainer;
        this.noPermissionBackground = noPermissionBackground;
        this.torchIv = torchIv;
        this.focusCatcher = focusCatcher;
        this.ticketInputLayout = ticketInputLayout;
        this.ticketNumberEt = ticketNumberEt;
        this.clearIv = clearIv;
        this.addTicketBtn = addTicketBtn;
        this.loadingContainer = loadingContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanTicketBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the
        // caller has to attach the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new FrameLayout rather than parent.
        // addView then attaches it when requested, and that path needs a non-null parent.
        View root = inflater.inflate(R.layout.scan_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanTicketBinding bind(@NonNull View rootView) {
        int id = R.id.scannerContainer;
        // The labelled block stands in for nine nested ifs: a null lookup breaks out to the throw
        // while id still holds the id being looked up.
        missingId:
        {
            FrameLayout scannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (scannerContainer == null) break missingId;
            id = R.id.noPermissionBackground;
            ScanTicketBackgroundView noPermissionBackground = ViewBindings.findChildViewById(rootView, id);
            if (noPermissionBackground == null) break missingId;
            id = R.id.torchIv;
            ImageView torchIv = ViewBindings.findChildViewById(rootView, id);
            if (torchIv == null) break missingId;
            id = R.id.focusCatcher;
            View focusCatcher = ViewBindings.findChildViewById(rootView, id);
            if (focusCatcher == null) break missingId;
            id = R.id.ticketInputLayout;
            TextInputLayout ticketInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (ticketInputLayout == null) break missingId;
            id = R.id.ticketNumberEt;
            TextInputEditText ticketNumberEt = ViewBindings.findChildViewById(rootView, id);
            if (ticketNumberEt == null) break missingId;
            id = R.id.clearIv;
            ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
            if (clearIv == null) break missingId;
            id = R.id.addTicketBtn;
            PrimaryButton addTicketBtn = ViewBindings.findChildViewById(rootView, id);
            if (addTicketBtn == null) break missingId;
            // If only loadingContainer is absent, eight lookups succeed first and the message
            // names the resource ending in id/loadingContainer.
            id = R.id.loadingContainer;
            FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) break missingId;
            // The cast to FrameLayout throws ClassCastException when the bound root is of another
            // class, even after all nine lookups have passed.
            return new ScanTicketBinding((FrameLayout) rootView, scannerContainer, noPermissionBackground, torchIv, focusCatcher, ticketInputLayout, ticketNumberEt, clearIv, addTicketBtn, loadingContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
