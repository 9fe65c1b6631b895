/*
 * Gives typed access to the views of the card_picker layout, so callers use fields instead of
 * repeated lookups. inflate builds the layout and hands its root to bind. bind finds each required
 * child in a fixed order and builds the binding only when every one is present; otherwise it
 * throws and names the first missing id. The header child is bound again through
 * ControlPanelBinding, so its controls are reached through headerBinding. The LinearLayout root
 * serves as both rootView and footerLayout, and the constructor looks up the two late-pay views on
 * its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.durationpicker.DurationPicker;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class CardPickerBinding implements ViewBinding {
    @NonNull
    public final ControlPanelBinding headerBinding;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final DurationPicker durationPicker;
    @NonNull
    public final FrameLayout pickerContainer;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final IndigoToolbar toolbar;

    /** The late-pay explanation that a tap on the footer shows, and the late-pay part the picker hides. */
    @NonNull
    public final View durationLatepayTooltip;
    /**
     * Filled in the constructor, not in bind, so its presence is never part of bind's
     * required-view checks.
     */
    @NonNull
    public final View durationLatepayInfoContainer;

    /**
     * Gets only views that bind has already found; bind passes the same root object for rootView2
     * and footerLayout2, so both fields point to one LinearLayout.
     */
    private CardPickerBinding(@NonNull LinearLayout rootView2, @NonNull ControlPanelBinding headerBinding2, @NonNull ImageButton closeButton2, @NonNull LinearLayout contentLayout2, @NonNull CardView cardView2, @NonNull TextView titleText2, @NonNull DurationPicker durationPicker2, @NonNull FrameLayout pickerContainer2, @NonNull LinearLayout footerLayout2, @NonNull IndigoToolbar toolbar2) {
        this.rootView = rootView2;
        this.headerBinding = headerBinding2;
        this.closeButton = closeButton2;
        this.contentLayout = contentLayout2;
        this.cardView = cardView2;
        this.titleText = titleText2;
        this.durationPicker = durationPicker2;
        this.pickerContainer = pickerContainer2;
        this.footerLayout = footerLayout2;
        this.toolbar = toolbar2;
        // These two ids are found by findViewById over the root and its whole subtree, after every
        // checked view has been assigned; bind never throws on their account.
        this.durationLatepayTooltip = rootView2.findViewById(com.evdatec.R.id.durationLatepayTooltip);
        this.durationLatepayInfoContainer = rootView2.findViewById(com.evdatec.R.id.durationLatepayInfoContainer);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent so the root gets layout params from it, but never attaches
        // inside the inflater; when attachToParent is true the addView call does the attaching, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.card_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardPickerBinding bind(@NonNull View rootView2) {
        // id always holds the id of the lookup in progress, so the exception at the end names the
        // first view that came back null. For example, if the header and close button are found
        // but pickerContentLayout is missing, id is pickerContentLayout and the message ends with
        // that resource name.
        int id = R.id.pickerHeader;
        View header = ViewBindings.findChildViewById(rootView2, R.id.pickerHeader);
        if (header != null) {
            // Checks the header's own required views; if one is missing, ControlPanelBinding
            // throws here, before any later view in this layout is looked up.
            ControlPanelBinding headerBinding2 = ControlPanelBinding.bind(header);
            id = R.id.pickerCloseButton;
            // Each cast assumes the layout declares that class or a subclass at this id; a
            // different widget there throws ClassCastException instead of the missing-view error.
            ImageButton closeButton2 = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.pickerCloseButton);
            if (closeButton2 != null) {
                id = R.id.pickerContentLayout;
                LinearLayout contentLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.pickerContentLayout);
                if (contentLayout2 != null) {
                    id = R.id.pickerCardView;
                    CardView cardView2 = (CardView) ViewBindings.findChildViewById(rootView2, R.id.pickerCardView);
                    if (cardView2 != null) {
                        id = R.id.pickerTitleText;
                        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.pickerTitleText);
                        if (titleText2 != null) {
                            id = R.id.durationPicker;
                            DurationPicker durationPicker2 = (DurationPicker) ViewBindings.findChildViewById(rootView2, R.id.durationPicker);
                            if (durationPicker2 != null) {
                                id = R.id.pickerContainer;
                                FrameLayout pickerContainer2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.pickerContainer);
                                if (pickerContainer2 != null) {
                                    // The footer is the root itself, cast rather than looked up,
                                    // so a root that is not a LinearLayout throws
                                    // ClassCastException here.
                                    LinearLayout footerLayout2 = (LinearLayout) rootView2;
                                    id = R.id.toolbar;
                                    IndigoToolbar toolbar2 = (IndigoToolbar) ViewBindings.findChildViewById(rootView2, R.id.toolbar);
                                    if (toolbar2 != null) {
                                        return new CardPickerBinding(footerLayout2, headerBinding2, closeButton2, contentLayout2, cardView2, titleText2, durationPicker2, pickerContainer2, footerLayout2, toolbar2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the int id into its
        // full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
