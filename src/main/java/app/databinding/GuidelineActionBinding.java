/*
 * Binds the guideline_action layout, exposing a bordered button, a secondary button, a guideline
 * and a text view. inflate creates the view tree and passes it to bind, which checks the four ids
 * in order. bind throws on the first missing one and otherwise wraps the root, cast to
 * ConstraintLayout. Both buttons also appear under a second field name that refers to the same
 * object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.button.ColoredBorderButton;
import com.evdatec.designsystem.view.button.SecondaryButton;

public final class GuidelineActionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as borderButton; click listeners set through either field act on one view.
   */
  public final ColoredBorderButton action;

  /** The action, under the name its screen reads. */
  public final ColoredBorderButton borderButton;

  public final SecondaryButton actionBar;

  /** The actionBar, under the name its screen reads. */
  public final SecondaryButton secondaryButton;

  /**
   * A guideline, exposed so its position can be read or changed at run time.
   */
  public final Guideline endGuideline;

  public final TextView text;

  private GuidelineActionBinding(ConstraintLayout rootView,
      ColoredBorderButton action, SecondaryButton actionBar,
      Guideline endGuideline, TextView text) {
    this.rootView = rootView;
    this.action = action;
    this.borderButton = action;
    this.actionBar = actionBar;
    this.secondaryButton = actionBar;
    this.endGuideline = endGuideline;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GuidelineActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes its layout parameters without attaching; when attachToParent
    // is true parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.guideline_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuidelineActionBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order of these checks decides which id the exception names when more than one view is
      // missing; action is checked first.
      id = R.id.action;
      ColoredBorderButton action = (ColoredBorderButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.actionBar;
      SecondaryButton actionBar = (SecondaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a root of the wrong type surfaces as
      // ClassCastException instead of a missing-id message.
      return new GuidelineActionBinding((ConstraintLayout) rootView, action, actionBar,
          endGuideline, text);
    }
    // id was left at the id of the failed lookup, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
