/*
 * Binds the details layout, giving typed access to twelve child views, including two guidelines, a
 * toolbar and several text views. Callers either inflate the layout here or pass an already
 * inflated root to bind. bind looks up each id in turn and returns a binding only when every one
 * is found, so all fields of a built object are non-null. A layout that lacks any of these ids
 * fails at bind time with a NullPointerException naming that id, rather than later when a field is
 * used.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.button.ColoredBorderButton;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class DetailsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from the detailsActionButton id, not from an id named actionBar, so renaming that id in
   * the layout means changing bind as well.
   */
  public final SecondaryButton actionBar;

  /**
   * A layout guideline rather than a visible control; it is exposed so its position can be read or
   * moved from code.
   */
  public final Guideline buttonStart;

  public final TextView caption;

  public final TextView commenceDate;

  public final TextView expireDate;

  public final TextView label;

  /**
   * Filled from the detailsBorderButton id; action and actionBar are two distinct buttons of two
   * different types.
   */
  public final ColoredBorderButton action;

  public final ImageView image;

  /**
   * Like buttonStart, a guideline found by its own id, kept so code can reach the line that image
   * is constrained against.
   */
  public final Guideline imageBottom;

  public final TextView price;

  public final TextView rateType;

  public final IndigoToolbar toolbar;

  private DetailsBinding(ConstraintLayout rootView, SecondaryButton actionBar,
      Guideline buttonStart, TextView caption, TextView commenceDate,
      TextView expireDate, TextView label,
      ColoredBorderButton action, ImageView image,
      Guideline imageBottom, TextView price, TextView rateType,
      IndigoToolbar toolbar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.buttonStart = buttonStart;
    this.caption = caption;
    this.commenceDate = commenceDate;
    this.expireDate = expireDate;
    this.label = label;
    this.action = action;
    this.image = image;
    this.imageBottom = imageBottom;
    this.price = price;
    this.rateType = rateType;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout parameters from a parent and is not attached;
   * the caller must place it.
   */
  public static DetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only borrows its layout parameters; when attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups follow field order, so when several views are absent only the first is named. With
      // both caption and price gone, the message names caption.
      id = R.id.detailsActionButton;
      SecondaryButton actionBar = (SecondaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.buttonStart;
      Guideline buttonStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.commenceDate;
      TextView commenceDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commenceDate == null) {
        break missingId;
      }

      id = R.id.expireDate;
      TextView expireDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.detailsBorderButton;
      ColoredBorderButton action = (ColoredBorderButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // A plain ImageView, so any image loading is left to the caller; bind only checks that the
      // view exists.
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageBottom;
      Guideline imageBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (imageBottom == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rateType;
      TextView rateType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rateType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor receives only views already checked non-null, so each public field stays
      // non-null for the life of the binding.
      return new DetailsBinding((ConstraintLayout) rootView, actionBar, buttonStart, caption,
          commenceDate, expireDate, label, action, image, imageBottom, price, rateType,
          toolbar);
    }
    // Reached only through a break, when id holds the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
