/*
 * Binds the duration picker screen, whose root is a ConstraintLayout, to typed fields for its
 * toolbar, radio buttons, two picker views and two nested panels. Callers either inflate the
 * layout through inflate, which then calls bind, or call bind on a view they already hold. bind
 * checks children in a fixed order and throws a NullPointerException naming the first missing id.
 * The contentPanel and headerPanel children are passed to ButtonPanelBinding.bind and
 * ScanTicketSectionBinding.bind, so those fields are bindings rather than plain views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public final class DurationPickerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Wraps the child with id contentPanel; that child view itself is reachable through
   * contentPanel.getRoot().
   */
  public final ButtonPanelBinding contentPanel;

  public final ConstraintLayout containerLayout;

  /**
   * Field names do not follow the ids: firstRadioButton is radioDuration, secondRadioButton is
   * radioUntil, durationPicker is endTimePicker and titleText is endTimeTitleText.
   */
  public final VerticalRadioButton firstRadioButton;

  public final DurationWheelPicker durationWheelPicker;

  public final DurationPicker durationPicker;

  public final VerticalRadioGroup radioGroup;

  public final ScanTicketSectionBinding headerPanel;

  public final TextView titleText;

  public final VerticalRadioButton secondRadioButton;

  public final Barrier barrier;

  public final FrameLayout frameContainer;

  public final IndigoToolbar toolbar;

  public final TextView footerText;

  private DurationPickerBinding(ConstraintLayout rootView,
      ButtonPanelBinding contentPanel, ConstraintLayout containerLayout,
      VerticalRadioButton firstRadioButton,
      DurationWheelPicker durationWheelPicker, DurationPicker durationPicker,
      VerticalRadioGroup radioGroup, ScanTicketSectionBinding headerPanel,
      TextView titleText, VerticalRadioButton secondRadioButton,
      Barrier barrier, FrameLayout frameContainer, IndigoToolbar toolbar,
      TextView footerText) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.containerLayout = containerLayout;
    this.firstRadioButton = firstRadioButton;
    this.durationWheelPicker = durationWheelPicker;
    this.durationPicker = durationPicker;
    this.radioGroup = radioGroup;
    this.headerPanel = headerPanel;
    this.titleText = titleText;
    this.secondRadioButton = secondRadioButton;
    this.barrier = barrier;
    this.frameContainer = frameContainer;
    this.toolbar = toolbar;
    this.footerText = footerText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent to build layout params from, and
   * the root is never attached.
   */
  public static DurationPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DurationPickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards with addView, so bind sees the same tree
    // either way, while passing parent still lets the inflater build layout params from it. A true
    // attachToParent needs a non-null parent for that addView call.
    View root = inflater.inflate(R.layout.duration_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DurationPickerBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.contentPanel;
      View contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }
      // A failure inside ButtonPanelBinding.bind throws from there with one of the panel's child
      // ids, so the message can name an id that is not among the ids checked in this method.
      ButtonPanelBinding binding_contentPanel = ButtonPanelBinding.bind(contentPanel);

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.radioDuration;
      VerticalRadioButton firstRadioButton = (VerticalRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = R.id.durationPicker;
      DurationWheelPicker durationWheelPicker = (DurationWheelPicker) ViewBindings.findChildViewById(rootView, id);
      if (durationWheelPicker == null) {
        break missingId;
      }

      id = R.id.endTimePicker;
      DurationPicker durationPicker = (DurationPicker) ViewBindings.findChildViewById(rootView, id);
      if (durationPicker == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      VerticalRadioGroup radioGroup = (VerticalRadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.headerPanel;
      View headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }
      ScanTicketSectionBinding binding_headerPanel = ScanTicketSectionBinding.bind(headerPanel);

      id = R.id.endTimeTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.radioUntil;
      VerticalRadioButton secondRadioButton = (VerticalRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout fails with
      // ClassCastException, but only after all children were found.
      return new DurationPickerBinding((ConstraintLayout) rootView, binding_contentPanel,
          containerLayout, firstRadioButton, durationWheelPicker, durationPicker, radioGroup,
          binding_headerPanel, titleText, secondRadioButton, barrier, frameContainer, toolbar,
          footerText);
    }
    // id holds the last id assigned before the break, which is the missing one; for example, if
    // barrier is absent, every id up to barrier was found and the message names barrier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
