/*
 * Coordinates the six input sections of the kundali form, each created in the constructor with
 * this presenter. It moves data both ways: populateForm fills the fields from a stored KundaliData
 * and records its row id, fillSaveRequest reads the fields back into a new KundaliData inside a
 * KundaliFormState, and clearForm empties the fields and resets the id to -1. It also switches the
 * heading and navigation buttons between the first and second person steps. validateInput runs the
 * section checks in a fixed order and stops at the first error.
 */
package com.jalrovio.drikastrolib.kundali.views.form;

import android.content.Intent;
import android.widget.TextView;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.jni.Ayanamsha;
import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.ui.KundaliStore;
import com.jalrovio.drikastrolib.kundali.views.form.input.AyanamshaSection;
import com.jalrovio.drikastrolib.kundali.views.form.input.BirthDetailsSection;
import com.jalrovio.drikastrolib.kundali.views.form.input.BirthPlaceSection;
import com.jalrovio.drikastrolib.kundali.views.form.input.GenderSection;
import com.jalrovio.drikastrolib.kundali.views.form.input.NameSection;
import com.jalrovio.drikastrolib.kundali.views.form.input.NavigationButtons;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

/**
 * Coordinates the sections of the kundali form.
 */

public final class KundaliFormPresenter {
    /**
     * The kundali fragment object.
     */
    public KundaliFormFragment fragment;
    /**
     * The gender section.
     */
    public GenderSection genderSection;
    /**
     * The name section.
     */
    NameSection nameSection;
    /**
     * The birth date and time section.
     */
    BirthDetailsSection timeLocationSection;
    /**
     * The birth place section.
     */
    BirthPlaceSection birthPlaceSection;
    /**
     * The ayanamsha section.
     */
    AyanamshaSection resultSection;
    /**
     * The actionSection object.
     */
    NavigationButtons actionSection;
    /**
     * Id of the kundali being edited, -1 for a new one.
     */
    private long kundaliId;
    /**
     * The ThemeDrawables object taken from the fragment.
     */
    public ThemeDrawables themeDrawables;
    /**
     * The kundaliStore object taken from the fragment.
     */
    public KundaliStore kundaliStore;
    /**
     * Creates the presenter and its form sections.
     * @param fragment the fragment object
     */
    public KundaliFormPresenter(KundaliFormFragment fragment) {
        // The fragment, theme drawables and store are assigned before the sections are built, so a
        // section constructor that reads them through this presenter finds them already set.
        this.fragment = fragment;
        this.themeDrawables = fragment.getThemeHelper();
        this.kundaliStore = fragment.kundaliStore;
        birthPlaceSection = new BirthPlaceSection(this);
        genderSection = new GenderSection(this);
        timeLocationSection = new BirthDetailsSection(this);
        nameSection = new NameSection(this);
        actionSection = new NavigationButtons(this);
        resultSection = new AyanamshaSection(this);
    }
    /**
    To get the string.
    */
    public String getString(int id) {
        // Resolves the string through the fragment's host activity.
        return fragment.getActivity().getString(id);
    }
    /**
    To show second person kundali form.
    */
    protected void showSecondPersonForm() {
        // Clearing first means the second person starts with empty fields and a kundaliId of -1.
        this.clearForm();
        TextView heading = (TextView) fragment.rootView.findViewById(R.id.text_page_heading);
        heading.setText(getString(R.string.kundali_form_heading_person_second));
        // The gender is reset here after clearing, since clearForm leaves the gender section
        // untouched.
        genderSection.selectDefaultGender();
        actionSection.showPreviousAndSubmit();
        kundaliStore.updateCityInput();
    }
    /**
    To start the activity.
    */
    public void startActivityForResult(Intent intent, int requestCode) {
        // Starting from the fragment means Android delivers the result to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }
    /**
    Fills the form state with the entered kundali.
    */
    public void fillSaveRequest(KundaliFormState requestState) {
        KundaliData kundaliRequest = new KundaliData();
        // The id is -1 after clearForm, or the row id that populateForm recorded when a stored
        // kundali was loaded.
        kundaliRequest.rowId = this.kundaliId;
        // Trims the name and collapses each run of whitespace to one space, so "  Ram   Kumar "
        // becomes "Ram Kumar".
        kundaliRequest.setName(
                nameSection.nameEditText.getText().toString().trim().replaceAll("\\s+", " ")
        );
        kundaliRequest.gender = genderSection.selectedGender;
        BirthDetailsSection dateTimeSection = timeLocationSection;
        String date = dateTimeSection.dateInput.getText().toString();
        kundaliRequest.dateTime.label = date;
        // Seconds are appended to the entered time, so "14:30" is stored as "14:30:00";
        // populateForm removes them again.
        String time = dateTimeSection.timeInput.getText().toString() + ":00";
        kundaliRequest.dateTime.setTime(time);
        BirthPlaceSection placeSection = birthPlaceSection;
        GeoLocation location = kundaliRequest.geoData;
        // City, state and country are trimmed, while the coordinate fields below are copied
        // exactly as typed.
        location.city = placeSection.cityEditText.getText().toString().trim();
        location.state = placeSection.stateEditText.getText().toString().trim();
        location.country = placeSection.countryEditText.getText().toString().trim();
        location.latitudeDegrees = placeSection.latitudeDegreesEditText.getText().toString();
        location.latitudeMinutes = placeSection.latitudeMinutesEditText.getText().toString();
        location.latitudeSeconds = placeSection.latitudeSecondsEditText.getText().toString();
        location.latitudeDirection = placeSection.latitudeSignEditText.getText().toString();
        location.longitudeDegrees = placeSection.longitudeDegreesEditText.getText().toString();
        location.longitudeMinutes = placeSection.longitudeMinutesEditText.getText().toString();
        location.longitudeSeconds = placeSection.longitudeSecondsEditText.getText().toString();
        location.longitudeDirection = placeSection.longitudeSignEditText.getText().toString();
        // Offset, elevation and place id come from values held on the place section, not from its
        // text fields.
        location.timeZoneOffset = placeSection.timeZoneOffset;
        location.elevation = placeSection.elevation;
        location.timeZoneName = placeSection.timeZoneEditText.getText().toString();
        location.placeId = placeSection.placeId;
        // The decimal latitude is computed only when degrees were entered; otherwise it keeps
        // whatever the new KundaliData set.
        if (!location.latitudeDegrees.isEmpty()) {
            location.latitude = Double.valueOf(GeoLocation.toDecimalDegrees(
                    location.latitudeDegrees, location.latitudeMinutes,
                    location.latitudeSeconds, location.latitudeDirection));
        }
        // The same rule applies to longitude: an empty degrees field skips the conversion.
        if (!location.longitudeDegrees.isEmpty()) {
            location.longitude = Double.valueOf(GeoLocation.toDecimalDegrees(
                    location.longitudeDegrees, location.longitudeMinutes,
                    location.longitudeSeconds, location.longitudeDirection));
        }
        // The ayanamsha is read from the input's tag object, not from its text.
        kundaliRequest.ayanamsha = (Ayanamsha) resultSection.ayanamshaInput.getTag();
        requestState.kundali = kundaliRequest;
        // Records which person the form currently represents and the store's expanded state
        // alongside the kundali.
        requestState.personIndex = fragment.currentPerson;
        requestState.expanded = kundaliStore.expanded;
    }
    /**
    To set the ayanamsha.
    */
    public void setAyanamsha(Ayanamsha ayanamsha) {
        resultSection.setAyanamsha(ayanamsha);
    }
    /**
    To display the populated kundaliform values.
    */
    protected void populateForm(KundaliData kundaliData) {
        // The row id is kept so that a later fillSaveRequest carries the same id.
        this.kundaliId = kundaliData.rowId;
        nameSection.nameEditText
                .setText(kundaliData.name);
        genderSection.applyGender(kundaliData);
        BirthDetailsSection dateTimeSection = timeLocationSection;
        dateTimeSection.dateInput.setText(kundaliData.dateTime.label);
        // The stored time holds seconds; for example "06:05:00" is shown as "06:05".
        String time = kundaliData.dateTime.time;
        // Drops the ":00" seconds suffix that is appended on save.
        String shortTime = time.substring(0, time.length() - 3);
        dateTimeSection.timeInput.setText(shortTime);
        // The place and ayanamsha sections fill their own fields from the data.
        birthPlaceSection.populateFields(kundaliData);
        resultSection.setKundaliData(kundaliData);
    }
    /**
    To show the first person kundali form.
    */
    protected void showFirstPersonForm() {
        // Unlike the second person step, this does not clear the form, so any values already
        // entered stay.
        TextView heading = (TextView) fragment.rootView.findViewById(R.id.text_page_heading);
        heading.setText(getString(R.string.kundali_form_heading_person_first));
        // The first step shows only the Next button.
        actionSection.showNextOnly();
        // Both person steps refresh the city input from the store.
        kundaliStore.updateCityInput();
    }
    /**
    Validates the form sections; returns true when any of them reports an error.
    */
    public boolean validateInput(KundaliFormState currentState) {
        // Each later check is joined with ||, so once one check reports an error the remaining
        // checks are not called. For example, an empty name returns true without the date, time or
        // place being checked.
        boolean isError = nameSection.validateNotEmpty(currentState);
        // The order is: name, missing date or time, empty place fields, invalid date or time, and
        // then place ranges.
        isError = isError || timeLocationSection.hasMissingInput(currentState);
        isError = isError || birthPlaceSection.validateNotEmpty(currentState);
        isError = isError ||
                      timeLocationSection.hasInvalidInput(currentState);
        isError = isError ||
                      birthPlaceSection.validateRanges(currentState);
        return isError;
    }
    /**
    To clear the form data.
    */
    void clearForm() {
        // -1 marks a new kundali; fillSaveRequest copies this value into rowId.
        kundaliId = -1;
        nameSection.nameEditText.setText("");
        // Focus goes back to the name field so entry restarts at the top.
        nameSection.nameEditText.requestFocus();
        timeLocationSection.dateInput.setText("");
        timeLocationSection.timeInput.setText("");
        birthPlaceSection.cityEditText.setText("");
        birthPlaceSection.stateEditText.setText("");
        birthPlaceSection.countryEditText.setText("");
        birthPlaceSection.latitudeDegreesEditText.setText("");
        birthPlaceSection.latitudeMinutesEditText.setText("");
        birthPlaceSection.latitudeSecondsEditText.setText("");
        birthPlaceSection.latitudeSignEditText.setText("");
        birthPlaceSection.longitudeDegreesEditText.setText("");
        birthPlaceSection.longitudeMinutesEditText.setText("");
        birthPlaceSection.longitudeSecondsEditText.setText("");
        birthPlaceSection.longitudeSignEditText.setText("");
        birthPlaceSection.timeZoneEditText.setText("");
        // The gender is not reset here; showSecondPersonForm selects the default gender after
        // calling this.
        resultSection.clear();
    }
    /**
    The reset icon empties the form.
    */
    public void addOnClearFormListener() {
        // The listener calls clearForm on this presenter when the reset icon is tapped.
        fragment.rootView.findViewById(R.id.layout_reset_icon).setOnClickListener(new ClearFormClickListener(this));
    }
    /**
    To show the main heading.
    */
    protected void showMainHeading() {
        // Restores the general heading used in place of the per-person headings.
        TextView heading = (TextView) fragment.rootView.findViewById(R.id.text_page_heading);
        heading.setText(getString(R.string.kundali_form_heading));
    }
    /**
    To show the first person.
    */
    public void refreshMenu() {
        // Hands the switch to the fragment, which holds currentPerson.
        fragment.showFirstPerson();
    }
    /**
    To show the second person.
    */
    public void refreshLayout() {
        // Hands the switch to the second person step to the fragment.
        fragment.showSecondPerson();
    }
}
