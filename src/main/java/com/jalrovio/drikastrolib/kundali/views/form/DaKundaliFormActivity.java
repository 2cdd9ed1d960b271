/*
 * Hosts the kundali form fragment inside a wrapper layout and keeps one DateSession shared between
 * the activity and the fragment. On first creation it builds a new session and a new fragment and
 * adds the fragment under the tag "fragment_kundali_form". On recreation it reads both back from
 * the saved bundle and hands the session to the fragment again. Back presses go to the fragment
 * before the default handling.
 */
package com.jalrovio.drikastrolib.kundali.views.form;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.torbetra.core.main.AdsBillingActivity;
import com.jalrovio.drikastrolib.date.DateSession;
import com.jalrovio.horoscopematch.R;

/**
 * Kundali form activity.
 */
public class DaKundaliFormActivity extends AdsBillingActivity {
  private KundaliFormFragment formFragment;
  private DateSession dateContext;

  /**
   * Lets the form fragment handle the back press first.
   */
  @Override
  public void onBackPressed() {
    // When the fragment reports that it handled the press, the activity stays open; otherwise the
    // default back behaviour runs.
    if (!formFragment.handleBackNavigation()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_wrapper);
    // A non-null bundle means the activity is being recreated, so the fragment manager already
    // holds the fragment stored in onSaveInstanceState.
    if (savedInstanceState != null) {
      dateContext = (DateSession) savedInstanceState
          .getSerializable("kDaAppContextKey");
      formFragment = (KundaliFormFragment) getSupportFragmentManager().getFragment(
          savedInstanceState, "fragment_kundali_form"
      );
      // Points the restored fragment at the session read from the bundle, so the fragment and the
      // activity use the same instance.
      formFragment.dateSession = dateContext;
    } else {
      dateContext = new DateSession(getApplicationContext());
      formFragment = KundaliFormFragment.newInstance(dateContext);
      getSupportFragmentManager().beginTransaction()
      .replace(R.id.fragment_wrapper_container, formFragment, "fragment_kundali_form")
      .commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.drik_panchang_prominent_options, menu);
    styleMenuItems(menu);
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // These keys are the ones onCreate reads back on recreation.
    savedInstanceState.putSerializable("kDaAppContextKey", dateContext);
    getSupportFragmentManager().putFragment(
        savedInstanceState, "fragment_kundali_form", formFragment
    );
  }

}
