/*
 * Binds the item_screen layout, rooted in a ConstraintLayout, to a toolbar, a RecyclerView, a
 * FrameLayout and nine text views. The one-argument inflate passes no parent. The three-argument
 * form inflates detached, attaches on request and then calls bind, which looks up twelve children
 * in a fixed order and throws a NullPointerException naming the first missing id. Five getters at
 * the end hand out four of the text views and the FrameLayout under screen-specific names, with no
 * lookup of their own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class ItemScreenBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Field names follow the ids first_text to ninth_text, not what each view shows; the getters
   * below give the first four texts their screen roles.
   */
  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final FrameLayout contentLayout;

  public final TextView sixthText;

  public final RecyclerView recyclerView;

  public final TextView seventhText;

  public final TextView eighthText;

  public final TextView ninthText;

  public final IndigoToolbar toolbar;

  private ItemScreenBinding(ConstraintLayout rootView, TextView firstText,
      TextView secondText, TextView thirdText, TextView fourthText,
      TextView fifthText, FrameLayout contentLayout, TextView sixthText,
      RecyclerView recyclerView, TextView seventhText,
      TextView eighthText, TextView ninthText, IndigoToolbar toolbar) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.contentLayout = contentLayout;
    this.sixthText = sixthText;
    this.recyclerView = recyclerView;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): there is no parent for layout params, and
   * nothing is attached.
   */
  public static ItemScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so attachment is always done by the addView below; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemScreenBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.first_text;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // The FrameLayout sits between fifth_text and sixth_text in the check order, and this order
      // decides the message: without content_layout, the message names content_layout even if
      // later texts are also missing.
      id = R.id.content_layout;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.sixth_text;
      TextView sixthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seventh_text;
      TextView seventhText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.eighth_text;
      TextView eighthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = R.id.ninth_text;
      TextView ninthText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed.
      return new ItemScreenBinding((ConstraintLayout) rootView, firstText, secondText, thirdText,
          fourthText, fifthText, contentLayout, sixthText, recyclerView, seventhText, eighthText,
          ninthText, toolbar);
    }
    // Only one id is ever reported: the first missing one in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // The invoices screen reads these views under the names below.
  public TextView getTextSubscriptionName() {
    // Same reference as the firstText field, with no lookup, so it is non-null once bind has
    // succeeded.
    return firstText;
  }

  public TextView getTextEffectiveDate() {
    return secondText;
  }

  public TextView getTextLocationName() {
    return thirdText;
  }

  public TextView getTextAmountDue() {
    return fourthText;
  }

  public FrameLayout getLayoutProgress() {
    // Returns the FrameLayout bound from content_layout, not a separately found view, so
    // getLayoutProgress() == contentLayout.
    return contentLayout;
  }
}
