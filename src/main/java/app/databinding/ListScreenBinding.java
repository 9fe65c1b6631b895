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

/**
 * Every public field is non-null once an instance exists, because bind throws before construction
 * if any child is missing.
 */
public final class ListScreenBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView actionBar;

  public final ColoredPrimaryButton actionButton;

  public final RecyclerView recyclerView;

  public final CoordinatorLayout root;

  public final FrameLayout toast;

  public final IndigoToolbar toolbar;

  private ListScreenBinding(CoordinatorLayout rootView, TextView actionBar,
      ColoredPrimaryButton actionButton, RecyclerView recyclerView,
      CoordinatorLayout root, FrameLayout toast,
      IndigoToolbar toolbar) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.root = root;
    this.toast = toast;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the layout root rather than the
    // parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131558558, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The actionBar field is filled from the actionLabel id. Renaming either one means changing
      // both.
      id = R.id.actionLabel;
      TextView actionBar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.actionButton;
      ColoredPrimaryButton actionButton = (ColoredPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root field is the same object as rootView, so no lookup is needed. The cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toast;
      FrameLayout toast = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ListScreenBinding((CoordinatorLayout) rootView, actionBar, actionButton,
          recyclerView, root, toast, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
