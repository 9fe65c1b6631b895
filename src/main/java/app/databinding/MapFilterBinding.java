/*
 * Binds the map_filter layout, whose root is a CoordinatorLayout, to typed fields for the filter
 * chips, search controls, list, info window and sliding panel. inflate creates the layout and
 * passes it to bind, which resolves sixteen children by id in a fixed order and throws on the
 * first one absent. Several views are exposed under two public names; each pair is set from one
 * constructor argument, so both names always hold the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdatec.R;
import com.evdatec.designsystem.view.IndigoSwitch;
import com.evdatec.designsystem.view.button.FilterChipButton;
import com.evdatec.ui.map.view.MapInfoWindow;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class MapFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same reference as buttonSelectDate; a listener or state set through either name affects the
   * one chip.
   */
  @NonNull
  public final FilterChipButton firstFilterChip;

  /** The firstFilterChip, under the name its screen reads. */
  @NonNull
  public final FilterChipButton buttonSelectDate;

  /**
   * Same reference as buttonSelectFilter.
   */
  @NonNull
  public final FilterChipButton secondFilterChip;

  /** The secondFilterChip, under the name its screen reads. */
  @NonNull
  public final FilterChipButton buttonSelectFilter;

  @NonNull
  public final ImageView iconImage;

  /**
   * Not found by id: bind takes it from the root, so it is the same object as getRoot().
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final LinearLayout chipContainer;

  /**
   * Same reference as filtersScroll; it scrolls the chips held in chipContainer only if the layout
   * nests them that way, which this class does not check.
   */
  @NonNull
  public final HorizontalScrollView chipScroller;

  /** The chipScroller, under the name its screen reads. */
  @NonNull
  public final HorizontalScrollView filtersScroll;

  /**
   * Same reference as itemInfoWindow.
   */
  @NonNull
  public final MapInfoWindow mapInfoWindow;

  /** The mapInfoWindow, under the name its screen reads. */
  @NonNull
  public final MapInfoWindow itemInfoWindow;

  @NonNull
  public final ListView listView;

  /**
   * Same reference as modalLoadingView.
   */
  @NonNull
  public final FrameLayout topFrame;

  /** The topFrame, under the name its screen reads. */
  @NonNull
  public final FrameLayout modalLoadingView;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final EditText searchField;

  /**
   * Same reference as searchSwitch.
   */
  @NonNull
  public final IndigoSwitch toggleSwitch;

  /** The toggleSwitch, under the name its screen reads. */
  @NonNull
  public final IndigoSwitch searchSwitch;

  /**
   * Same reference as slidingPanelArrow. It is a different view from iconImage, which is found
   * under its own id.
   */
  @NonNull
  public final ImageView imageIcon;

  /** The imageIcon, under the name its screen reads. */
  @NonNull
  public final ImageView slidingPanelArrow;

  /**
   * Same reference as locationNotAvailableNotification.
   */
  @NonNull
  public final LinearLayout footerLayout;

  /** The footerLayout, under the name its screen reads. */
  @NonNull
  public final LinearLayout locationNotAvailableNotification;

  /**
   * The panel type comes from an external sliding-panel library; bind only checks that a view of
   * that id exists and casts it.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  private MapFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FilterChipButton firstFilterChip, @NonNull FilterChipButton secondFilterChip,
      @NonNull ImageView iconImage, @NonNull CoordinatorLayout contentLayout,
      @NonNull LinearLayout chipContainer, @NonNull HorizontalScrollView chipScroller,
      @NonNull MapInfoWindow mapInfoWindow, @NonNull ListView listView,
      @NonNull FrameLayout topFrame, @NonNull FrameLayout bottomFrame,
      @NonNull RelativeLayout relativeContainer, @NonNull LinearLayout linearContainer,
      @NonNull EditText searchField, @NonNull IndigoSwitch toggleSwitch,
      @NonNull ImageView imageIcon, @NonNull LinearLayout footerLayout,
      @NonNull SlidingUpPanelLayout slidingPanel) {
    // Each aliased pair is assigned from the same parameter, which is what keeps the two names
    // pointing at one view; a new alias needs its own line here, or it stays unassigned and the
    // final field does not compile.
    this.rootView = rootView;
    this.firstFilterChip = firstFilterChip;
    this.buttonSelectDate = firstFilterChip;
    this.secondFilterChip = secondFilterChip;
    this.buttonSelectFilter = secondFilterChip;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.chipContainer = chipContainer;
    this.chipScroller = chipScroller;
    this.filtersScroll = chipScroller;
    this.mapInfoWindow = mapInfoWindow;
    this.itemInfoWindow = mapInfoWindow;
    this.listView = listView;
    this.topFrame = topFrame;
    this.modalLoadingView = topFrame;
    this.bottomFrame = bottomFrame;
    this.relativeContainer = relativeContainer;
    this.linearContainer = linearContainer;
    this.searchField = searchField;
    this.toggleSwitch = toggleSwitch;
    this.searchSwitch = toggleSwitch;
    this.imageIcon = imageIcon;
    this.slidingPanelArrow = imageIcon;
    this.footerLayout = footerLayout;
    this.locationNotAvailableNotification = footerLayout;
    this.slidingPanel = slidingPanel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout parameters until the caller adds it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout; with true, LayoutInflater would
    // return the parent and bind would search from the wrong view. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.map_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so on a break id names the missing view. Example: if
    // sliding_panel is absent, all fifteen earlier lookups succeed and the exception reports
    // sliding_panel.
    missingId: {
      id = R.id.first_filter_chip;
      FilterChipButton firstFilterChip = ViewBindings.findChildViewById(rootView, id);
      if (firstFilterChip == null) {
        break missingId;
      }

      id = R.id.second_filter_chip;
      FilterChipButton secondFilterChip = ViewBindings.findChildViewById(rootView, id);
      if (secondFilterChip == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only below the view it is
      // given, so it is cast directly. A root of any other type throws ClassCastException here,
      // before chip_container is looked up.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.chip_container;
      LinearLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.chip_scroller;
      HorizontalScrollView chipScroller = ViewBindings.findChildViewById(rootView, id);
      if (chipScroller == null) {
        break missingId;
      }

      id = R.id.map_info_window;
      MapInfoWindow mapInfoWindow = ViewBindings.findChildViewById(rootView, id);
      if (mapInfoWindow == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.search_field;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      IndigoSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.sliding_panel;
      SlidingUpPanelLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      // The root is cast a second time for the private field, so rootView and contentLayout are
      // the same object.
      return new MapFilterBinding((CoordinatorLayout) rootView, firstFilterChip, secondFilterChip,
          iconImage, contentLayout, chipContainer, chipScroller, mapInfoWindow, listView, topFrame,
          bottomFrame, relativeContainer, linearContainer, searchField, toggleSwitch, imageIcon,
          footerLayout, slidingPanel);
    }
    // Reached only through a break; getResourceName turns the stored id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
