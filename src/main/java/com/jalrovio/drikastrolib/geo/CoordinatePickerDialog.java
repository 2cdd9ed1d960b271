/*
 * A dialog for entering a coordinate with four number pickers: degrees, minutes, seconds and a
 * two-slot direction. onCreate inflates the layout and looks up the pickers and buttons. It then
 * sets picker bounds from limitFor and from the getDegreeMax and getDirectionLabels hooks, and
 * themes the dividers. After that it calls onPickersReady, and finally wires Cancel to dismiss and
 * Set to onConfirm then dismiss. The base hooks do nothing or return 0 or null, so a subclass
 * supplies the real degree limit, labels, initial values and confirm handling.
 */
package com.jalrovio.drikastrolib.geo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Dialog for picking a coordinate as degrees, minutes, seconds and direction.
 */
public class CoordinatePickerDialog extends Dialog {

  /**
   * Only stores the chart data; no picker or button exists until onCreate runs.
   */
  protected CoordinatePickerDialog(Context context,
                                   KundaliData kundaliData) {
    super(context);
    this.kundaliSource = kundaliData;
  }

  @SuppressWarnings("unused")
  protected static final class PickerRange {

    /**
     * These are distinct keys 1 to 9, each one above the previous, used as switch labels in
     * limitFor; they are not limits themselves, e.g. degreeMax is 1 while limitFor(degreeMax) is
     * 89.
     */
    public static final int
        degreeMax = 1,
        longitudeDegreeMax = degreeMax + 1,
        minuteMax = longitudeDegreeMax + 1,
        secondMax = minuteMax + 1,
        directionMax = secondMax + 1,
        degreeMin = directionMax + 1,
        minuteMin = degreeMin + 1,
        secondMin = minuteMin + 1,
        directionMin = secondMin + 1;
    private static final int[] values = {
        degreeMax, longitudeDegreeMax, minuteMax, secondMax, directionMax,
        degreeMin, minuteMin, secondMin, directionMin
    };

    public static int[] getValues() {
      // Hands out a copy, so callers cannot reorder or change the shared key array.
      return values.clone();
    }

    protected PickerRange() {}

  }

  /**
   * Maps a key to a picker bound: every min key gives 0, degreeMax 89, longitudeDegreeMax 179,
   * minuteMax and secondMax 59, and directionMax 1, so the direction picker has exactly two slots,
   * 0 and 1.
   */
  protected static int limitFor(final int range) {
    switch (range) {
      case PickerRange.degreeMin: return 0; // Degree 0 is valid for min.
      case PickerRange.minuteMin: return 0; // Minute 0 is valid for min.
      case PickerRange.secondMin: return 0; // Second 0 is valid for min.
      case PickerRange.directionMin: return 0;
      case PickerRange.degreeMax: return 89;
      case PickerRange.longitudeDegreeMax: return 179;
      case PickerRange.minuteMax:
      case PickerRange.secondMax: return 59;
      case PickerRange.directionMax: return 1;
    }
    // Any int that is not one of the nine keys also yields 0.
    return 0;
  }

  /**
   * Applies the divider drawable to a {@link NumberPicker}. <br />
   * Note: The method uses reflection to access hidden attributes.
   *
   * @param numberPicker The picker object to set divider.
   */
  private void applyDivider(final NumberPicker numberPicker) {
    // Scans NumberPicker's declared fields for the hidden mSelectionDivider and overwrites it with
    // the theme divider. If no such field exists nothing changes; if setting fails the error is
    // printed and the picker keeps its default divider.
    for (Field pickerFields : NumberPicker.class.getDeclaredFields()) {
      if (pickerFields.getName().equals("mSelectionDivider")) {
        pickerFields.setAccessible(true);
        try {
          pickerFields.set(numberPicker, helper.getNumberPickerDivider());
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (Resources.NotFoundException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
        // Stops at the first match, so the drawable is fetched and set at most once per picker.
        break;
      }
    }
  }

  /**
   * Called from the Set button before dismiss, while the pickers still hold the chosen values.
   */
  protected void onConfirm() {

  }

  /**
   * Called once after all four pickers have their ranges, formatters and labels, so a subclass can
   * safely set initial values here.
   */
  protected void onPickersReady() {

  }

  /**
   * Upper bound for the degree picker; with the base value 0 the picker offers only 0.
   */
  protected int getDegreeMax() {
    return 0;
  }

  /**
   * Labels shown in place of 0 and 1 on the direction picker; null keeps plain numbers.
   */
  protected String[] getDirectionLabels() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before content is set, so this must precede
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_kundali_match_latitude_longitude_number_picker);
    // Must be created before the applyDivider calls below, which read it.
    helper = new ThemeDrawables(getContext());
    degreePicker =
        (NumberPicker) findViewById(R.id.number_picker_degree);
    minutesPicker =
        (NumberPicker) findViewById(R.id.number_picker_minutes);
    secondsPicker =
        (NumberPicker) findViewById(R.id.number_picker_seconds);
    directionPicker =
        (NumberPicker) findViewById(R.id.number_picker_direction);
    cancelButton =
        (Button) findViewById(R.id.button_cancel);
    setButton =
        (Button) findViewById(R.id.button_set);

    degreePicker.setMaxValue(getDegreeMax());
    degreePicker.setMinValue(limitFor(PickerRange.degreeMin));
    // Pads to two digits, e.g. 7 shows as "07"; Locale.US keeps the digits ASCII whatever the
    // device locale.
    degreePicker.setFormatter(new NumberPicker.Formatter() {
      @Override
      public String format(int i) {
        return String.format(Locale.US, "%02d", i);
      }
    });
    applyDivider(degreePicker);
    // Keeps the picker's inner text field from taking focus, so the value changes by scrolling
    // rather than typing.
    degreePicker.setDescendantFocusability(
        NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    minutesPicker.setMaxValue(limitFor(PickerRange.minuteMax));
    minutesPicker.setMinValue(limitFor(PickerRange.minuteMin));
    minutesPicker.setFormatter(new NumberPicker.Formatter() {
      @Override
      public String format(int i) {
        return String.format(Locale.US, "%02d", i);
      }
    });
    applyDivider(minutesPicker);
    minutesPicker.setDescendantFocusability(
        NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    secondsPicker.setMaxValue(limitFor(PickerRange.secondMax));
    secondsPicker.setMinValue(limitFor(PickerRange.secondMin));
    secondsPicker.setFormatter(new NumberPicker.Formatter() {
      @Override
      public String format(int i) {
        return String.format(Locale.US, "%02d", i);
      }
    });
    applyDivider(secondsPicker);
    secondsPicker.setDescendantFocusability(
        NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    directionPicker.setMaxValue(limitFor(PickerRange.directionMax));
    directionPicker.setMinValue(limitFor(PickerRange.directionMin));
    applyDivider(directionPicker);
    // NumberPicker rejects a label array shorter than its range, so a non-null array here needs at
    // least two entries for slots 0 and 1.
    directionPicker.setDisplayedValues(getDirectionLabels());
    directionPicker.setDescendantFocusability(
        NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    onPickersReady();

    // Each button gets the drawable from its own call.
    StateListDrawable stateListDrawable = helper.getAlertDialogButtonBackground();
    ThemeDrawables.setViewBackground(cancelButton, stateListDrawable);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    stateListDrawable = helper.getAlertDialogButtonBackground();
    ThemeDrawables.setViewBackground(setButton, stateListDrawable);
    setButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onConfirm();
        dismiss();
      }
    });

  }

  /**
   * All views and the helper are assigned in onCreate and stay null before it runs.
   */
  protected ThemeDrawables helper;
  protected NumberPicker degreePicker;
  protected NumberPicker minutesPicker;
  protected NumberPicker secondsPicker;
  protected NumberPicker directionPicker;
  protected Button cancelButton;
  protected String[] directionLabels;
  protected KundaliData kundaliSource;
  protected Button setButton;
}
