/*
 * Contract for the onboarding screen: implementers receive pages, page controls and int positions,
 * and can hide navigation, show a skip button or finish.
 */
package com.evdatec.ui.onboarding;

import com.elvibex.simplemvp.MvpView;
public interface OnboardingView extends MvpView {
  void showPageContent(PageControls controls);

  void showPageAt(int position);

  void setPages(OnboardingPage[] pages);

  void hideNavigation();

  void updatePageIndicator(int position);

  void finishOnboarding();

  void showSkipButton();

  void scrollToPage(int position);
}
