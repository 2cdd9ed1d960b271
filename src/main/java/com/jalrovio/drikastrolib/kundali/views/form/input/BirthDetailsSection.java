/*
 * Lets the user pick a birth date and time through platform pickers, and checks the values held in
 * the form state. The pickers write formatted text into the two fields, while the validation
 * methods read formState.kundali.dateTime. hasInvalidInput expects a non-null date label, which
 * hasMissingInput's empty check covers. minDate and maxDate, when set, bound both the date picker
 * and the validation.
 */
package com.jalrovio.drikastrolib.kundali.views.form.input;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.drikastrolib.kundali.views.form.KundaliFormPresenter;
import com.jalrovio.horoscopematch.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Birth date ("dd/MM/yyyy") and time ("HH:mm"), each set with its picker; the date picker runs from
 * minDate to maxDate.
 */
public final class BirthDetailsSection extends FormSection {
    public EditText dateInput;
    public EditText timeInput;
    public Date minDate;
    public Date maxDate;

    public BirthDetailsSection(KundaliFormPresenter presenter) {
        super(presenter);
    }

    private static SimpleDateFormat dateFormat() {
        // A new format on each call means no parser state is shared between calls; Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Strict parsing rejects a date such as "31/02/2000" instead of rolling it over to 2
        // March.
        format.setLenient(false);
        return format;
    }

    public final void bindViews() {
        dateInput = (EditText) getRootView().findViewById(R.id.edit_text_birth_date);
        timeInput = (EditText) getRootView().findViewById(R.id.edit_text_birth_time);
        addClearingWatcher(dateInput, true);
        addClearingWatcher(timeInput, true);
        ThemeDrawables.setViewBackground(dateInput, styler.getEditTextBackground());
        ThemeDrawables.setViewBackground(timeInput, styler.getEditTextBackground());
    }

    public final void setupFocusBehavior() {
        addFocusResetListener(dateInput);
        addFocusResetListener(timeInput);
    }

    public final void setupListeners() {
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar shown = Calendar.getInstance();
                try {
                    // Empty or malformed text throws ParseException and leaves the calendar on the
                    // current date.
                    shown.setTime(dateFormat().parse(dateInput.getText().toString()));
                } catch (ParseException e) {
                    // No date yet: the picker opens on today.
                }
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, so picking 5 March 2000 (month 2)
                        // writes "05/03/2000".
                        dateInput.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year));
                    }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
                // Each bound is applied only when it is set.
                if (minDate != null) {
                    picker.getDatePicker().setMinDate(minDate.getTime());
                }
                if (maxDate != null) {
                    picker.getDatePicker().setMaxDate(maxDate.getTime());
                }
                picker.show();
            }
        });
        timeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] time = timeInput.getText().toString().split(":");
                // "07:30" splits into two parts, giving hour 7 and minute 30. Empty text gives one
                // part, so the picker opens at 12:00. With two parts, both must be integers or
                // parseInt throws.
                int hour = time.length == 2 ? Integer.parseInt(time[0]) : 12;
                int minute = time.length == 2 ? Integer.parseInt(time[1]) : 0;
                // The final true shows a 24-hour picker, matching the "HH:mm" text written back;
                // for example, 7 and 5 become "07:05".
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        timeInput.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                    }
                }, hour, minute, true).show();
            }
        });
    }

    /** Returns true when an error was shown: the date or the time is empty. */
    public final boolean hasMissingInput(KundaliFormState formState) {
        // The date is checked first and the method returns on the first error, so only one error
        // shows at a time. formState.kundali must be non-null.
        if (TextUtils.isEmpty(formState.kundali.dateTime.label)) {
            showError(dateInput, getString(R.string.error_empty_date_alert_message));
            return true;
        }
        // The stored time must be at least eight characters long, the length of "HH:mm:ss".
        // "07:30:00" passes, and anything shorter shows the empty-time error.
        if (formState.kundali.dateTime.time.length() < "HH:mm:ss".length()) {
            showError(timeInput, getString(R.string.error_empty_time_alert_message));
            return true;
        }
        return false;
    }

    /** Returns true when an error was shown: the date is no date or lies outside minDate..maxDate. */
    public final boolean hasInvalidInput(KundaliFormState formState) {
        Date date;
        try {
            // A null label throws NullPointerException rather than ParseException, so
            // hasMissingInput's check must have passed first.
            date = dateFormat().parse(formState.kundali.dateTime.label);
        } catch (ParseException e) {
            date = null;
        }
        // before and after are strict comparisons, so a date equal to minDate or maxDate passes.
        if (date == null || (minDate != null && date.before(minDate)) || (maxDate != null && date.after(maxDate))) {
            showError(dateInput, getString(R.string.error_validation_date_alert_message));
            return true;
        }
        return false;
    }
}
