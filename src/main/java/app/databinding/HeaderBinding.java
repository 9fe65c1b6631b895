/*
 * Binds the header layout, whose root is a CoordinatorLayout, to typed fields. Only the
 * three-argument inflate exists, so callers always give a parent; it inflates, optionally
 * attaches, then calls bind. bind fills most fields by searching for child ids, but takes
 * coordinatorRoot from the root itself, and throws as soon as any required child is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * The same object as rootView and getRoot(), exposed under its own name.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final Guideline topGuideline;

  /**
   * A FrameLayout container inside the header; this class only finds it and adds nothing to it.
   */
  @NonNull
  public final FrameLayout frameContainer;

  /**
   * A ConstraintLayout Group, which lets visibility be set for several views at once; the views it
   * covers are declared in the layout, not here.
   */
  @NonNull
  public final Group groupContent;

  @NonNull
  public final IndigoToolbar toolbar;

  @NonNull
  public final ImageView imageView;

  /**
   * A second Guideline, found under a different id from topGuideline; both are kept so callers can
   * adjust either one.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  private HeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull CoordinatorLayout coordinatorRoot,
      @NonNull Guideline topGuideline, @NonNull FrameLayout frameContainer,
      @NonNull Group groupContent, @NonNull IndigoToolbar toolbar, @NonNull ImageView imageView,
      @NonNull Guideline bottomGuideline, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.coordinatorRoot = coordinatorRoot;
    this.topGuideline = topGuideline;
    this.frameContainer = frameContainer;
    this.groupContent = groupContent;
    this.toolbar = toolbar;
    this.imageView = imageView;
    this.bottomGuideline = bottomGuideline;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that root is the inflated header, not the parent; addView then
    // attaches it only when asked. parent is still passed so the root gets layout parameters that
    // suit it.
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so when a break leaves this block, id names the view that
    // was not found and the message below reports it.
    missingId: {
      id = R.id.constraint_root;
      ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintRoot == null) {
        break missingId;
      }

      // The root is cast rather than looked up because ViewBindings.findChildViewById searches
      // only below the given view and would never match the root. If the root is not a
      // CoordinatorLayout, this throws ClassCastException after constraintRoot was found and
      // before the other lookups.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.group_content;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.textFour;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // rootView is cast again here, so the private root and coordinatorRoot end up as the same
      // reference.
      return new HeaderBinding((CoordinatorLayout) rootView, constraintRoot, coordinatorRoot,
          topGuideline, frameContainer, groupContent, toolbar, imageView, bottomGuideline, textOne,
          textTwo, textThree, textFour);
    }
    // getResourceName turns the numeric id into its package:type/name form so the error names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
