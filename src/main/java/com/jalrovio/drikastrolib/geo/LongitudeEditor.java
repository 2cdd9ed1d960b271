/*
 * Lets the user pick a longitude as degrees, minutes, seconds and hemisphere with the pickers of
 * CoordinatePickerDialog. onPickersReady fills the pickers from the kundali's stored geo data, and
 * onConfirm hands the chosen values to the listener given to the constructor.
 */
package com.jalrovio.drikastrolib.geo;

import android.content.Context;

import com.jalrovio.drikastrolib.jni.GeoLocation;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;

import java.util.Arrays;

public final class LongitudeEditor extends CoordinatePickerDialog
{

    public interface OnLongitudeSetListener
    {
        void onLongitudeSet(int degree, int minutes, int seconds, String direction);
    }

    private OnLongitudeSetListener listener;

    public LongitudeEditor(Context context, OnLongitudeSetListener listener, KundaliData kundaliData)
    {
        super(context, kundaliData);
        this.listener = listener;
        // Both onPickersReady and onConfirm use positions in these labels, so the direction
        // picker's value is an index into this array.
        directionLabels = GeoLocation.longitudeHemispheres;
    }

    @Override
    protected final int getDegreeMax()
    {
        // The degree limit comes from the longitude entry of PickerRange, not the one
        // LatitudeEditor uses.
        return limitFor(PickerRange.longitudeDegreeMax);
    }

    @Override
    protected final String[] getDirectionLabels()
    {
        return directionLabels;
    }

    @Override
    protected final void onConfirm()
    {
        // The listener receives the hemisphere label at the picker's index rather than the index.
        listener.onLongitudeSet(degreePicker.getValue(), minutesPicker.getValue(),
                secondsPicker.getValue(), directionLabels[directionPicker.getValue()]);
    }

    @Override
    protected final void onPickersReady()
    {
        GeoLocation source = kundaliSource.geoData;
        int degree, minutes, seconds;
        int directionIndex;

        // Fields must be empty or integer text for parseInt; empty values and degrees above 179
        // fall back to 0, so "120" gives 120 but "185" gives 0.
        degree = (!source.longitudeDegrees.equals("") && (Integer
                .parseInt(source.longitudeDegrees) <= 179)) ? Integer
                .parseInt(source.longitudeDegrees) : 0;

        minutes = (!source.longitudeMinutes.equals("") && (Integer
                .parseInt(source.longitudeMinutes) <= 59)) ? Integer
                .parseInt(source.longitudeMinutes) : 0;
        seconds = (!source.longitudeSeconds.equals("") && (Integer
                .parseInt(source.longitudeSeconds) <= 59)) ? Integer
                .parseInt(source.longitudeSeconds) : 0;
        // Upper-casing the stored direction lets a lowercase value match a label; an unmatched or
        // empty one selects index 0.
        directionIndex = (!source.longitudeDirection.equals("") &&
                (Arrays.asList(directionLabels).indexOf(
                        source.longitudeDirection.toUpperCase()) != -1)) ? Arrays.asList(
                directionLabels).indexOf(source.longitudeDirection.toUpperCase()) : 0;

        degreePicker.setValue(degree);
        minutesPicker.setValue(minutes);
        secondsPicker.setValue(seconds);
        directionPicker.setValue(directionIndex);
    }

}
