/*
 * Binds item_row, a LinearLayout row with a divider, an icon, a title and a subtitle, to typed
 * fields. inflate creates the view detached, attaches it when asked and calls bind. bind casts the
 * root and then looks up four children by id, throwing a NullPointerException that names the first
 * missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
public final class ItemRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The root itself, cast in bind, so it is the same view that getRoot() returns.
   */
  public final LinearLayout contentLayout;

  public final View dividerView;

  public final ImageView iconView;

  public final TextView titleText;

  public final TextView subtitleText;

  private ItemRowBinding(LinearLayout rootView, LinearLayout contentLayout,
      View dividerView, ImageView iconView, TextView titleText,
      TextView subtitleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null if attachToParent is true, because the root is added with addView
   * after inflating.
   */
  public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRowBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      // Cast first without a lookup; a root of another type throws ClassCastException here, before
      // any id is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.row_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.row_icon;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.row_subtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ItemRowBinding((LinearLayout) rootView, contentLayout, dividerView, iconView,
          titleText, subtitleText);
    }
    // id names the lookup that returned null; for example, row_title is named when the divider and
    // icon were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
