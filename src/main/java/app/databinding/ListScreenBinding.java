/*
 * Binds the list_screen layout, whose root is a CoordinatorLayout, and gives typed access to a
 * text label, an action button, a RecyclerView, a toolbar and a FrameLayout. bind checks each
 * required child id in turn and throws on the first one missing. Otherwise it builds the binding,
 * with the root exposed twice: through getRoot and through the coordinator field. Three fields
 * take their views from ids with a different name, so layout ids and field names cannot be matched
 * by name alone.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.designsystem.view.button.ColoredPrimaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class ListScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView bookingInfoTextView;

  public final ColoredPrimaryButton actionButton;

  /**
   * Filled from the recyclerView id, not from an id named after this field.
   */
  public final RecyclerView bookingRatesRecyclerView;

  /**
   * Holds the same object that getRoot returns, cast once for each, so the two never differ.
   */
  public final CoordinatorLayout coordinator;

  /**
   * Declared as a FrameLayout and filled from the toast id; renaming either side means changing
   * bind as well.
   */
  public final FrameLayout productsProgressbar;

  public final IndigoToolbar toolbar;

  private ListScreenBinding(CoordinatorLayout rootView, TextView bookingInfoTextView,
      ColoredPrimaryButton actionButton, RecyclerView bookingRatesRecyclerView,
      CoordinatorLayout coordinator, FrameLayout productsProgressbar,
      IndigoToolbar toolbar) {
    this.rootView = rootView;
    this.bookingInfoTextView = bookingInfoTextView;
    this.actionButton = actionButton;
    this.bookingRatesRecyclerView = bookingRatesRecyclerView;
    this.coordinator = coordinator;
    this.productsProgressbar = productsProgressbar;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is neither given parent layout parameters nor attached.
   */
  public static ListScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the view is added by hand after
    // inflation.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The bookingInfoTextView field is filled from the actionLabel id. Renaming either one means changing
      // both.
      id = R.id.actionLabel;
      TextView bookingInfoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookingInfoTextView == null) {
        break missingId;
      }

      id = R.id.actionButton;
      ColoredPrimaryButton actionButton = (ColoredPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView bookingRatesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bookingRatesRecyclerView == null) {
        break missingId;
      }

      // The coordinator field is the same object as rootView, so no lookup is needed. The cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // This lookup runs after the root cast above, so a root that is not a CoordinatorLayout
      // fails before toast and toolbar are ever checked.
      id = R.id.toast;
      FrameLayout productsProgressbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (productsProgressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This second cast acts on the same object as the coordinator cast, so if that cast passed
      // this one cannot fail.
      return new ListScreenBinding((CoordinatorLayout) rootView, bookingInfoTextView, actionButton,
          bookingRatesRecyclerView, coordinator, productsProgressbar, toolbar);
    }
    // Only reached through a break, so id is always the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
