package com.jalrovio.drikastrolib.kundali.ui;

import android.content.Intent;
import android.view.View;

import com.jalrovio.drikastrolib.geo.DaCitySearchActivity;

/**
 * This listener is assigned to the city input box.
 * It is to bring up the city search.
 */
final class CityInputClickListener implements View.OnClickListener {
  // The store with container and other components.
  final KundaliStore kundaliStore;

  @Override
  public void onClick(View view) {
    // Launch searching for new city.
    Intent intent = new Intent(kundaliStore.context, DaCitySearchActivity.class);
    intent.putExtra("kDpLaunchedActivityKey", "fragment_kundali_match");
    // Request code 2 and the extra key match the launch in KundaliStore.updateCityInput.
    kundaliStore.form.startActivityForResult(intent, 2);
  }

  CityInputClickListener(KundaliStore targetKundaliStore) {
    kundaliStore = targetKundaliStore;
  }
}
