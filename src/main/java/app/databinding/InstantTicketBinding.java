/*
 * Binds the eighteen views of instant_ticket under a FrameLayout root, from rootContainer through
 * flTicketProgress. Unlike the other bindings, bind collects the views into an array by walking a
 * matching array of ids, and the private constructor unpacks that array by position with a cast
 * per field. The two arrays therefore have to stay in step: each index in ids must point at a view
 * of the type the constructor casts that index to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.mypurchase.PromoCodeView;
import com.evdatec.designsystem.view.mypurchase.PurchaseInfoView;
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider;
import com.evdatec.designsystem.view.mypurchase.StatefulGPayButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

/**
 * Views of the instant app's ticket screen (instant_ticket): the ticket, what it owes, the receipt's
 * e-mail, the card, the promo code and the ways to pay.
 */
public final class InstantTicketBinding implements ViewBinding {
    /**
     * The FrameLayout passed to bind; rootContainer is a separate LinearLayout found by id beneath
     * it.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout rootContainer;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ScrollView svTicket;
    @NonNull
    public final LinearLayout clTicketInfoContainer;
    @NonNull
    public final TextView tvTicketLocationName;
    @NonNull
    public final TextView tvTicketNumber;
    @NonNull
    public final TextView tvTicketStartTime;
    @NonNull
    public final TextView tvTicketParkingDuration;
    @NonNull
    public final LinearLayout gPromoCode;
    @NonNull
    public final PromoCodeView pcvTicketPromoCode;
    @NonNull
    public final PurchaseInfoView pivTicketEmailItem;
    @NonNull
    public final PurchaseInfoView pivTicketCardItem;
    @NonNull
    public final TextView tvTicketTotalPriceLabel;
    @NonNull
    public final TextView tvTicketTotalPrice;
    @NonNull
    public final PurchaseSlider psTicket;
    @NonNull
    public final FrameLayout flGPayButton;
    @NonNull
    public final StatefulGPayButton btnGPay;
    @NonNull
    public final FrameLayout flTicketProgress;

    /**
     * views must hold eighteen non-null entries in ids order; index 9, for instance, comes from
     * R.id.pcvTicketPromoCode and is cast to PromoCodeView. A shorter array throws
     * ArrayIndexOutOfBoundsException and a view of the wrong class throws ClassCastException.
     */
    private InstantTicketBinding(@NonNull FrameLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        rootContainer = (LinearLayout) views[0];
        toolbar = (IndigoToolbar) views[1];
        svTicket = (ScrollView) views[2];
        clTicketInfoContainer = (LinearLayout) views[3];
        tvTicketLocationName = (TextView) views[4];
        tvTicketNumber = (TextView) views[5];
        tvTicketStartTime = (TextView) views[6];
        tvTicketParkingDuration = (TextView) views[7];
        gPromoCode = (LinearLayout) views[8];
        pcvTicketPromoCode = (PromoCodeView) views[9];
        pivTicketEmailItem = (PurchaseInfoView) views[10];
        pivTicketCardItem = (PurchaseInfoView) views[11];
        tvTicketTotalPriceLabel = (TextView) views[12];
        tvTicketTotalPrice = (TextView) views[13];
        psTicket = (PurchaseSlider) views[14];
        flGPayButton = (FrameLayout) views[15];
        btnGPay = (StatefulGPayButton) views[16];
        flTicketProgress = (FrameLayout) views[17];
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InstantTicketBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InstantTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; with attachToParent true the addView below needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.instant_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InstantTicketBinding bind(@NonNull View rootView) {
        // Order matters: position i here becomes views[i], which the constructor casts by that
        // same position.
        int[] ids = {R.id.rootContainer, R.id.toolbar, R.id.svTicket, R.id.clTicketInfoContainer, R.id.tvTicketLocationName,
                R.id.tvTicketNumber, R.id.tvTicketStartTime, R.id.tvTicketParkingDuration, R.id.gPromoCode, R.id.pcvTicketPromoCode,
                R.id.pivTicketEmailItem, R.id.pivTicketCardItem, R.id.tvTicketTotalPriceLabel, R.id.tvTicketTotalPrice, R.id.psTicket,
                R.id.flGPayButton, R.id.btnGPay, R.id.flTicketProgress};
        // Sized from ids, so adding an id here grows the array, but the constructor must also read
        // and cast the new index.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each miss throws at once, so entries after it are never searched; if flGPayButton
            // were absent, the message would name it and btnGPay would not be looked up.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // Reached only when the loop finished, so every entry is non-null; the cast requires a
        // FrameLayout root.
        return new InstantTicketBinding((FrameLayout) rootView, views);
    }
}
