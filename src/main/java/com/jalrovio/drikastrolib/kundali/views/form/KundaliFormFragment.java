/*
 * Runs the birth-data form for either a single kundali or a two-person match, choosing its mode
 * and type from a context string in the host activity's intent. onActivityCreated loads the
 * kundali from the database or a serialized extra, binds the presenter's sections, then restores
 * per-person form state from the intent extras or from the DateSession cache. onSaveInstanceState
 * writes the current person's inputs back into that cache under keys 1 and 2. Picker activities
 * return city, time zone, ayanamsha or a whole kundali through onActivityResult. saveKundali
 * writes to KundaliDatabase, reports the row id to the caller and finishes the activity.
 */
package com.jalrovio.drikastrolib.kundali.views.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetra.core.main.AdsBillingActivity;
import com.torbetra.core.main.kundalimatch.KundaliMatchLoader;
import com.torbetra.core.ui.FabScrollHelper;
import com.torbetra.core.views.base.BaseFragment;
import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.date.DateSession;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.kundali.ui.KundaliStore;
import com.jalrovio.drikastrolib.kundali.model.FormMode;
import com.jalrovio.drikastrolib.kundali.model.FormType;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.horoscopematch.R;
import com.google.android.gms.analytics.HitBuilders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The presenter and store are built with this fragment and read its public fields directly, as
 * formViews.fragment.formType does below, so these fields must be set before any presenter call
 * that depends on them.
 */
public final class KundaliFormFragment extends BaseFragment {
  // Member fields to handle form mode and type.
  public int formMode;
  /**
   * FormType.MATCH or FormType.FORM; it decides whether the name section is shown and which
   * analytics screen name onResume sends.
   */
  public int formType;
  /**
   * Either 1 or 2; it chooses which state onSaveInstanceState fills and marks selected, and which
   * person's ayanamsha is set first.
   */
  int currentPerson;

  KundaliStore kundaliStore;
  public KundaliFormPresenter formViews;
  /**
   * The record being edited; city picker results are written into its geoData in place.
   */
  public KundaliData kundali;

  public DateSession dateSession;
  /**
   * Per-person form states, cached in dateSession under keys 1 and 2; in the single-form modes
   * secondKundaliData stays null.
   */
  public KundaliFormState firstKundaliData, secondKundaliData;

  // View bindings.
  public View rootView;
  private KundaliDatabase kundaliDatabase;

  public KundaliFormFragment() {
    // Default constructor.
  }

  /**
   * The session must be passed here: onActivityCreated and onSaveInstanceState read dateSession without a
   * null check, so a fragment built with the bare constructor fails on first use.
   */
  public static KundaliFormFragment newInstance(DateSession calSession) {
    KundaliFormFragment fragment = new KundaliFormFragment();
    fragment.dateSession = calSession;
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The form works on its views, so it is set up once they exist.
    super.onActivityCreated(savedInstanceState);
    // Defaults are reset before the intent is read; a context matching no branch leaves mode and
    // type NONE and the toolbar title null.
    currentPerson = 1;
    formMode = FormMode.NONE;
    formType = FormType.NONE;

    kundaliDatabase = KundaliDatabase.getInstance(getContext());
    kundaliStore = new KundaliStore(this);
    formViews = new KundaliFormPresenter(this);

    Intent intent = getActivity().getIntent();
    // A missing extra yields 0, so only a positive id is loaded from the database; otherwise a
    // serialized kundali is used, or an empty one.
    long kundaliId = intent.getLongExtra("kDpKundaliIdKey", 0);

    if (kundaliId > 0) {
      kundali = kundaliDatabase.loadKundali(kundaliId);
    } else {
      kundali = (KundaliData) intent.getSerializableExtra("kDpSerializedKundaliKey");
      if (kundali == null) kundali = new KundaliData();
    }

    Bundle extras = getActivity().getIntent().getExtras();
    String context = null;
    // A missing context becomes the empty string so the equalsIgnoreCase chain below runs without
    // a null check and simply matches nothing.
    if (extras != null) context = (String) extras.get("kDpKundaliFormContextKey");
    if (context == null) {
      context = "";
    }

    // Setup all views.
    formViews.birthPlaceSection.bindViews();
    formViews.nameSection.bindViews();
    formViews.timeLocationSection.bindViews();
    formViews.genderSection.bindViews();
    formViews.actionSection.bindViews();
    formViews.resultSection.bindViews();

    String title = null;
    if (context.equalsIgnoreCase("kDpEditMatchFormContextKey")) {
      formMode = FormMode.EDIT;
      formType = FormType.MATCH;
      // Edit-match passes readOnly true, which shows only the submit action, whereas open-match
      // gets next or previous buttons depending on the person.
      loadSavedState(extras, true);
      title = getString(R.string.title_edit_kundali);
    } else if (context.equalsIgnoreCase("kDpOpenMatchFormContextKey")) {
      formMode = FormMode.OPEN;
      formType = FormType.MATCH;
      loadSavedState(extras, false);
      title = getString(R.string.title_kundali_match_form);
    } else if (context.equalsIgnoreCase("kDpNewMatchFormContextKey")) {
      formMode = FormMode.NEW;
      formType = FormType.MATCH;
      firstKundaliData = dateSession.getCached(1);
      secondKundaliData = dateSession.getCached(2);

      // Both cache slots empty means a fresh match, so the first person's blank form opens with
      // the default ayanamsha.
      if (firstKundaliData == null && secondKundaliData == null) {
        firstKundaliData = new KundaliFormState();
        secondKundaliData = new KundaliFormState();

        formViews.setAyanamsha(Ayanamsha.kAyanamshaChitraPaksha);
        formViews.showFirstPersonForm();
      } else {
        if (firstKundaliData != null && firstKundaliData.selected && firstKundaliData.expanded) {
          kundaliStore.expanded = firstKundaliData.expanded;
        }

        if (secondKundaliData != null && secondKundaliData.selected && secondKundaliData.expanded) {
          kundaliStore.expanded = secondKundaliData.expanded;
        }

        // The selected flag set in onSaveInstanceState picks which person to restore, and this
        // assignment overrides the expanded value set by the two checks above.
        if (firstKundaliData.selected) {
          currentPerson = firstKundaliData.personIndex;
          kundaliStore.expanded = firstKundaliData.expanded;
        } else {
          currentPerson = secondKundaliData.personIndex;
          kundaliStore.expanded = secondKundaliData.expanded;
        }

        if (2 == currentPerson) {
          formViews.showSecondPersonForm();
          displayKundali(secondKundaliData);
        } else {
          formViews.showFirstPersonForm();
          displayKundali(firstKundaliData);
        }
      }
      title = getString(R.string.title_kundali_match_form);
    } else if (context.equalsIgnoreCase("kDpOpenFormContextKey")) {
      formMode = FormMode.OPEN;
      formType = FormType.FORM;
      prepareForm();
      title = getString(R.string.title_save_kundali);
    } else if (context.equalsIgnoreCase("kDpEditFormContextKey")) {
      formMode = FormMode.EDIT;
      formType = FormType.FORM;
      prepareForm();
      title = getString(R.string.title_edit_kundali);
    } else if (context.equalsIgnoreCase("kDpNewFormContextKey")) {
      formMode = FormMode.NEW;
      formType = FormType.FORM;
      formViews.showMainHeading();
      formViews.actionSection.showSaveLabel();
      // The new state wraps the kundali from the intent, so form edits land on the same object
      // that saveKundali later receives.
      firstKundaliData = new KundaliFormState();
      firstKundaliData.kundali = kundali;
      formViews.setAyanamsha(Ayanamsha.kAyanamshaChitraPaksha);
      title = getString(R.string.title_new_kundali);
    }

    // The host activity must be an AdsBillingActivity; any other host fails this cast.
    AdsBillingActivity activity = (AdsBillingActivity) getActivity();
    activity.setToolbarTitle(title);

    formViews.resultSection.addOnAyanamshaClickListener();
    formViews.birthPlaceSection.setupFocusBehavior();
    formViews.birthPlaceSection.setupListeners();
    // In match mode the name field is prefilled from whichever kundali the branch above left in
    // the kundali field.
    if (FormType.MATCH == formViews.fragment.formType) {
      formViews.nameSection.setName(formViews.fragment.kundali.name);
      formViews.nameSection.show();
    }
    formViews.addOnClearFormListener();
    kundaliStore.updateCityInput();
    kundaliStore.addOnSaveClickListener();
    formViews.nameSection.enable();
    // Both states are passed as they stand, so secondKundaliData may be null in the single-form
    // modes.
    formViews.actionSection.addOnClickListeners(firstKundaliData, secondKundaliData);
    formViews.timeLocationSection.setupFocusBehavior();
    // Limit the selectable birth dates to the last hundred years.
    try {
      // For current year Y the picker range is 01/01/(Y-100) to 31/12/Y; the strings are built in
      // the fixed dd/MM/yyyy pattern with Locale.US, and any ParseException is ignored, leaving
      // the bounds unset.
      int year = Calendar.getInstance().get(Calendar.YEAR);
      String maxDate = "31/12/" + Integer.toString(year);
      String minDate = "01/01/" + Integer.toString(year - 100);
      formViews.timeLocationSection.maxDate =
          new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(maxDate);
      formViews.timeLocationSection.minDate =
          new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(minDate);
    } catch (ParseException e) {
    }
    formViews.timeLocationSection.setupListeners();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // The visible person's inputs are copied into its state and marked selected, so the next
    // onActivityCreated restores that same person.
    if (1 == currentPerson) {
      formViews.fillSaveRequest(firstKundaliData);
      firstKundaliData.selected = true;
      if (secondKundaliData != null) secondKundaliData.selected = false;
    } else {
      formViews.fillSaveRequest(secondKundaliData);
      secondKundaliData.selected = true;
      if (firstKundaliData != null) firstKundaliData.selected = false;
    }

    // Both slots are written even when a state is null, which clears any earlier cached value for
    // that slot.
    dateSession.putCached(1, firstKundaliData);
    dateSession.putCached(2, secondKundaliData);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is not attached to the container here; the fragment framework attaches it.
    rootView = inflater.inflate(R.layout.content_kundali_form, container, false);

    return rootView;
  }

  @Override
  public View getView() {
    // Returns the inflated layout so that code calling getView sees the same root the presenter
    // searches.
    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 2 is the city picker. Its result list is positional: place id, city, state, country,
    // latitude, longitude, elevation, time zone name, zone offset. Reordering it on either side
    // silently mixes up the fields.
    if (2 == requestCode && Activity.RESULT_OK == resultCode) {
      ArrayList<String> cityGeoData = data.getStringArrayListExtra("kDpCityGeoDataArrayKey");

      // Get the kundali data, and update the geographic data elements.
      GeoLocation geoData = kundali.geoData;

      // Numeric fields are parsed with Integer.parseInt and Float.parseFloat, so a non-numeric
      // entry throws NumberFormatException before any later field is set.
      geoData.placeId = Integer.parseInt(cityGeoData.get(0));
      geoData.city = cityGeoData.get(1);
      geoData.state = cityGeoData.get(2);
      geoData.country = cityGeoData.get(3);
      geoData.latitude = Float.parseFloat(cityGeoData.get(4));
      geoData.longitude = Float.parseFloat(cityGeoData.get(5));
      geoData.elevation = Float.parseFloat(cityGeoData.get(6));
      geoData.timeZoneName = cityGeoData.get(7);
      geoData.timeZoneOffset = Float.parseFloat(cityGeoData.get(8));

      // Called after the raw latitude and longitude are assigned and before populateFields renders
      // the kundali.
      geoData.updateLatitudeParts();
      geoData.updateLongitudeParts();

      formViews.birthPlaceSection.populateFields(kundali);
      formViews.genderSection.inputView.clearFocus();
      FabScrollHelper.adjustForSoftInput(getActivity());
    } else if (7 == requestCode && Activity.RESULT_OK == resultCode) {
      // Request 7 is the time zone picker; a missing zone name leaves both the text field and the
      // offset unchanged.
      String timeZoneName = data.getExtras().getString("kDpOlsonTimezoneStringKey");
      if (null != timeZoneName) {
        formViews.birthPlaceSection.timeZoneEditText.setText(timeZoneName);
        // The picker returns the zone's name; its offset comes from the same zone data.
        formViews.birthPlaceSection.timeZoneOffset = new KundaliMatchLoader(getContext()).findUtcOffset(timeZoneName);
      }
    } else if (8 == requestCode && Activity.RESULT_OK == resultCode) {
      // Request 8 is the ayanamsha picker; an unknown string keeps kAyanamshaNone, while a missing
      // extra makes the string switch throw NullPointerException.
      String ayanamsha = data.getExtras().getString("kDpAyanamshaTypeStringKey");

      Ayanamsha selectedAyanamsha = Ayanamsha.kAyanamshaNone;
      switch (ayanamsha) {
        case "chitra-paksha": selectedAyanamsha = Ayanamsha.kAyanamshaChitraPaksha; break;
        case "tropical": selectedAyanamsha = Ayanamsha.kAyanamshaTropical; break;
        case "bv-ramana": selectedAyanamsha = Ayanamsha.kAyanamshaBVRamana; break;
        case "krishnamurthi-paddhati": selectedAyanamsha = Ayanamsha.kAyanamshaKrishnamurtiPaddhati; break;
      }

      // The choice is applied to both people, current person first, so a match always computes
      // with one ayanamsha; only the other person's state is null-checked.
      if (2 == currentPerson) {
        if (secondKundaliData.kundali != null) secondKundaliData.kundali.ayanamsha = selectedAyanamsha;
        if (firstKundaliData != null && firstKundaliData.kundali != null) {
          firstKundaliData.kundali.ayanamsha = selectedAyanamsha;
        }
      } else {
        if (firstKundaliData.kundali != null) firstKundaliData.kundali.ayanamsha = selectedAyanamsha;
        if (secondKundaliData != null && secondKundaliData.kundali != null) {
          secondKundaliData.kundali.ayanamsha = selectedAyanamsha;
        }
      }

      formViews.setAyanamsha(selectedAyanamsha);
    } else if (9 == requestCode && Activity.RESULT_OK == resultCode) {
      // Request 9 returns a whole kundali; this local shadows the field, so only the form is
      // refilled and the kundali field is not replaced.
      KundaliData kundali = (KundaliData) data.getExtras()
          .getSerializable("kDpSerializedKundaliKey");

      if (kundali != null) {
        formViews.populateForm(kundali);
      }
    }
  }

  /**
   * Slides the first person in from the left and restores that person's expanded flag;
   * currentPerson changes last, after the display is updated.
   */
  protected void showFirstPerson() {
    formViews.showFirstPersonForm();
    Animation slideIn = AnimationUtils.loadAnimation(getContext(),
        R.anim.left_to_right_slide_anim);

    RelativeLayout layoutKundaliContent = (RelativeLayout)
        rootView.findViewById(R.id.layout_kundali_content);
    layoutKundaliContent.startAnimation(slideIn);
    displayKundali(firstKundaliData);
    kundaliStore.expanded = firstKundaliData.expanded;
    kundaliStore.updateCityInput();
    currentPerson = 1;
  }

  protected void showSecondPerson() {
    formViews.showSecondPersonForm();
    Animation slideIn = AnimationUtils.loadAnimation(getContext(),
        R.anim.right_to_left_slide_anim);

    RelativeLayout layoutKundaliContent = (RelativeLayout)
        rootView.findViewById(R.id.layout_kundali_content);
    layoutKundaliContent.startAnimation(slideIn);
    // A fresh match has no kundali yet for person two, so the form is left as the presenter shows
    // it.
    if (secondKundaliData.kundali != null) displayKundali(secondKundaliData);
    kundaliStore.expanded = secondKundaliData.expanded;
    kundaliStore.updateCityInput();
    currentPerson = 2;
  }

  /**
   * Returns true only when it consumed the back press by saving person two's inputs and returning
   * to person one; edit-match mode and person one leave back to the caller.
   */
  public boolean handleBackNavigation() {
    boolean backNavigationHandled = false;
    boolean isEditMatchMode = FormType.MATCH == formType && FormMode.EDIT == formMode;

    if (!isEditMatchMode && 2 == currentPerson) {
      backNavigationHandled = true;
      formViews.fillSaveRequest(secondKundaliData);
      showFirstPerson();
    }

    return backNavigationHandled;
  }

  public void saveKundali(KundaliData kundali) {
    // In NEW and OPEN modes the success check relies on insertKundali having set kundali.rowId; in EDIT mode
    // it uses the value update returns. Any other mode keeps 0, shows string id 0, and still
    // finishes.
    long savedKundaliId = 0, kundaliId = 0;
    int saveSuccessStringId = 0, saveFailureStringId = 0;

    // insertKundali's return value is not used here; the row id is read back from kundali.rowId.
    if (FormMode.OPEN == formMode || FormMode.NEW == formMode) {
      kundaliDatabase.insertKundali(kundali);
      kundaliId = kundali.rowId;
      savedKundaliId = kundaliId;

      saveSuccessStringId = R.string.kundali_saved_successfully;
      saveFailureStringId = R.string.kundali_saving_failed;
    } else if (FormMode.EDIT == formMode) {
      savedKundaliId = kundaliDatabase.updateKundali(kundali);
      kundaliId = kundali.rowId;

      saveSuccessStringId = R.string.kundali_updated_successfully;
      saveFailureStringId = R.string.kundali_update_failed;
    }

    if (savedKundaliId > 0) {
      Toast.makeText(getContext(), saveSuccessStringId, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(getContext(), saveFailureStringId, Toast.LENGTH_SHORT).show();
    }

    Intent result = new Intent();
    // The caller receives kundali.rowId even when the save failed, so it should check the id
    // rather than the result code.
    result.putExtra("kDpKundaliIdKey", kundaliId);
    getActivity().setResult(Activity.RESULT_OK, result);

    getActivity().finish();
  }

  /**
   * The first person's state decides which person opens when it is present; otherwise the second's
   * is used, so at least one of the two extras must be present.
   */
  private void loadSavedState(Bundle extras, boolean readOnly) {
    if (readOnly) formViews.actionSection.showSubmitOnly();
    firstKundaliData = (KundaliFormState) extras.get("kDpFirstKundaliFormDataKey");
    secondKundaliData = (KundaliFormState) extras.get("kDpSecondKundaliFormDataKey");

    boolean personFlag;
    if (firstKundaliData != null) {
      currentPerson = firstKundaliData.personIndex;
      personFlag = firstKundaliData.expanded;
    } else {
      currentPerson = secondKundaliData.personIndex;
      personFlag = secondKundaliData.expanded;
    }

    // Setup form state.
    kundaliStore.expanded = personFlag;

    TextView textViewHeading = (TextView) rootView.findViewById(R.id.text_page_heading);
    String heading;
    // The person shown is the kundali the form works on, so its name is the one prefilled below.
    if (2 == currentPerson) {
      heading = getString(R.string.kundali_form_heading_person_second);
      kundali = secondKundaliData.kundali;
      // Outside read-only mode, person two can go back or submit, while person one can only go
      // forward.
      if (!readOnly) formViews.actionSection.showPreviousAndSubmit();
    } else {
      heading = getString(R.string.kundali_form_heading_person_first);
      kundali = firstKundaliData.kundali;
      if (!readOnly) formViews.actionSection.showNextOnly();
    }
    formViews.populateForm(kundali);

    textViewHeading.setText(heading);
  }

  private void prepareForm() {
    formViews.showMainHeading();
    formViews.actionSection.showSaveLabel();

    // OPEN and EDIT form modes reuse a cached first-person state when one exists, keeping earlier
    // unsaved edits instead of the kundali loaded from the intent.
    firstKundaliData = dateSession.getCached(1);
    if (firstKundaliData == null) {
      firstKundaliData = new KundaliFormState();
      firstKundaliData.kundali = kundali;
    } else {
      kundaliStore.expanded = firstKundaliData.expanded;
    }
    displayKundali(firstKundaliData);
  }

  /**
   * Fills the form from the state's kundali without changing the kundali field or currentPerson.
   */
  private void displayKundali(KundaliFormState data) {
    KundaliData kundali = data.kundali;
    formViews.populateForm(kundali);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The tracker comes from BaseFragment; the screen name is set before the hit is sent, so each
    // resume reports the current form type.
    if (FormType.MATCH == formType) {
      tracker.set("&cd", getString(R.string.analytics_screen_kundali_match_form));
    } else {
      tracker.set("&cd", getString(R.string.analytics_screen_kundali_form));
    }
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

}
