/*
 * Binds main_bottom_nav, a LinearLayout holding a BaseBottomNavigationView and a content
 * FrameLayout, to typed fields. inflate runs either with no parent or with a parent it attaches to
 * on request. bind then looks up bottom_navigation and content_frame in that order, and the first
 * one not found is named in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
import com.evdatec.ui.mainpage.BaseBottomNavigationView;

public final class MainBottomNavBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BaseBottomNavigationView bottomNavigation;

  /**
   * Bound from content_frame; it is a FrameLayout child, separate from the root that getRoot
   * returns.
   */
  public final FrameLayout contentFrame;

  private MainBottomNavBinding(LinearLayout rootView,
      BaseBottomNavigationView bottomNavigation, FrameLayout contentFrame) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.contentFrame = contentFrame;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainBottomNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBottomNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.main_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainBottomNavBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BaseBottomNavigationView bottomNavigation = (BaseBottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new MainBottomNavBinding((LinearLayout) rootView, bottomNavigation, contentFrame);
    }
    // id holds content_frame when the navigation view was found but the frame was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
