/*
 * Binds the activity_ticket layout's root FrameLayout and twenty-one required child views to
 * public final fields. They include a toolbar, a ScrollView, TextViews, four PurchaseInfoView
 * rows, a PromoCodeView, a PurchaseSlider, a StatefulGPayButton and several FrameLayout and
 * LinearLayout containers. The inflate methods inflate the layout and delegate to bind, which
 * looks up each child by id in declaration order and builds the binding through the private
 * constructor. If any child is missing, bind stops at the first gap and throws with that id, so a
 * caller never receives a partly filled binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.evdatec.designsystem.view.button.PrimaryButton;
import com.evdatec.designsystem.view.mypurchase.PromoCodeView;
import com.evdatec.designsystem.view.mypurchase.PurchaseInfoView;
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider;
import com.evdatec.designsystem.view.mypurchase.StatefulGPayButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;

/**
 * View binding for activity_ticket.xml: the ticket screen.
 */
public final class ActivityTicketBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it typed as a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout snackbarAnchor;
    @NonNull
    public final IndigoToolbar toolbar;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final TextView tvParkingName;
    @NonNull
    public final TextView tvTicketNumber;
    @NonNull
    public final PurchaseInfoView pivTicketItem;
    @NonNull
    public final PurchaseInfoView pivTicketCarParkItem;
    @NonNull
    public final LinearLayout gTicketDuration;
    @NonNull
    public final TextView tvTicketStartTime;
    @NonNull
    public final TextView tvTicketDuration;
    @NonNull
    public final PurchaseInfoView pivTicketPromoCodeItem;
    @NonNull
    public final LinearLayout gPromoCode;
    @NonNull
    public final PromoCodeView promoCodeView;
    @NonNull
    public final PurchaseInfoView pivTicketCardItem;
    @NonNull
    public final TextView tvTicketTotalPriceLabel;
    @NonNull
    public final TextView tvTicketTotalPrice;
    @NonNull
    public final PrimaryButton btnTicketConfirm;
    @NonNull
    public final PurchaseSlider psTicket;
    @NonNull
    public final FrameLayout flGPayButton;
    @NonNull
    public final StatefulGPayButton btnGPay;
    @NonNull
    public final FrameLayout flTicketProgress;

    /**
     * Takes twenty-one positional view arguments with repeated types, such as four
     * PurchaseInfoView and several TextView parameters. bind must pass them in the same order as
     * the fields, because a swap compiles and silently binds the wrong views.
     */
    private ActivityTicketBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout snackbarAnchor, @NonNull IndigoToolbar toolbar, @NonNull ScrollView scrollContainer, @NonNull TextView tvParkingName, @NonNull TextView tvTicketNumber, @NonNull PurchaseInfoView pivTicketItem, @NonNull PurchaseInfoView pivTicketCarParkItem, @NonNull LinearLayout gTicketDuration, @NonNull TextView tvTicketStartTime, @NonNull TextView tvTicketDuration, @NonNull PurchaseInfoView pivTicketPromoCodeItem, @NonNull LinearLayout gPromoCode, @NonNull PromoCodeView promoCodeView, @NonNull PurchaseInfoView pivTicketCardItem, @NonNull TextView tvTicketTotalPriceLabel, @NonNull TextView tvTicketTotalPrice, @NonNull PrimaryButton btnTicketConfirm, @NonNull PurchaseSlider psTicket, @NonNull FrameLayout flGPayButton, @NonNull StatefulGPayButton btnGPay, @NonNull FrameLayout flTicketProgress) {
        this.rootView = rootView;
        this.snackbarAnchor = snackbarAnchor;
        this.toolbar = toolbar;
        this.scrollContainer = scrollContainer;
        this.tvParkingName = tvParkingName;
        this.tvTicketNumber = tvTicketNumber;
        this.pivTicketItem = pivTicketItem;
        this.pivTicketCarParkItem = pivTicketCarParkItem;
        this.gTicketDuration = gTicketDuration;
        this.tvTicketStartTime = tvTicketStartTime;
        this.tvTicketDuration = tvTicketDuration;
        this.pivTicketPromoCodeItem = pivTicketPromoCodeItem;
        this.gPromoCode = gPromoCode;
        this.promoCodeView = promoCodeView;
        this.pivTicketCardItem = pivTicketCardItem;
        this.tvTicketTotalPriceLabel = tvTicketTotalPriceLabel;
        this.tvTicketTotalPrice = tvTicketTotalPrice;
        this.btnTicketConfirm = btnTicketConfirm;
        this.psTicket = psTicket;
        this.flGPayButton = flGPayButton;
        this.btnGPay = btnGPay;
        this.flTicketProgress = flTicketProgress;
    }

    /**
     * Covariant override, so callers get the root typed as a FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment.
     */
    @NonNull
    public static ActivityTicketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; the parent only shapes the root's layout
        // params. With attachToParent true, a null parent fails at addView with
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTicketBinding bind(@NonNull View rootView) {
        // The first lookup is snackbarAnchor. id is reassigned before every later lookup, so a
        // failure leaves it on the missing view's id.
        int id = R.id.snackbarAnchor;
        // Each check breaks out of this block on null, jumping past the return to the throw.
        missingId:
        {
            // findChildViewById is generic, so its result takes the declared type of the local
            // variable without a cast. A view of another type under this id would fail with
            // ClassCastException.
            LinearLayout snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor == null) break missingId;
            id = R.id.toolbar;
            IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.scrollContainer;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) break missingId;
            id = R.id.tvParkingName;
            TextView tvParkingName = ViewBindings.findChildViewById(rootView, id);
            if (tvParkingName == null) break missingId;
            id = R.id.tvTicketNumber;
            TextView tvTicketNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvTicketNumber == null) break missingId;
            id = R.id.pivTicketItem;
            PurchaseInfoView pivTicketItem = ViewBindings.findChildViewById(rootView, id);
            if (pivTicketItem == null) break missingId;
            id = R.id.pivTicketCarParkItem;
            PurchaseInfoView pivTicketCarParkItem = ViewBindings.findChildViewById(rootView, id);
            if (pivTicketCarParkItem == null) break missingId;
            id = R.id.gTicketDuration;
            LinearLayout gTicketDuration = ViewBindings.findChildViewById(rootView, id);
            if (gTicketDuration == null) break missingId;
            id = R.id.tvTicketStartTime;
            TextView tvTicketStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTicketStartTime == null) break missingId;
            id = R.id.tvTicketDuration;
            TextView tvTicketDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvTicketDuration == null) break missingId;
            id = R.id.pivTicketPromoCodeItem;
            PurchaseInfoView pivTicketPromoCodeItem = ViewBindings.findChildViewById(rootView, id);
            if (pivTicketPromoCodeItem == null) break missingId;
            id = R.id.gPromoCode;
            LinearLayout gPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (gPromoCode == null) break missingId;
            id = R.id.promoCodeView;
            PromoCodeView promoCodeView = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeView == null) break missingId;
            id = R.id.pivTicketCardItem;
            PurchaseInfoView pivTicketCardItem = ViewBindings.findChildViewById(rootView, id);
            if (pivTicketCardItem == null) break missingId;
            id = R.id.tvTicketTotalPriceLabel;
            TextView tvTicketTotalPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTicketTotalPriceLabel == null) break missingId;
            id = R.id.tvTicketTotalPrice;
            TextView tvTicketTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTicketTotalPrice == null) break missingId;
            id = R.id.btnTicketConfirm;
            PrimaryButton btnTicketConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnTicketConfirm == null) break missingId;
            id = R.id.psTicket;
            PurchaseSlider psTicket = ViewBindings.findChildViewById(rootView, id);
            if (psTicket == null) break missingId;
            id = R.id.flGPayButton;
            FrameLayout flGPayButton = ViewBindings.findChildViewById(rootView, id);
            if (flGPayButton == null) break missingId;
            // Both flGPayButton and btnGPay are bound separately. Lookups search the whole tree
            // below the root, so a view nested inside another bound view is still found.
            id = R.id.btnGPay;
            StatefulGPayButton btnGPay = ViewBindings.findChildViewById(rootView, id);
            if (btnGPay == null) break missingId;
            id = R.id.flTicketProgress;
            FrameLayout flTicketProgress = ViewBindings.findChildViewById(rootView, id);
            if (flTicketProgress == null) break missingId;
            // Reached only when all twenty-one views are non-null. The cast to FrameLayout throws
            // ClassCastException for any other root type.
            return new ActivityTicketBinding((FrameLayout) rootView, snackbarAnchor, toolbar, scrollContainer, tvParkingName, tvTicketNumber, pivTicketItem, pivTicketCarParkItem, gTicketDuration, tvTicketStartTime, tvTicketDuration, pivTicketPromoCodeItem, gPromoCode, promoCodeView, pivTicketCardItem, tvTicketTotalPriceLabel, tvTicketTotalPrice, btnTicketConfirm, psTicket, flGPayButton, btnGPay, flTicketProgress);
        }
        // Example: if the layout lacked psTicket, the first seventeen lookups succeed, id becomes
        // R.id.psTicket and the eighteenth returns null. The exception message then carries
        // getResourceName for that id, and later views such as btnGPay are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
