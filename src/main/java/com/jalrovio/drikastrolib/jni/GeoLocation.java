/*
 * Holds a place's coordinates, elevation, time zone and names, keeping each coordinate both as a
 * signed decimal and as degree, minute, second and hemisphere text. The Context constructor and
 * fromSerialized fill the decimals, then call updateLatitudeParts and updateLongitudeParts to
 * derive the text parts and the cached pipe-joined texts. toSerialized and fromSerialized
 * round-trip the decimal fields through a pipe-separated string. equals and hashCode compare the
 * cached texts rather than the raw doubles, so locations whose coordinates truncate to the same
 * whole arc seconds count as equal.
 */
package com.jalrovio.drikastrolib.jni;

import android.content.Context;

import com.jalrovio.drikastrolib.settings.AppSettings;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Locale;

public final class GeoLocation implements Serializable {

    /**
     * A negative latitude takes index 0 (S) and any other takes index 1 (N); longitude uses the
     * reverse order, with index 0 (E) for non-negative values and index 1 (W) for negative ones.
     */
    public static final String[] latitudeHemispheres = {"S", "N"};
    public static final String[] longitudeHemispheres = {"E", "W"};
    public String latitudeDegrees, latitudeMinutes, latitudeSeconds, latitudeDirection,
            longitudeDegrees, longitudeMinutes, longitudeSeconds, longitudeDirection;
    public int placeId = 0;
    public double latitude, longitude, elevation, timeZoneOffset;
    public String timeZoneName = "", city = "", state = "", country = "";
    /**
     * equals and hashCode rebuild these cached texts from the public parts only when they are
     * null, so assigning a part directly leaves the cache stale until updateLatitudeParts or
     * updateLongitudeParts runs.
     */
    private String latitudeText, longitudeText;

    /**
     * The pattern prints exactly two decimals and may leave the integer part empty, so 5.5 formats
     * as 5.50 and 0.5 as .50 in the default locale; it is used only to compare time zone offsets.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * Leaves every text part null, so until fromSerialized or the update methods run, equals
     * builds the text null|null|null|null for both coordinates.
     */
    public GeoLocation() {
    }

    public GeoLocation(Context context) {
        AppSettings.getInstance(context);
        this.placeId = AppSettings.getPlaceId();
        this.city = AppSettings.getCity();
        this.state = AppSettings.getState();
        this.country = AppSettings.getCountry();
        this.latitude = AppSettings.getLatitude();
        this.longitude = AppSettings.getLongitude();
        this.elevation = AppSettings.getElevation();
        this.timeZoneName = AppSettings.getTimezoneName();
        this.timeZoneOffset = AppSettings.getTimezoneOffset();
        this.decimalFormat = new DecimalFormat("#.00");

        this.updateLatitudeParts();
        this.updateLongitudeParts();
    }

    //#region public methods
    public final String toSerialized() {
        StringBuilder builder = new StringBuilder();
        // Locale.US fixes the decimal point, so Double.parseDouble in fromSerialized reads the
        // values back in any device locale; elevation keeps only two decimals, so 123.456
        // round-trips as 123.46.
        String[] items = {Integer.toString(this.placeId), String.format(Locale.US, "%.8f", this.latitude),
                String.format(Locale.US, "%.8f", this.longitude), String.format(Locale.US, "%.2f", this.elevation), this.timeZoneName,
                String.format(Locale.US, "%.2f", this.timeZoneOffset), this.city, this.state, this.country};

        // Every item is followed by "|", including the last one, so fromSerialized reads nine
        // items and one empty part after them.
        for (String item : items)
            builder.append(item).append("|");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean ret = false;

        if (obj instanceof GeoLocation) {
            GeoLocation that = (GeoLocation) obj;
            // Elevation is truncated toward zero, so 99.9 and 99.1 both compare as 99, and placeId
            // is never compared.
            int elev1 = (int) this.elevation;
            int elev2 = (int) that.elevation;
            String tof1 = decimalFormat.format(timeZoneOffset),
                    tof2 = decimalFormat.format(that.timeZoneOffset);

            // Filling a missing cache from the public parts, on both objects, keeps the comparison
            // below from throwing NullPointerException.
            if (this.latitudeText == null) {
                buildLatitudeText(this);
            }
            if (this.longitudeText == null) {
                buildLongitudeText(this);
            }
            if (that.latitudeText == null) {
                buildLatitudeText(that);
            }
            if (that.longitudeText == null) {
                buildLongitudeText(that);
            }

            if (this.latitudeText.equals(that.latitudeText) && this.longitudeText.equals(that.longitudeText) &&
                    (elev1 == elev2) && tof1.equals(tof2) && this.timeZoneName.equals(that.timeZoneName) &&
                    this.city.equals(that.city) && this.state.equals(that.state) &&
                    this.country.equals(that.country))
                ret = true;
        }
        return ret;
    }

    @Override
    public final int hashCode() {
        if (this.latitudeText == null) {
            buildLatitudeText(this);
        }
        if (this.longitudeText == null) {
            buildLongitudeText(this);
        }

        // Uses the same normalized fields as equals, so equal locations give equal hashes; the
        // constant 37 only offsets the sum.
        return this.latitudeText.hashCode() +
                this.longitudeText.hashCode() + (int) this.elevation +
                decimalFormat.format(this.timeZoneOffset).hashCode() +
                this.timeZoneName.hashCode() + this.city.hashCode() +
                this.state.hashCode() + this.country.hashCode() + 37;
    }
    //#endregion

    //#region static methods
    private static String formatDegrees(float degrees, String hemisphere) {
        // For 12.75, rem is 0.75*60 = 45, min truncates to 45 and sec is 0*60 = 0, giving
        // 12|45|0|N. Every part is truncated, never rounded, and the callers flip negative input
        // to positive before calling.
        float rem, min, sec;
        rem = degrees % 1 * 60;
        min = rem;
        sec = rem % 1 * 60;
        return "" + Integer.toString((int) degrees) + "|" + Integer.toString((int) min) + "|" + Integer.toString((int) sec) + "|" + hemisphere;
    }

    public static String toDecimalDegrees(String degrees, String minutes, String seconds, String hemisphere) {
        double dec, deg, min, sec;

        // Each part must be an integer string or parseInt throws NumberFormatException; 12, 45, 0
        // and S give 12 + 0.75 + 0 = 12.75, negated to -12.75. Any hemisphere other than W or S
        // keeps the value positive.
        deg = Integer.parseInt(degrees);
        min = Integer.parseInt(minutes) / 60d;
        sec = Integer.parseInt(seconds) / 3600d;

        dec = deg + min + sec;
        if (hemisphere.equals("W") || hemisphere.equals("S")) {
            dec = -Math.abs(dec);
        }
        return Double.toString(dec);
    }
    //#endregion

    private static void buildLatitudeText(GeoLocation location) {
        location.latitudeText = location.latitudeDegrees + "|" + location.latitudeMinutes + "|" + location.latitudeSeconds + "|" + location.latitudeDirection;
    }

    private static void buildLongitudeText(GeoLocation location) {
        location.longitudeText = location.longitudeDegrees + "|" + location.longitudeMinutes + "|" + location.longitudeSeconds + "|" + location.longitudeDirection;
    }

    public final void fromSerialized(String serialized) {
        // Needs at least nine parts, or indexing throws. The limit -1 keeps empty fields, the last
        // name's too.
        String[] items = serialized.split("\\|", -1);

        // Only items 0 to 8 are read, so the empty part after the trailing pipe is ignored; a
        // non-numeric item 0, 1, 2, 3 or 5 throws NumberFormatException.
        this.placeId = Integer.parseInt(items[0]);
        this.latitude = Double.parseDouble(items[1]);
        this.longitude = Double.parseDouble(items[2]);
        this.elevation = Double.parseDouble(items[3]);
        this.timeZoneName = items[4];
        this.timeZoneOffset = Double.parseDouble(items[5]);
        this.city = items[6];
        this.state = items[7];
        this.country = items[8];

        // Recomputing the parts also replaces the cached texts, so equals and hashCode see the new
        // coordinates.
        this.updateLatitudeParts();
        this.updateLongitudeParts();
    }

    public final void updateLatitudeParts() {
        // Passing through Double.toString and parseFloat narrows the value to float precision
        // before the split, which can change the truncated seconds.
        float lat = Float.parseFloat(Double.toString(this.latitude));
        String hemisphere = latitudeHemispheres[1];
        if (lat < 0) {
            lat = -lat;
            hemisphere = latitudeHemispheres[0];
        }
        this.latitudeText = formatDegrees(lat, hemisphere);
        // Splitting the just-built text fills the four public parts, so they and latitudeText
        // agree after this call.
        String[] items = this.latitudeText.split("\\|");
        this.latitudeDegrees = items[0];
        this.latitudeMinutes = items[1];
        this.latitudeSeconds = items[2];
        this.latitudeDirection = items[3];
    }

    public final void updateLongitudeParts() {
        float lng = Float.parseFloat(Double.toString(this.longitude));
        String hemisphere = longitudeHemispheres[0];
        if (lng < 0) {
            lng = -lng;
            hemisphere = longitudeHemispheres[1];
        }
        this.longitudeText = formatDegrees(lng, hemisphere);
        String[] items = this.longitudeText.split("\\|");
        this.longitudeDegrees = items[0];
        this.longitudeMinutes = items[1];
        this.longitudeSeconds = items[2];
        this.longitudeDirection = items[3];
    }
}
