/*
 * Wraps a panel view that is already inflated, with a LinearLayout root, and exposes its buttons,
 * texts and layouts as typed fields. It has no inflate method: CardPickerBinding and
 * DurationRadioBinding call bind on their header child. bind checks eight children in a fixed
 * order and builds the binding only if all exist; the first missing one stops the chain, and the
 * exception reports its id. The root also serves as contentLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.button.TransparentButton;

public final class ControlPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final RelativeLayout infoLayout;
    @NonNull
    public final SecondaryButton primaryButton;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TransparentButton secondaryButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;

    /**
     * bind passes the same object for rootView2 and contentLayout2, so changes made through either
     * field act on the one root view.
     */
    private ControlPanelBinding(@NonNull LinearLayout rootView2, @NonNull LinearLayout contentLayout2, @NonNull SecondaryButton primaryButton2, @NonNull TransparentButton secondaryButton2, @NonNull TextView titleText2, @NonNull TextView subtitleText2, @NonNull RelativeLayout infoLayout2, @NonNull LinearLayout actionLayout2, @NonNull TextView labelText2, @NonNull TextView valueText2) {
        this.rootView = rootView2;
        this.contentLayout = contentLayout2;
        this.primaryButton = primaryButton2;
        this.secondaryButton = secondaryButton2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.infoLayout = infoLayout2;
        this.actionLayout = actionLayout2;
        this.labelText = labelText2;
        this.valueText = valueText2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ControlPanelBinding bind(@NonNull View rootView2) {
        // The cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when every child exists.
        LinearLayout rootView3 = (LinearLayout) rootView2;
        // id tracks the lookup in progress so the final exception can name the first view that
        // came back null; if panelInfoLayout is missing, the four views before it were found and
        // the message names panelInfoLayout.
        int id = R.id.panelPrimaryButton;
        // The cast assumes a SecondaryButton, or a subclass, at this id; any other widget there
        // throws ClassCastException rather than the missing-view message.
        SecondaryButton primaryButton2 = (SecondaryButton) ViewBindings.findChildViewById(rootView2, R.id.panelPrimaryButton);
        if (primaryButton2 != null) {
            id = R.id.panelSecondaryButton;
            TransparentButton secondaryButton2 = (TransparentButton) ViewBindings.findChildViewById(rootView2, R.id.panelSecondaryButton);
            if (secondaryButton2 != null) {
                id = R.id.panelTitleText;
                TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.panelTitleText);
                if (titleText2 != null) {
                    id = R.id.panelSubtitleText;
                    TextView subtitleText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.panelSubtitleText);
                    if (subtitleText2 != null) {
                        id = R.id.panelInfoLayout;
                        RelativeLayout infoLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView2, R.id.panelInfoLayout);
                        if (infoLayout2 != null) {
                            id = R.id.panelActionLayout;
                            LinearLayout actionLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.panelActionLayout);
                            if (actionLayout2 != null) {
                                id = R.id.panelLabelText;
                                TextView labelText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.panelLabelText);
                                if (labelText2 != null) {
                                    id = R.id.panelValueText;
                                    TextView valueText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.panelValueText);
                                    if (valueText2 != null) {
                                        // rootView3 appears twice because it fills both the
                                        // private root and the public contentLayout.
                                        return new ControlPanelBinding(rootView3, rootView3, primaryButton2, secondaryButton2, titleText2, subtitleText2, infoLayout2, actionLayout2, labelText2, valueText2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight lookups returned null; the int id is turned into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
