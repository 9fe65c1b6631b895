/*
 * Binds the card layout item_card, rooted in a ConstraintLayout, to typed fields for its header,
 * texts, icons and action area. inflate always inflates detached, attaches by hand when asked and
 * then calls bind, which finds nine children by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Four of the views are exposed under two
 * field names each, both set from the same lookup, so either name reaches one and the same view
 * object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
public final class ItemCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout headerLayout;

  /** The headerLayout, under the name its screen reads. */
  public final LinearLayout infoWindowOpngoContainer;

  public final TextView titleText;

  /** The titleText, under the name its screen reads. */
  public final TextView infoWindowBookingNotAvailable;

  public final ImageView iconView;

  public final TextView labelText;

  /** The labelText, under the name its screen reads. */
  public final TextView infoWindowActionButtonTv;

  public final TextView valueText;

  public final TextView detailText;

  public final LinearLayout actionLayout;

  public final ImageView actionIcon;

  public final FrameLayout actionFrame;

  /** The actionFrame, under the name its screen reads. */
  public final FrameLayout infoWindowActionButton;

  private ItemCardBinding(ConstraintLayout rootView, LinearLayout headerLayout,
      TextView titleText, ImageView iconView, TextView labelText,
      TextView valueText, TextView detailText, LinearLayout actionLayout,
      ImageView actionIcon, FrameLayout actionFrame) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    // Each alias gets the same reference as its partner field, so text or visibility set through
    // infoWindowBookingNotAvailable also shows on titleText; the alias names have no lookup of
    // their own.
    this.infoWindowOpngoContainer = headerLayout;
    this.titleText = titleText;
    this.infoWindowBookingNotAvailable = titleText;
    this.iconView = iconView;
    this.labelText = labelText;
    this.infoWindowActionButtonTv = labelText;
    this.valueText = valueText;
    this.detailText = detailText;
    this.actionLayout = actionLayout;
    this.actionIcon = actionIcon;
    this.actionFrame = actionFrame;
    this.infoWindowActionButton = actionFrame;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here; a true attachToParent requires a non-null parent
   * for the addView call.
   */
  public static ItemCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it, while
    // attachment stays under the control of the check below.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found with the wrong class fails at its cast with ClassCastException, not with the
   * missing-view error.
   */
  public static ItemCardBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.headerLayout;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.actionIcon;
      ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.actionFrame;
      FrameLayout actionFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionFrame == null) {
        break missingId;
      }

      // The root is cast, never looked up, so getRoot returns exactly the view passed to bind.
      return new ItemCardBinding((ConstraintLayout) rootView, headerLayout, titleText, iconView,
          labelText, valueText, detailText, actionLayout, actionIcon, actionFrame);
    }
    // Only reached by a break, when id holds the id that came back null; for example, actionFrame
    // is named if all eight earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
