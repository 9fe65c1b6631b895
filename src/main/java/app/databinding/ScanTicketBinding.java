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

/**
 * Binds the scan ticket screen, including a nested ScanTicketSectionBinding for the scanSection
 * view. Every field is non-null once bind returns.
 */
public final class ScanTicketBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SecondaryButton actionBar;

  public final ConstraintLayout root;

  public final FrameLayout scanFrameBottom;

  public final FrameLayout scanFrameTop;

  public final AppCompatTextView scanGuide;

  public final IndigoToolbar scanHeader;

  public final ImageView scanIllustration;

  public final ScanTicketSectionBinding scanSection;

  public final CoordinatorLayout scannerRoot;

  public final ScanTicketBackgroundView viewBackground;

  public final TextInputEditText viewInput;

  public final TextInputLayout viewInputLayout;

  private ScanTicketBinding(ConstraintLayout rootView,
      SecondaryButton actionBar, ConstraintLayout root,
      FrameLayout scanFrameBottom, FrameLayout scanFrameTop,
      AppCompatTextView scanGuide, IndigoToolbar scanHeader,
      ImageView scanIllustration, ScanTicketSectionBinding scanSection,
      CoordinatorLayout scannerRoot, ScanTicketBackgroundView viewBackground,
      TextInputEditText viewInput, TextInputLayout viewInputLayout) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.root = root;
    this.scanFrameBottom = scanFrameBottom;
    this.scanFrameTop = scanFrameTop;
    this.scanGuide = scanGuide;
    this.scanHeader = scanHeader;
    this.scanIllustration = scanIllustration;
    this.scanSection = scanSection;
    this.scannerRoot = scannerRoot;
    this.viewBackground = viewBackground;
    this.viewInput = viewInput;
    this.viewInputLayout = viewInputLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ScanTicketBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScanTicketBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets the layout root and not the parent. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(2131558559, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScanTicketBinding bind(View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The actionBar field is filled from the scanActionButton id. Keep the two in step when
      // renaming.
      id = R.id.scanActionButton;
      SecondaryButton actionBar = (SecondaryButton) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // Here root is looked up by the root id instead of being cast from rootView, as the other
      // screens do. It may therefore be a different view from getRoot().
      id = R.id.root;
      ConstraintLayout root = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.scanFrameBottom;
      FrameLayout scanFrameBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (scanFrameBottom == null) {
        break missingId;
      }

      id = R.id.scanFrameTop;
      FrameLayout scanFrameTop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (scanFrameTop == null) {
        break missingId;
      }

      id = R.id.scanGuide;
      AppCompatTextView scanGuide = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (scanGuide == null) {
        break missingId;
      }

      id = R.id.scanHeader;
      IndigoToolbar scanHeader = (IndigoToolbar) ViewBindings.findChildViewById(rootView, id);
      if (scanHeader == null) {
        break missingId;
      }

      id = R.id.scanIllustration;
      ImageView scanIllustration = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scanIllustration == null) {
        break missingId;
      }

      id = R.id.scanSection;
      // This is held as a plain View because only its presence is checked here. Its own children
      // are bound by the nested binding.
      View scanSection = ViewBindings.findChildViewById(rootView, id);
      if (scanSection == null) {
        break missingId;
      }
      // This runs before scannerRoot and the later ids are checked. Any exception thrown by the
      // nested bind surfaces ahead of those lookups.
      ScanTicketSectionBinding binding_scanSection = ScanTicketSectionBinding.bind(scanSection);

      id = R.id.scannerRoot;
      CoordinatorLayout scannerRoot = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (scannerRoot == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      ScanTicketBackgroundView viewBackground = (ScanTicketBackgroundView) ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.viewInput;
      TextInputEditText viewInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (viewInput == null) {
        break missingId;
      }

      id = R.id.viewInputLayout;
      TextInputLayout viewInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewInputLayout == null) {
        break missingId;
      }

      return new ScanTicketBinding((ConstraintLayout) rootView, actionBar, root, scanFrameBottom,
          scanFrameTop, scanGuide, scanHeader, scanIllustration, binding_scanSection, scannerRoot,
          viewBackground, viewInput, viewInputLayout);
    }
    // If the lookup stopped at viewInputLayout, the message ends in id/viewInputLayout. Only the
    // first missing id is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
