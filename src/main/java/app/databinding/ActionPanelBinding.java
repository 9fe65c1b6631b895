/*
 * Wraps the action_panel layout so its four child views are reached through typed fields instead
 * of repeated lookups. inflate builds the view tree and hands the root to bind, which finds each
 * child by id in a fixed order. bind stops at the first absent child with an exception, and
 * otherwise builds the object around the root cast to ConstraintLayout. Three of the views are
 * also exposed under a second field that holds the same object, so code using either name sees the
 * same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.button.TransparentButton;

public final class ActionPanelBinding implements ViewBinding {
  /**
   * Returned only by getRoot; it is the very view that was passed to bind.
   */
  private final ConstraintLayout rootView;

  /**
   * Shares its object with transparentButton, so a listener or state set through one name is seen
   * through the other.
   */
  public final TransparentButton action;

  /** The action, under the name its screen reads. */
  public final TransparentButton transparentButton;

  public final SecondaryButton actionBar;

  /** The actionBar, under the name its screen reads. */
  public final SecondaryButton secondaryButton;

  public final AppCompatImageView arrowIcon;

  /** The arrowIcon, under the name its screen reads. */
  public final AppCompatImageView image;

  public final AppCompatTextView text;

  private ActionPanelBinding(ConstraintLayout rootView,
      TransparentButton action, SecondaryButton actionBar,
      AppCompatImageView arrowIcon, AppCompatTextView text) {
    this.rootView = rootView;
    this.action = action;
    this.transparentButton = action;
    this.actionBar = actionBar;
    this.secondaryButton = actionBar;
    this.arrowIcon = arrowIcon;
    this.image = arrowIcon;
    this.text = text;
  }

  public static ActionPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false while still passing parent lets parent supply the layout parameters;
    // attaching is done by hand afterwards. When attachToParent is true, parent must not be null
    // or addView throws.
    View root = inflater.inflate(R.layout.action_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached when bind runs, so a missing child leaves a half-built view
    // inside parent when the exception is thrown.
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActionPanelBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.action;
      TransparentButton action = (TransparentButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.actionBar;
      SecondaryButton actionBar = (SecondaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.arrowIcon;
      AppCompatImageView arrowIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-id message.
      return new ActionPanelBinding((ConstraintLayout) rootView, action, actionBar, arrowIcon,
          text);
    }
    // id still holds the value set just before the break. For example, if only text is absent, id
    // is R.id.text and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
