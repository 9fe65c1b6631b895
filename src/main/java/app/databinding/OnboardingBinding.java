/*
 * Binds the onboarding layout for a paged flow: a ViewPager, a page indicator, a progress bar, a
 * navigation container and three buttons. inflate creates the views and passes the root to bind,
 * which finds each child by id and throws on the first one missing. Five fields are paired with an
 * alias holding the same object, and root/content are the layout root itself rather than a
 * looked-up child. Fields therefore do not map one to one onto distinct views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.ui.onboarding.view.OnboardingPagerIndicatorView;

public final class OnboardingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as previousButton; found by the actionPrevious id.
   */
  public final ImageButton actionPrevious;

  /** The actionPrevious, under the name its screen reads. */
  public final ImageButton previousButton;

  /**
   * Filled from the onboardingAction id and also exposed as nextButton, so the id, this field and
   * the alias all name one view.
   */
  public final ImageButton action;

  /** The action, under the name its screen reads. */
  public final ImageButton nextButton;

  /**
   * Filled from the onboardingButton id; it is a plain Button, unlike the two ImageButton fields,
   * and also exposed as skipButton.
   */
  public final Button actionBar;

  /** The actionBar, under the name its screen reads. */
  public final Button skipButton;

  /**
   * Cast directly from the view passed to bind, so root, content and getRoot() all return the same
   * object.
   */
  public final ConstraintLayout root;

  /** The root, under the name its screen reads. */
  public final ConstraintLayout content;

  public final OnboardingPagerIndicatorView viewIndicator;

  /** The viewIndicator, under the name its screen reads. */
  public final OnboardingPagerIndicatorView pagerIndicator;

  public final ProgressBar viewProgress;

  /**
   * A ConstraintLayout found by id below the root, so it is a different view from root and
   * content.
   */
  public final ConstraintLayout viewNavigation;

  public final ViewPager viewPager;

  private OnboardingBinding(ConstraintLayout rootView,
      ImageButton actionPrevious, ImageButton action, Button actionBar,
      ConstraintLayout root, OnboardingPagerIndicatorView viewIndicator,
      ProgressBar viewProgress, ConstraintLayout viewNavigation,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.actionPrevious = actionPrevious;
    this.previousButton = actionPrevious;
    this.action = action;
    this.nextButton = action;
    this.actionBar = actionBar;
    this.skipButton = actionBar;
    this.root = root;
    this.content = root;
    this.viewIndicator = viewIndicator;
    this.pagerIndicator = viewIndicator;
    this.viewProgress = viewProgress;
    this.viewNavigation = viewNavigation;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means no parent layout parameters and no attaching; the caller places the
   * returned root.
   */
  public static OnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnboardingBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.actionPrevious;
      ImageButton actionPrevious = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actionPrevious == null) {
        break missingId;
      }

      id = R.id.onboardingAction;
      ImageButton action = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.onboardingButton;
      Button actionBar = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // This cast runs before the four remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even if viewIndicator or a later view is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.viewIndicator;
      OnboardingPagerIndicatorView viewIndicator = (OnboardingPagerIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.viewProgress;
      ProgressBar viewProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.viewNavigation;
      ConstraintLayout viewNavigation = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewNavigation == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All nine views have been found by this point, so every field, alias included, is non-null.
      return new OnboardingBinding((ConstraintLayout) rootView, actionPrevious, action, actionBar,
          root, viewIndicator, viewProgress, viewNavigation, viewPager);
    }
    // id still holds the last id assigned before the break, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
