package com.evdatec.ui.onboarding;

import com.elvibex.simplemvp.d_2;

public interface OnboardingPagesView extends d_2 {
  /**
   * Hands over the whole page array together with a position into it.
   */
  void showPages(OnboardingPage[] pages, int position);
}
