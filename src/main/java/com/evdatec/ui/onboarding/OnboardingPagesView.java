/*
 * Callback contract that receives an array of onboarding pages and an int position to show.
 */
package com.evdatec.ui.onboarding;

import com.elvibex.simplemvp.Presenter;
public interface OnboardingPagesView extends Presenter {
  void showPages(OnboardingPage[] pages, int position);
}
