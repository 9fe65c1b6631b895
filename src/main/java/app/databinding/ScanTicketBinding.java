/*
 * Binds the instant_scan_ticket layout for a ticket screen that offers both a scanner area and a
 * manual ticket-number input. bind finds eleven child views by id and delegates an included
 * section to ScanTicketSectionBinding, keeping that nested binding as a field. Lookups run in a
 * fixed order and stop at the first missing id with a NullPointerException; the nested bind call
 * sits between them. The root, cast to ConstraintLayout, is returned by getRoot and is a separate
 * object from the clScanTicketRoot and scannerRoot children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evdatec.R;
import com.evdatec.designsystem.view.button.SecondaryButton;
import com.evdatec.designsystem.view.toolbar.IndigoToolbar;
import com.evdatec.ui.scanticketpage.scanner.ScanTicketBackgroundView;

public final class ScanTicketBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by the btnAddTicketNumber id; its behaviour is set by the caller, not by this binding.
   */
  public final SecondaryButton btnAddTicketNumber;

  public final ConstraintLayout clScanTicketRoot;

  /**
   * Two FrameLayouts found by their own ids, flScannerContainer and the flScannerLoading field
   * below, so code can show or hide each area separately.
   */
  public final FrameLayout flScannerContainer;

  public final FrameLayout flScannerLoading;

  public final AppCompatTextView scanGuide;

  public final IndigoToolbar toolbar;

  public final ImageView ivClear;

  /**
   * A nested binding rather than a view, built from the child with the scanSection id; the
   * section's views are reached through its fields.
   */
  public final ScanTicketSectionBinding scanSection;

  /**
   * A CoordinatorLayout found by id below the root, so it is not the object getRoot returns.
   */
  public final CoordinatorLayout scannerRoot;

  public final ScanTicketBackgroundView stbvNoPermission;

  /**
   * The text field and its surrounding TextInputLayout are looked up by separate ids, so each is
   * its own view and field.
   */
  public final TextInputEditText tietTicketNumber;

  public final TextInputLayout viewInputLayout;

  private ScanTicketBinding(ConstraintLayout rootView,
      SecondaryButton btnAddTicketNumber, ConstraintLayout clScanTicketRoot,
      FrameLayout flScannerContainer, FrameLayout flScannerLoading,
      AppCompatTextView scanGuide, IndigoToolbar toolbar,
      ImageView ivClear, ScanTicketSectionBinding scanSection,
      CoordinatorLayout scannerRoot, ScanTicketBackgroundView stbvNoPermission,
      TextInputEditText tietTicketNumber, TextInputLayout viewInputLayout) {
    this.rootView = rootView;
    this.btnAddTicketNumber = btnAddTicketNumber;
    this.clScanTicketRoot = clScanTicketRoot;
    this.flScannerContainer = flScannerContainer;
    this.flScannerLoading = flScannerLoading;
    this.scanGuide = scanGuide;
    this.toolbar = toolbar;
    this.ivClear = ivClear;
    this.scanSection = scanSection;
    this.scannerRoot = scannerRoot;
    this.stbvNoPermission = stbvNoPermission;
    this.tietTicketNumber = tietTicketNumber;
    this.viewInputLayout = viewInputLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root gets no parent layout parameters and is not attached.
   */
  public static ScanTicketBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScanTicketBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name, so renaming the layout means changing this line
    // rather than following the class name.
    View root = inflater.inflate(R.layout.instant_scan_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScanTicketBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each field is filled from the id of the same name. Keep the two in step when
      // renaming.
      id = R.id.btnAddTicketNumber;
      SecondaryButton btnAddTicketNumber = (SecondaryButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddTicketNumber == null) {
        break missingId;
      }

      // clScanTicketRoot is looked up by its id instead of being cast from rootView, as the other
      // screens do. It may therefore be a different view from getRoot().
      id = R.id.clScanTicketRoot;
      ConstraintLayout clScanTicketRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clScanTicketRoot == null) {
        break missingId;
      }

      id = R.id.flScannerContainer;
      FrameLayout flScannerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flScannerContainer == null) {
        break missingId;
      }

      id = R.id.flScannerLoading;
      FrameLayout flScannerLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flScannerLoading == null) {
        break missingId;
      }

      id = R.id.scanGuide;
      AppCompatTextView scanGuide = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (scanGuide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      IndigoToolbar toolbar = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.scanSection;
      // Kept as a plain View with no cast, because its type is left to
      // ScanTicketSectionBinding.bind.
      View scanSection = ViewBindings.findChildViewById(rootView, id);
      if (scanSection == null) {
        break missingId;
      }
      // Runs before scannerRoot and the later ids are checked, so anything this call throws comes
      // ahead of a missing-id error for those views.
      ScanTicketSectionBinding binding_scanSection = ScanTicketSectionBinding.bind(scanSection);

      id = R.id.scannerRoot;
      CoordinatorLayout scannerRoot = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (scannerRoot == null) {
        break missingId;
      }

      id = R.id.stbvNoPermission;
      ScanTicketBackgroundView stbvNoPermission = (ScanTicketBackgroundView) ViewBindings.findChildViewById(rootView, id);
      if (stbvNoPermission == null) {
        break missingId;
      }

      id = R.id.tietTicketNumber;
      TextInputEditText tietTicketNumber = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (tietTicketNumber == null) {
        break missingId;
      }

      id = R.id.viewInputLayout;
      TextInputLayout viewInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewInputLayout == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup and the nested bind have passed; a root of
      // another type fails with ClassCastException at this point.
      return new ScanTicketBinding((ConstraintLayout) rootView, btnAddTicketNumber, clScanTicketRoot, flScannerContainer,
          flScannerLoading, scanGuide, toolbar, ivClear, binding_scanSection, scannerRoot,
          stbvNoPermission, tietTicketNumber, viewInputLayout);
    }
    // id was left at the first lookup that found nothing, so exactly that view's resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
