/*
 * Binds the purchase layout, a LinearLayout root, to typed fields for its toolbar, payment button,
 * info rows, slider and texts. The inflate methods build the layout and pass it to bind; bind can
 * also wrap a view that is already inflated. bind looks up fifteen children in a fixed order,
 * takes contentLayout from the root itself, and throws naming the first required id it cannot
 * find, so a returned instance never has a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.mypurchase.PurchaseDurationView;
import com.evdatec.designsystem.view.mypurchase.PurchaseInfoView;
import com.evdatec.designsystem.view.mypurchase.PurchaseSlider;
import com.evdatec.designsystem.view.mypurchase.StatefulGPayButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.views.PurchaseParkingView;

public final class PurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatefulGPayButton gPayButton;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final IndigoToolbar toolbar;

  /**
   * The same object as rootView and getRoot(); it is taken from the root because a child search
   * cannot return the root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final PurchaseDurationView durationView;

  /**
   * startInfoView, endInfoView, priceInfoView and validityInfoView share the type PurchaseInfoView
   * and differ only by id, so swapping ids in the layout would swap them here with no error.
   */
  @NonNull
  public final PurchaseInfoView startInfoView;

  @NonNull
  public final PurchaseInfoView endInfoView;

  @NonNull
  public final PurchaseInfoView priceInfoView;

  @NonNull
  public final PurchaseInfoView validityInfoView;

  @NonNull
  public final PurchaseParkingView parkingView;

  @NonNull
  public final PurchaseSlider slider;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private, so a binding only exists through bind, after every lookup has succeeded.
   */
  private PurchaseBinding(@NonNull LinearLayout rootView, @NonNull StatefulGPayButton gPayButton,
      @NonNull FrameLayout frameTop, @NonNull FrameLayout frameBottom,
      @NonNull IndigoToolbar toolbar, @NonNull LinearLayout contentLayout,
      @NonNull PurchaseDurationView durationView, @NonNull PurchaseInfoView startInfoView,
      @NonNull PurchaseInfoView endInfoView, @NonNull PurchaseInfoView priceInfoView,
      @NonNull PurchaseInfoView validityInfoView, @NonNull PurchaseParkingView parkingView,
      @NonNull PurchaseSlider slider, @NonNull ScrollView scrollView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.gPayButton = gPayButton;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    this.durationView = durationView;
    this.startInfoView = startInfoView;
    this.endInfoView = endInfoView;
    this.priceInfoView = priceInfoView;
    this.validityInfoView = validityInfoView;
    this.parkingView = parkingView;
    this.slider = slider;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters until it is added to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout; with true, LayoutInflater would
    // return the parent and the lookups would start from the wrong view. attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the first id not found.
    // Example: if durationView is missing, gPayButton, frame_top, frame_bottom and toolbar are
    // found, the root cast succeeds, and the exception names durationView.
    missingId: {
      id = R.id.gPayButton;
      StatefulGPayButton gPayButton = ViewBindings.findChildViewById(rootView, id);
      if (gPayButton == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the view it is given, so the root is
      // cast here rather than looked up. A root that is not a LinearLayout throws
      // ClassCastException before durationView is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.durationView;
      PurchaseDurationView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.startInfoView;
      PurchaseInfoView startInfoView = ViewBindings.findChildViewById(rootView, id);
      if (startInfoView == null) {
        break missingId;
      }

      id = R.id.endInfoView;
      PurchaseInfoView endInfoView = ViewBindings.findChildViewById(rootView, id);
      if (endInfoView == null) {
        break missingId;
      }

      id = R.id.priceInfoView;
      PurchaseInfoView priceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoView == null) {
        break missingId;
      }

      id = R.id.validityInfoView;
      PurchaseInfoView validityInfoView = ViewBindings.findChildViewById(rootView, id);
      if (validityInfoView == null) {
        break missingId;
      }

      id = R.id.parkingView;
      PurchaseParkingView parkingView = ViewBindings.findChildViewById(rootView, id);
      if (parkingView == null) {
        break missingId;
      }

      id = R.id.slider;
      PurchaseSlider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // scrollView is a ScrollView found below the LinearLayout root, so scrolling applies only to
      // the part of the screen this view holds.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast again for the private field, so rootView and contentLayout are the same
      // reference.
      return new PurchaseBinding((LinearLayout) rootView, gPayButton, frameTop, frameBottom, toolbar,
          contentLayout, durationView, startInfoView, endInfoView, priceInfoView, validityInfoView,
          parkingView, slider, scrollView, titleText, subtitleText);
    }
    // Reached only when a lookup breaks out; getResourceName turns the stored numeric id into a
    // name like package:id/slider for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
