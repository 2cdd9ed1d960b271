/*
 * Lets the user pick a latitude as degrees, minutes, seconds and hemisphere using the pickers of
 * CoordinatePickerDialog. onPickersReady presets the pickers from the kundali's stored geo data,
 * and onConfirm reports the chosen values to the listener passed to the constructor.
 */
package com.jalrovio.drikastrolib.geo;

import android.content.Context;

import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;

import java.util.Arrays;

public final class LatitudeEditor extends CoordinatePickerDialog
{
    public interface OnLatitudeSetListener
    {
        void onLatitudeSet(int degree, int minutes, int seconds, String direction);
    }

    private OnLatitudeSetListener listener;

    public LatitudeEditor(Context context, OnLatitudeSetListener listener, KundaliData kundaliData)
    {
        super(context, kundaliData);
        this.listener = listener;
        // onPickersReady and onConfirm both index into these labels, so direction picker position
        // n stands for label n.
        directionLabels = GeoLocation.latitudeHemispheres;
    }

    @Override
    protected final int getDegreeMax()
    {
        return limitFor(PickerRange.degreeMax);
    }

    @Override
    protected final String[] getDirectionLabels()
    {
        return directionLabels;
    }

    @Override
    protected final void onConfirm()
    {
        // The direction is passed as its label, looked up from the picker's index.
        listener.onLatitudeSet(degreePicker.getValue(), minutesPicker.getValue(),
                secondsPicker.getValue(), directionLabels[directionPicker.getValue()]);
    }

    @Override
    protected final void onPickersReady()
    {
        GeoLocation geoLocation = kundaliSource.geoData;
        int degree, minutes, seconds;
        int directionIndex;

        // Each stored field must be empty or integer text, since parseInt would throw otherwise;
        // empty or above-limit values fall back to 0, so "45" gives 45 while "95" or "" gives 0.
        degree = (!geoLocation.latitudeDegrees.equals("") && (Integer
                .parseInt(geoLocation.latitudeDegrees) <= 89)) ? Integer
                .parseInt(geoLocation.latitudeDegrees) : 0;

        minutes = (!geoLocation.latitudeMinutes.equals("") && (Integer
                .parseInt(geoLocation.latitudeMinutes) <= 59)) ? Integer
                .parseInt(geoLocation.latitudeMinutes) : 0;
        seconds = (!geoLocation.latitudeSeconds.equals("") && (Integer
                .parseInt(geoLocation.latitudeSeconds) <= 59)) ? Integer
                .parseInt(geoLocation.latitudeSeconds) : 0;
        // The stored direction is upper-cased before the lookup, so a lowercase label still
        // matches; anything not among the labels selects index 0.
        directionIndex = (!geoLocation.latitudeDirection.equals("") &&
                (Arrays.asList(directionLabels).indexOf(
                        geoLocation.latitudeDirection.toUpperCase()) != -1)) ? Arrays.asList(
                directionLabels).indexOf(geoLocation.latitudeDirection.toUpperCase()) : 0;

        degreePicker.setValue(degree);
        minutesPicker.setValue(minutes);
        secondsPicker.setValue(seconds);
        directionPicker.setValue(directionIndex);
    }
}
