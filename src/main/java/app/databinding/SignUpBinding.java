/*
 * Binds the add_vehicle_dialog layout, rooted in a ConstraintLayout, to two buttons, a
 * SignUpInputTextField, a message text and a divider. Only the three-argument inflate exists: it
 * inflates detached, attaches on request and calls bind. bind looks up five children by id in a
 * fixed order and throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.edittext.SignUpInputTextField;

public final class SignUpBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound from dialogFirstButton; secondButton comes from dialogSecondButton.
   */
  public final Button firstButton;

  public final Button secondButton;

  public final SignUpInputTextField sitfAddVehiclePlateNumber;

  public final AppCompatTextView messageText;

  public final View dividerView;

  private SignUpBinding(ConstraintLayout rootView, Button firstButton,
      Button secondButton, SignUpInputTextField sitfAddVehiclePlateNumber,
      AppCompatTextView messageText, View dividerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.sitfAddVehiclePlateNumber = sitfAddVehiclePlateNumber;
    this.messageText = messageText;
    this.dividerView = dividerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignUpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates add_vehicle_dialog, not a layout named after this class; attachToParent true needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.add_vehicle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.dialogFirstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.dialogSecondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.sitfAddVehiclePlateNumber;
      SignUpInputTextField sitfAddVehiclePlateNumber = (SignUpInputTextField) ViewBindings.findChildViewById(rootView, id);
      if (sitfAddVehiclePlateNumber == null) {
        break missingId;
      }

      id = R.id.messageText;
      // The cast needs an AppCompatTextView; a plain TextView under messageText throws
      // ClassCastException rather than the missing-view error.
      AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Kept as a plain View, so a view of any class with this id is accepted.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new SignUpBinding((ConstraintLayout) rootView, firstButton, secondButton, sitfAddVehiclePlateNumber,
          messageText, dividerView);
    }
    // id is the last one tried; for example, dividerView is named when the four views before it
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
