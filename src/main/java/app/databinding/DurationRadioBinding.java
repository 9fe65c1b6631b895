/*
 * Binds a layout whose ConstraintLayout root holds a header panel, two VerticalRadioButtons in a
 * VerticalRadioGroup, two duration pickers, two texts, a barrier, a frame and a toolbar. inflate
 * builds the layout from a numeric resource id and passes the root to bind. bind first binds the
 * header child through ControlPanelBinding, then looks up ten more views in order. It builds the
 * binding only when all are present, and otherwise throws with the first missing id. Some lookups
 * use named R.id constants and some use raw numeric ids; both paths report missing views the same
 * way.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.durationpicker.DurationPicker;
import com.evdatec.designsystem.view.durationpicker.DurationWheelPicker;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.ui.widget.VerticalRadioButton;
import com.evdatec.ui.widget.VerticalRadioGroup;

public final class DurationRadioBinding implements ViewBinding {
    @NonNull
    public final Barrier barrier;
    /**
     * Bound from the child with id contentPanel, not from a view of its own type.
     */
    @NonNull
    public final ControlPanelBinding headerBinding;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final VerticalRadioButton firstRadio;
    /**
     * wheelPicker holds the view with id durationPicker, and durationPicker below holds
     * endTimePicker, so the field names do not match the ids.
     */
    @NonNull
    public final DurationWheelPicker wheelPicker;
    @NonNull
    public final DurationPicker durationPicker;
    @NonNull
    public final VerticalRadioGroup radioGroup;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final VerticalRadioButton secondRadio;
    @NonNull
    public final IndigoToolbar toolbar;

    /**
     * Takes the root already typed as ConstraintLayout; bind casts it only in the return
     * statement, after every child check has passed.
     */
    private DurationRadioBinding(@NonNull ConstraintLayout rootView2, @NonNull ControlPanelBinding headerBinding2, @NonNull VerticalRadioButton firstRadio2, @NonNull DurationWheelPicker wheelPicker2, @NonNull DurationPicker durationPicker2, @NonNull VerticalRadioGroup radioGroup2, @NonNull TextView firstText2, @NonNull TextView secondText2, @NonNull VerticalRadioButton secondRadio2, @NonNull Barrier barrier2, @NonNull FrameLayout frameLayout2, @NonNull IndigoToolbar toolbar2) {
        this.rootView = rootView2;
        this.headerBinding = headerBinding2;
        this.firstRadio = firstRadio2;
        this.wheelPicker = wheelPicker2;
        this.durationPicker = durationPicker2;
        this.radioGroup = radioGroup2;
        this.firstText = firstText2;
        this.secondText = secondText2;
        this.secondRadio = secondRadio2;
        this.barrier = barrier2;
        this.frameLayout = frameLayout2;
        this.toolbar = toolbar2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DurationRadioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DurationRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is given by a numeric resource id, not an R.layout constant; it is inflated
        // against parent for layout params and attached by addView only when requested, which
        // needs a non-null parent.
        View root = inflater.inflate(2131558444, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DurationRadioBinding bind(@NonNull View rootView2) {
        // The header is the child with id contentPanel; ControlPanelBinding.bind checks that
        // child's own views and throws before any view after it here is looked up.
        int id = R.id.contentPanel;
        View header = ViewBindings.findChildViewById(rootView2, R.id.contentPanel);
        if (header != null) {
            ControlPanelBinding headerBinding2 = ControlPanelBinding.bind(header);
            // Numeric ids go into id just like the named ones, so a missing view here still
            // appears by its resource name in the message.
            id = 2131362330;
            VerticalRadioButton firstRadio2 = (VerticalRadioButton) ViewBindings.findChildViewById(rootView2, 2131362330);
            if (firstRadio2 != null) {
                id = R.id.durationPicker;
                // The cast requires a DurationWheelPicker at this id; any other widget there
                // throws ClassCastException rather than the missing-view message.
                DurationWheelPicker wheelPicker2 = (DurationWheelPicker) ViewBindings.findChildViewById(rootView2, R.id.durationPicker);
                if (wheelPicker2 != null) {
                    id = R.id.endTimePicker;
                    DurationPicker durationPicker2 = (DurationPicker) ViewBindings.findChildViewById(rootView2, R.id.endTimePicker);
                    if (durationPicker2 != null) {
                        id = R.id.radioGroup;
                        VerticalRadioGroup radioGroup2 = (VerticalRadioGroup) ViewBindings.findChildViewById(rootView2, R.id.radioGroup);
                        if (radioGroup2 != null) {
                            id = 2131362579;
                            TextView firstText2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131362579);
                            if (firstText2 != null) {
                                id = R.id.endTimeTitleText;
                                TextView secondText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.endTimeTitleText);
                                if (secondText2 != null) {
                                    id = 2131362949;
                                    VerticalRadioButton secondRadio2 = (VerticalRadioButton) ViewBindings.findChildViewById(rootView2, 2131362949);
                                    if (secondRadio2 != null) {
                                        id = R.id.barrier;
                                        Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(rootView2, R.id.barrier);
                                        if (barrier2 != null) {
                                            id = R.id.frameContainer;
                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, R.id.frameContainer);
                                            if (frameLayout2 != null) {
                                                id = R.id.toolbar;
                                                IndigoToolbar toolbar2 = (IndigoToolbar) ViewBindings.findChildViewById(rootView2, R.id.toolbar);
                                                if (toolbar2 != null) {
                                                    // Unlike the other bindings that cast their root
                                                    // early, this one casts only here, so a root that is
                                                    // not a ConstraintLayout shows up as a
                                                    // ClassCastException only after all eleven children
                                                    // were found.
                                                    return new DurationRadioBinding((ConstraintLayout) rootView2, headerBinding2, firstRadio2, wheelPicker2, durationPicker2, radioGroup2, firstText2, secondText2, secondRadio2, barrier2, frameLayout2, toolbar2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when the header or one of the ten later lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
