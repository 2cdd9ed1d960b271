/*
 * Runs the birth-place part of the kundali input form: it binds and styles the city, state,
 * country, latitude, longitude and time zone fields, fills them from a KundaliData's GeoLocation,
 * and checks that location in two passes. The coordinate fields are not typed into. A tap copies
 * the current degrees, minutes, seconds and direction text into the shared geoData and opens a
 * latitude or longitude editor, whose callback writes zero-padded values back into the fields.
 * City and time zone are picked in activities started through the host with request codes 2 and 7.
 */
package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.geo.DaCitySearchActivity;
import com.jalrovio.drikastrolib.geo.DaOlsonTimeZoneActivity;
import com.jalrovio.drikastrolib.geo.LatitudeEditor;
import com.jalrovio.drikastrolib.geo.LongitudeEditor;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.util.Locale;

public final class BirthPlaceSection extends FormSection {
  public EditText cityEditText;
  public EditText countryEditText;
  public EditText latitudeDegreesEditText;
  public EditText latitudeMinutesEditText;
  public EditText latitudeSecondsEditText;
  public EditText latitudeSignEditText;
  public EditText longitudeDegreesEditText;
  public EditText longitudeMinutesEditText;
  public EditText longitudeSecondsEditText;
  public EditText longitudeSignEditText;
  public EditText stateEditText;
  public EditText timeZoneEditText;

  /**
   * These three values are kept from the loaded geoData by populateFields, since no view in this
   * section shows elevation, time zone offset or place id.
   */
  public double elevation;
  public double timeZoneOffset;
  public int placeId;

  public BirthPlaceSection(KundaliFormPresenter inputFormPresenter) {
    super(inputFormPresenter);
  }

  /**
   * Copies the four latitude fields' current text into the form's shared geoData, so the editor,
   * which is handed that same KundaliData, opens on what the user sees. The chosen values come
   * back as ints and go through setLatitudeFields, so 7 degrees 5 minutes 0 seconds shows as 07,
   * 05, 00. The callback writes only to the views, not to geoData.
   */
  static void openLatitudeEditor(final BirthPlaceSection section) {
    KundaliData kundaliData = section.getKundaliData();
    GeoLocation geoData = kundaliData.geoData;
    geoData.latitudeDegrees = section.latitudeDegreesEditText.getText().toString();
    geoData.latitudeMinutes = section.latitudeMinutesEditText.getText().toString();
    geoData.latitudeSeconds = section.latitudeSecondsEditText.getText().toString();
    geoData.latitudeDirection = section.latitudeSignEditText.getText().toString();
    new LatitudeEditor(section.getActivity(), new LatitudeEditor.OnLatitudeSetListener() {
      @Override
      public final void onLatitudeSet(int latitudeDegrees, int latitudeMinutes, int latitudeSeconds, String latitudeDirection) {
        section.setLatitudeFields(Integer.toString(latitudeDegrees), Integer.toString(latitudeMinutes), Integer.toString(latitudeSeconds), latitudeDirection);
      }
    }, kundaliData).show();
  }

  /**
   * Checks only the upper end, and the bound is inclusive: with limit 59, "59" passes and "60"
   * fails. Integer.parseInt throws NumberFormatException on empty or non-numeric text, so callers
   * must pass text already known to hold an integer.
   */
  private static boolean isWithinLimit(String fieldText, int limit) {
    return Integer.parseInt(fieldText) <= limit;
  }

  /**
   * True when direction equals either of the first two entries of hemispheres, ignoring case, so
   * "n" and "N" match the same label. Entries past index 1 are not consulted.
   */
  private static boolean matchesHemisphere(String direction, String[] hemispheres) {
    return direction.equalsIgnoreCase(hemispheres[0]) || direction.equalsIgnoreCase(hemispheres[1]);
  }

  /**
   * Longitude counterpart of openLatitudeEditor: the same copy into geoData happens before the
   * editor opens, and the same padded write-back goes through setLongitudeFields.
   */
  static void openLongitudeEditor(final BirthPlaceSection section) {
    KundaliData kundaliData = section.getKundaliData();
    GeoLocation geoData = kundaliData.geoData;
    geoData.longitudeDegrees = section.longitudeDegreesEditText.getText().toString();
    geoData.longitudeMinutes = section.longitudeMinutesEditText.getText().toString();
    geoData.longitudeSeconds = section.longitudeSecondsEditText.getText().toString();
    geoData.longitudeDirection = section.longitudeSignEditText.getText().toString();
    new LongitudeEditor(section.getActivity(), new LongitudeEditor.OnLongitudeSetListener() {
      @Override
      public final void onLongitudeSet(int longitudeDegrees, int longitudeMinutes, int longitudeSeconds, String longitudeDirection) {
        section.setLongitudeFields(Integer.toString(longitudeDegrees), Integer.toString(longitudeMinutes), Integer.toString(longitudeSeconds), longitudeDirection);
      }
    }, kundaliData).show();
  }

  /**
   * Looks up every field under the root view and styles it. All other instance methods here
   * dereference these fields, so this must run first or they fail with a NullPointerException.
   */
  public final void bindViews() {
    this.timeZoneEditText = (EditText) getRootView().findViewById(R.id.edit_text_olson_time_zone);
    // Every field except state and country gets a clearing watcher, all with the flag true.
    addClearingWatcher(this.timeZoneEditText, true);
    this.cityEditText = (EditText) getRootView().findViewById(R.id.edit_text_birth_city);
    addClearingWatcher(this.cityEditText, true);
    this.stateEditText = (EditText) getRootView().findViewById(R.id.edit_text_birth_state);
    this.countryEditText = (EditText) getRootView().findViewById(R.id.edit_text_birth_country);
    this.latitudeDegreesEditText = (EditText) getRootView().findViewById(R.id.latitude_degs);
    addClearingWatcher(this.latitudeDegreesEditText, true);
    this.latitudeMinutesEditText = (EditText) getRootView().findViewById(R.id.latitude_mins);
    addClearingWatcher(this.latitudeMinutesEditText, true);
    this.latitudeSecondsEditText = (EditText) getRootView().findViewById(R.id.latitude_secs);
    addClearingWatcher(this.latitudeSecondsEditText, true);
    this.latitudeSignEditText = (EditText) getRootView().findViewById(R.id.latitude_sign);
    addClearingWatcher(this.latitudeSignEditText, true);
    this.longitudeDegreesEditText = (EditText) getRootView().findViewById(R.id.longitude_degs);
    addClearingWatcher(this.longitudeDegreesEditText, true);
    this.longitudeMinutesEditText = (EditText) getRootView().findViewById(R.id.longitude_mins);
    addClearingWatcher(this.longitudeMinutesEditText, true);
    this.longitudeSecondsEditText = (EditText) getRootView().findViewById(R.id.longitude_secs);
    addClearingWatcher(this.longitudeSecondsEditText, true);
    this.longitudeSignEditText = (EditText) getRootView().findViewById(R.id.longitude_sign);
    addClearingWatcher(this.longitudeSignEditText, true);
    // Backgrounds are applied only after all lookups, and each field gets the result of its own
    // styler.getEditTextBackground() call.
    ThemeDrawables.setViewBackground(this.cityEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.stateEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.countryEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.latitudeDegreesEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.latitudeMinutesEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.latitudeSecondsEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.latitudeSignEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.longitudeDegreesEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.longitudeMinutesEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.longitudeSecondsEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.longitudeSignEditText, this.styler.getEditTextBackground());
    ThemeDrawables.setViewBackground(this.timeZoneEditText, this.styler.getEditTextBackground());
    this.styler.getEditTextBackground();
    // Indicator shown at the end of each coordinate field
    StateListDrawable editFieldIndicator = ThemeDrawables.buildStateDrawable(this.styler.getTintedDrawable(R.mipmap.icon_hm_edit_field_indicator, R.attr.contentTextColor), null, null);
    // One drawable object is built once and reused for all eight coordinate fields. City, state,
    // country and time zone get no indicator.
    this.latitudeDegreesEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.latitudeMinutesEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.latitudeSecondsEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.latitudeSignEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.longitudeDegreesEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.longitudeMinutesEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.longitudeSecondsEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
    this.longitudeSignEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, editFieldIndicator, null);
  }

  /**
   * Fills the views from geoData. The latitude and longitude groups go through their setters, so
   * an empty degree, minute or second clears the whole group and stored numbers are re-padded.
   */
  public final void populateFields(KundaliData kundaliData) {
    GeoLocation geoData = kundaliData.geoData;
    this.cityEditText.setText(geoData.city);
    this.stateEditText.setText(geoData.state);
    this.countryEditText.setText(geoData.country);
    setLatitudeFields(geoData.latitudeDegrees, geoData.latitudeMinutes, geoData.latitudeSeconds, geoData.latitudeDirection);
    setLongitudeFields(geoData.longitudeDegrees, geoData.longitudeMinutes, geoData.longitudeSeconds, geoData.longitudeDirection);
    this.timeZoneEditText.setText(geoData.timeZoneName);
    this.timeZoneOffset = geoData.timeZoneOffset;
    this.elevation = geoData.elevation;
    this.placeId = geoData.placeId;
  }

  /**
   * If degrees, minutes or seconds is empty, all four latitude fields are cleared, including the
   * direction even when one is given. Otherwise each number is parsed and formatted with %02d in
   * Locale.US, so the digits stay ASCII under any device locale. For example, "5" becomes "05",
   * "12" stays "12", and "123" stays "123" because the width is only a minimum.
   */
  final void setLatitudeFields(String latitudeDegrees2, String latitudeMinutes2, String latitudeSeconds2, String latitudeDirection) {
    if (latitudeDegrees2.equals("") || latitudeMinutes2.equals("") || latitudeSeconds2.equals("")) {
      this.latitudeDegreesEditText.setText("");
      this.latitudeMinutesEditText.setText("");
      this.latitudeSecondsEditText.setText("");
      this.latitudeSignEditText.setText("");
      return;
    }
    this.latitudeDegreesEditText.setText(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(Integer.parseInt(latitudeDegrees2))}));
    this.latitudeMinutesEditText.setText(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(Integer.parseInt(latitudeMinutes2))}));
    this.latitudeSecondsEditText.setText(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(Integer.parseInt(latitudeSeconds2))}));
    this.latitudeSignEditText.setText(latitudeDirection);
  }

  /**
   * Checks the geoData in the form state, not the views, in a fixed order: city, country, the
   * latitude parts, the longitude parts, then time zone. It stops at the first empty value, shows
   * the error on that value's field and returns true; false means every value is present.
   */
  public final boolean validateNotEmpty(KundaliFormState formState) {
    GeoLocation geoData = formState.kundali.geoData;
    if (TextUtils.isEmpty(geoData.city)) {
      showError(this.cityEditText, getString(R.string.error_empty_city_alert_message));
      // kundaliStore.expanded is the advanced-options flag that setupFocusBehavior and the city
      // click listener also read.
      if (!this.kundaliStore.expanded) {
        this.cityEditText.setCursorVisible(false);
      }
      return true;
    } else if (TextUtils.isEmpty(geoData.country)) {
      showError(this.countryEditText, getString(R.string.error_empty_city_alert_message));
      // Reveal the advanced info layout
      if (((LinearLayout) getRootView().findViewById(R.id.layout_advance_info)).getVisibility() == View.GONE) {
        // The flag is set before updateCityInput is called. Nothing changes when the layout is
        // VISIBLE or INVISIBLE, because only GONE is tested.
        this.kundaliStore.expanded = true;
        this.kundaliStore.updateCityInput();
      }
      return true;
    } else if (TextUtils.isEmpty(geoData.latitudeDegrees)) {
      showError(this.latitudeDegreesEditText, getString(R.string.error_empty_latitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.latitudeMinutes)) {
      showError(this.latitudeMinutesEditText, getString(R.string.error_empty_latitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.latitudeSeconds)) {
      showError(this.latitudeSecondsEditText, getString(R.string.error_empty_latitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.latitudeDirection)) {
      showError(this.latitudeSignEditText, getString(R.string.error_empty_latitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.longitudeDegrees)) {
      showError(this.longitudeDegreesEditText, getString(R.string.error_empty_longitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.longitudeMinutes)) {
      showError(this.longitudeMinutesEditText, getString(R.string.error_empty_longitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.longitudeSeconds)) {
      showError(this.longitudeSecondsEditText, getString(R.string.error_empty_longitude_alert_message));
      return true;
    } else if (TextUtils.isEmpty(geoData.longitudeDirection)) {
      showError(this.longitudeSignEditText, getString(R.string.error_empty_longitude_alert_message));
      return true;
    } else if (!TextUtils.isEmpty(geoData.timeZoneName)) {
      return false;
    } else {
      showError(this.timeZoneEditText, getString(R.string.error_empty_olson_timezone_alert_message));
      return true;
    }
  }

  /**
   * Second pass, meant to run after validateNotEmpty has returned false, because every number is
   * parsed and empty text would throw. Bounds are inclusive: latitude degrees up to 65, longitude
   * degrees up to 179, minutes and seconds up to 59. Each direction must match one of
   * GeoLocation's two hemisphere labels. The first failure shows its error and returns true. For
   * example, 66 degrees fails at the first check with the latitude-limitation message, while 60
   * minutes gets the general latitude message.
   */
  public final boolean validateRanges(KundaliFormState formState) {
    GeoLocation geoData = formState.kundali.geoData;
    if (!isWithinLimit(geoData.latitudeDegrees, 65)) {
      showError(this.latitudeDegreesEditText, getString(R.string.error_validation_latitude_limitation_alert_message));
      return true;
    } else if (!isWithinLimit(geoData.latitudeMinutes, 59)) {
      showError(this.latitudeMinutesEditText, getString(R.string.error_validation_latitude_alert_message));
      return true;
    } else if (!isWithinLimit(geoData.latitudeSeconds, 59)) {
      showError(this.latitudeSecondsEditText, getString(R.string.error_validation_latitude_alert_message));
      return true;
    } else if (!matchesHemisphere(geoData.latitudeDirection, GeoLocation.latitudeHemispheres)) {
      showError(this.latitudeSignEditText, getString(R.string.error_validation_latitude_alert_message));
      return true;
    } else if (!isWithinLimit(geoData.longitudeDegrees, 179)) {
      showError(this.longitudeDegreesEditText, getString(R.string.error_validation_longitude_alert_message));
      return true;
    } else if (!isWithinLimit(geoData.longitudeMinutes, 59)) {
      showError(this.longitudeMinutesEditText, getString(R.string.error_validation_longitude_alert_message));
      return true;
    } else if (!isWithinLimit(geoData.longitudeSeconds, 59)) {
      showError(this.longitudeSecondsEditText, getString(R.string.error_validation_longitude_alert_message));
      return true;
    } else if (matchesHemisphere(geoData.longitudeDirection, GeoLocation.longitudeHemispheres)) {
      return false;
    } else {
      showError(this.longitudeSignEditText, getString(R.string.error_validation_longitude_alert_message));
      return true;
    }
  }

  /**
   * The expanded flag is read once here, so changing it later neither adds nor removes the city
   * listener. Among the coordinates, only the degree and direction fields of each group get a
   * focus reset listener.
   */
  public final void setupFocusBehavior() {
    if (!this.kundaliStore.expanded) {
      addFocusResetListener(this.cityEditText);
    }
    addFocusResetListener(this.latitudeDegreesEditText);
    addFocusResetListener(this.latitudeSignEditText);
    addFocusResetListener(this.longitudeDegreesEditText);
    addFocusResetListener(this.longitudeSignEditText);
    addFocusResetListener(this.timeZoneEditText);
  }

  /**
   * Longitude counterpart of setLatitudeFields with the same rules: an empty degree, minute or
   * second clears all four fields, otherwise each number is padded to at least two digits, so "7"
   * becomes "07".
   */
  final void setLongitudeFields(String longitudeDegrees2, String longitudeMinutes2, String longitudeSeconds2, String longitudeDirection) {
    if (longitudeDegrees2.equals("") || longitudeMinutes2.equals("") || longitudeSeconds2.equals("")) {
      this.longitudeDegreesEditText.setText("");
      this.longitudeMinutesEditText.setText("");
      this.longitudeSecondsEditText.setText("");
      this.longitudeSignEditText.setText("");
      return;
    }
    this.longitudeDegreesEditText.setText(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(Integer.parseInt(longitudeDegrees2))}));
    this.longitudeMinutesEditText.setText(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(Integer.parseInt(longitudeMinutes2))}));
    this.longitudeSecondsEditText.setText(String.format(Locale.US, "%02d", new Object[]{Integer.valueOf(Integer.parseInt(longitudeSeconds2))}));
    this.longitudeSignEditText.setText(longitudeDirection);
  }

  /**
   * The search icon starts the same city search as the city field tap, with the same extra and
   * request code 2, so the host receives both results under one code, apart from the time zone
   * pick's 7.
   */
  public final void setupCitySearchIcon() {
    ImageView citySearchIcon = (ImageView) getRootView().findViewById(R.id.imageview_city_search_icon_background);
    citySearchIcon.setImageDrawable(this.styler.getContentTintedDrawable(R.mipmap.icon_search_background));
    citySearchIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        Intent citySearchIntent = new Intent(BirthPlaceSection.this.getActivity(), DaCitySearchActivity.class);
        citySearchIntent.putExtra("kDpLaunchedActivityKey", "fragment_kundali_match");
        BirthPlaceSection.this.host.startActivityForResult(citySearchIntent, 2);
      }
    });
  }

  /**
   * Attaches the fields' listeners: the coordinate fields open their editors, the city field opens
   * the city search while the advanced options are closed, the time zone field opens the zone list.
   */
  public final void setupListeners() {
    // One listener object serves all four latitude fields, so a tap on any of them opens the
    // editor seeded with all four values.
    View.OnClickListener latitudeListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BirthPlaceSection.openLatitudeEditor(BirthPlaceSection.this);
      }
    };
    View.OnClickListener longitudeListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BirthPlaceSection.openLongitudeEditor(BirthPlaceSection.this);
      }
    };
    this.latitudeDegreesEditText.setOnClickListener(latitudeListener);
    this.latitudeMinutesEditText.setOnClickListener(latitudeListener);
    this.latitudeSecondsEditText.setOnClickListener(latitudeListener);
    this.latitudeSignEditText.setOnClickListener(latitudeListener);
    this.longitudeDegreesEditText.setOnClickListener(longitudeListener);
    this.longitudeMinutesEditText.setOnClickListener(longitudeListener);
    this.longitudeSecondsEditText.setOnClickListener(longitudeListener);
    this.longitudeSignEditText.setOnClickListener(longitudeListener);
    this.cityEditText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // While the advanced options are expanded, a tap on the city field starts nothing here.
        if (!BirthPlaceSection.this.kundaliStore.expanded) {
          Intent inputCitySearchIntent = new Intent(BirthPlaceSection.this.getActivity(), DaCitySearchActivity.class);
          inputCitySearchIntent.putExtra("kDpLaunchedActivityKey", "fragment_kundali_match");
          BirthPlaceSection.this.host.startActivityForResult(inputCitySearchIntent, 2);
        }
      }
    });
    this.timeZoneEditText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BirthPlaceSection.this.host.startActivityForResult(new Intent(BirthPlaceSection.this.getActivity(), DaOlsonTimeZoneActivity.class), 7);
      }
    });
    // The search icon is wired here too, so calling setupListeners alone installs every click
    // handler this class sets.
    setupCitySearchIcon();
  }
}
