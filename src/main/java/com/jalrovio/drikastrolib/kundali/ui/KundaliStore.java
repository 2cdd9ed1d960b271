package com.jalrovio.drikastrolib.kundali.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrovio.drikastrolib.geo.DaCitySearchActivity;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormFragment;
import com.jalrovio.horoscopematch.R;

/**
 * Behind the scene operator and controller of KundaliFormFragment UI.
 */
public final class KundaliStore {

  // Properties
  Context context;
  // The form.
  KundaliFormFragment form;
  // The containers and icons for Advance Settings.
  LinearLayout advanceInfo;
  ImageView showIcon;
  ImageView hideIcon;
  FrameLayout resetIcon;
  FrameLayout citySearchIcon;
  public RelativeLayout buttonContainer;
  // Local active members.
  EditText cityInput;
  // The public flag that tells if the Advance Option is expanded or not.
  public boolean expanded;

  /**
   * Changes the icons visibility.
   * Assumes the property {@link KundaliStore#expanded} is updated prior to calling this method.
   */
  public final void refreshVisibility() {
    // This reads the expanded flag rather than the current view visibility.
    if (!expanded) {
      advanceInfo.setVisibility(View.GONE);
      hideIcon.setVisibility(View.GONE);
      showIcon.setVisibility(View.VISIBLE);
    } else {
      advanceInfo.setVisibility(View.VISIBLE);
      hideIcon.setVisibility(View.VISIBLE);
      showIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Updates the city input box and icons according to the expansion state.
   */
  public final void updateCityInput() {
    // Expanded: the city box accepts typing and the search icon is shown.
    if (expanded) {
      advanceInfo.setVisibility(View.VISIBLE);
      hideIcon.setVisibility(View.VISIBLE);
      showIcon.setVisibility(View.GONE);
      citySearchIcon.setVisibility(View.VISIBLE);
      cityInput.clearFocus();
      cityInput.setFocusable(true);
      cityInput.setFocusableInTouchMode(true);
      cityInput.setOnClickListener(null);
    } else {
      advanceInfo.setVisibility(View.GONE);
      hideIcon.setVisibility(View.GONE);
      showIcon.setVisibility(View.VISIBLE);
      citySearchIcon.setVisibility(View.GONE);
      cityInput.setFocusableInTouchMode(false);
      // Set the click listener to launch the city search upon any click.
      cityInput.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(context, DaCitySearchActivity.class);
          intent.putExtra("kDpLaunchedActivityKey", "fragment_kundali_match");
          // The result returns to the form with request code 2, the same code
          // CityInputClickListener uses.
          form.startActivityForResult(intent, 2);
        }
      });
    }
  }

  /** This actually expands the Advance Settings.*/
  public final void expand() {
    // The flag is set before the animation runs, but the icons swap only when it ends.
    expanded = true;
    advanceInfo.setVisibility(View.VISIBLE);
    // Load the animator.
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.show_layout);
    // Set what would happen at the end of this animation.
    animation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) { }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Change the expand-collapse icon visibility.
        showIcon.setVisibility(View.GONE);
        hideIcon.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) { }

    });
    cityInput.clearFocus();
    cityInput.setFocusable(true);
    cityInput.setFocusableInTouchMode(true);
    // Typing is re-enabled here; the collapse path in ToggleAdvanceClickListener turns the cursor
    // off.
    cityInput.setCursorVisible(true);
    citySearchIcon.setVisibility(View.VISIBLE);
    cityInput.setOnClickListener(null);

    // Start the animation.
    advanceInfo.startAnimation(animation);
    resetIcon.startAnimation(animation);
    buttonContainer.startAnimation(animation);
  }

  /** The expand and collapse icons toggle the advanced options. */
  public final void addOnSaveClickListener() {
    ToggleAdvanceClickListener toggle = new ToggleAdvanceClickListener(this);
    showIcon.setOnClickListener(toggle);
    hideIcon.setOnClickListener(toggle);
  }

  // KundaliStore Class constructor.
  public KundaliStore(KundaliFormFragment kundaliFormFragment) {
    // The fragment must be attached and its views inflated. Views are looked up in the activity,
    // so a missing id yields null.
    context = kundaliFormFragment.getActivity();
    form = kundaliFormFragment;
    expanded = false;
    advanceInfo = (LinearLayout) ((Activity) context).findViewById(R.id.layout_advance_info);
    showIcon = (ImageView) ((Activity) context).findViewById(R.id.image_show_advance_option);
    hideIcon = (ImageView) ((Activity) context).findViewById(R.id.image_hide_advance_option);
    resetIcon = (FrameLayout) ((Activity) context).findViewById(R.id.layout_reset_icon);
    citySearchIcon = (FrameLayout) ((Activity) context).findViewById(R.id.layout_city_search_icon);
    buttonContainer = (RelativeLayout) ((Activity) context).findViewById(R.id.layout_advance_option_button_container);
    cityInput = (EditText) ((Activity) context).findViewById(R.id.edit_text_birth_city);
  }
}
