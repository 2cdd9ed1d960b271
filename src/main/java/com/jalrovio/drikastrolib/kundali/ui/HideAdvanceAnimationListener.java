package com.jalrovio.drikastrolib.kundali.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.animation.Animation;

import com.jalrovio.horoscopematch.R;

/**
 * This subclass of Animation.AnimationListener is to determine the flow after the animation is done.
 * Instances of this shall be constructed by the controller.
 */
final class HideAdvanceAnimationListener implements Animation.AnimationListener {
  // The store with containers etc.
  final KundaliStore kundaliStore;

  // Called when the animation starts.
  @Override
  public void onAnimationStart(Animation animation) {
    // Animate the container to scroll back - to top and to left.
    NestedScrollView layoutContainer =
        (NestedScrollView) ((Activity) kundaliStore.context).findViewById(R.id.layout_person_details);
    // The layout_person_details view must be a NestedScrollView, or the cast throws.
    ObjectAnimator anim1 = ObjectAnimator.ofInt(layoutContainer,
        "scrollX", 0);
    ObjectAnimator anim2 = ObjectAnimator.ofInt(layoutContainer,
        "scrollY", 0);
    AnimatorSet animatorSet = new AnimatorSet();
    // Both scrolls run together over 750 ms back to the top-left corner.
    animatorSet.setDuration(750);
    animatorSet.playTogether(anim1, anim2);
    animatorSet.start();
  }

  // Called when the animation is done.
  @Override
  public void onAnimationEnd(Animation animation) {
    // Hide the advanced settings panel.
    kundaliStore.advanceInfo.setVisibility(View.GONE);
    // This leaves the same end state as refreshVisibility with expanded false.
    kundaliStore.showIcon.setVisibility(View.VISIBLE);
    kundaliStore.hideIcon.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }

  HideAdvanceAnimationListener(KundaliStore targetKundaliStore) {
    kundaliStore = targetKundaliStore;
  }
}
