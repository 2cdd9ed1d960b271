package com.jalrovio.drikastrolib.kundali.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalrovio.horoscopematch.R;

/**
 * This listens to expand/collapse action for Advance Settings.
 */
public final class ToggleAdvanceClickListener implements View.OnClickListener {
  // The store that holds the containers etc.
  final KundaliStore kundaliStore;

  @Override
  public void onClick(View view) {
    // The choice follows the panel's visibility, not the expanded flag. An INVISIBLE panel does
    // nothing.
    if (kundaliStore.advanceInfo.getVisibility() == View.GONE) {
      // Show animated expansion of the layout.
      kundaliStore.expand();
    } else if (kundaliStore.advanceInfo.getVisibility() == View.VISIBLE) {
      // Toggle State.
      kundaliStore.expanded = false;
      // Load the animator.
      Animation animation = AnimationUtils.loadAnimation(kundaliStore.context, R.anim.hide_layout);
      // Set what would happen at the end of this animation.
      animation.setAnimationListener(new HideAdvanceAnimationListener(kundaliStore));
      // Prepare the state of city input box and icons.
      kundaliStore.citySearchIcon.setVisibility(View.GONE);
      // These are the collapsed city-box settings, matching the else branch of
      // KundaliStore.updateCityInput.
      kundaliStore.cityInput.setFocusableInTouchMode(false);
      kundaliStore.cityInput.setCursorVisible(false);
      kundaliStore.cityInput.setOnClickListener(new CityInputClickListener(kundaliStore));
      // Start the animation.
      kundaliStore.advanceInfo.startAnimation(animation);
      kundaliStore.buttonContainer.startAnimation(animation);
      kundaliStore.resetIcon.startAnimation(animation);
    }
  }

  public ToggleAdvanceClickListener(KundaliStore targetKundaliStore) {
    kundaliStore = targetKundaliStore;
  }
}
