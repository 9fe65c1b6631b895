/*
 * Binds item_detail, whose root is a RelativeLayout, to fields for an availability header, an info
 * icon, two dividers and a footer row with an icon and two texts. inflate creates the view
 * detached, attaches it on request, then hands the root to bind. bind checks each child id in a
 * fixed order and throws a NullPointerException with the name of the first missing one. The first
 * three views also appear under availability names, and relativeContent is the root itself, so
 * getRoot and relativeContent return the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evdatec.R;
public final class ItemDetailBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout headerLayout;

  /** The headerLayout, under the name its screen reads. */
  public final LinearLayout availabilityContainer;

  public final ImageView iconView;

  /** The iconView, under the name its screen reads. */
  public final ImageView availabilityImageView;

  public final TextView titleText;

  /** The titleText, under the name its screen reads. */
  public final TextView availabilityTextView;

  /**
   * Set from the root by cast rather than by id, so it always equals getRoot().
   */
  public final RelativeLayout relativeContent;

  public final ImageView imageView;

  public final View dividerView;

  public final View secondDividerView;

  public final LinearLayout footerLayout;

  public final ImageView footerIcon;

  /**
   * Filled from row_title; primaryText, secondaryText, footerIcon and secondDividerView use the
   * ids row_title, row_subtitle, row_icon and row_divider, which ItemRowBinding.bind also looks
   * up.
   */
  public final TextView primaryText;

  public final TextView secondaryText;

  private ItemDetailBinding(RelativeLayout rootView,
      LinearLayout headerLayout, ImageView iconView,
      TextView titleText, RelativeLayout relativeContent,
      ImageView imageView, View dividerView, View secondDividerView,
      LinearLayout footerLayout, ImageView footerIcon,
      TextView primaryText, TextView secondaryText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    // Each alias field shares the reference of its partner, so both names point at the same view.
    this.availabilityContainer = headerLayout;
    this.iconView = iconView;
    this.availabilityImageView = iconView;
    this.titleText = titleText;
    this.availabilityTextView = titleText;
    this.relativeContent = relativeContent;
    this.imageView = imageView;
    this.dividerView = dividerView;
    this.secondDividerView = secondDividerView;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent; the view is inflated detached first and then
   * added, so bind runs on the same tree in both cases.
   */
  public static ItemDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDetailBinding bind(View rootView) {
    // Look up every required child; on the first missing one, break out and report its id.
    int id;
    missingId: {
      id = R.id.availability_container;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.availability_icon;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.availability_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Taken from rootView by cast; a root of another class stops here with ClassCastException
      // before the remaining lookups run.
      RelativeLayout relativeContent = (RelativeLayout) rootView;

      id = R.id.info_icon;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.row_divider;
      View secondDividerView = ViewBindings.findChildViewById(rootView, id);
      if (secondDividerView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.row_icon;
      ImageView footerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.row_subtitle;
      TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // relativeContent is passed twice, once as the root and once as the field, and both are the
      // cast rootView.
      return new ItemDetailBinding(relativeContent, headerLayout, iconView, titleText,
          relativeContent, imageView, dividerView, secondDividerView, footerLayout, footerIcon,
          primaryText, secondaryText);
    }
    // id still holds the lookup that failed; for example, with no row_subtitle child every earlier
    // id matched, so the message names row_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
