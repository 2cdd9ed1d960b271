/*
 * Fixed lookup arrays for matching: hemisphere letters, the eight kuta keys, and ayanamsha keys
 * with their display labels.
 */
package com.jalrovio.drikastrolib.database.kundali.match;

public final class MatchConstants {

    /** North/ South latitude hemispheres. */
    public static final String[] latitudeHemispheres = {"S", "N"};
    /** East/ West longitude hemispheres. */
    public static final String[] longitudeHemispheres = {"E", "W"};

    public static final String[] kutaNames = {
            "varna-kuta",
            "vashya-kuta",
            "tara-kuta",
            "yoni-kuta",
            "maitri-kuta",
            "gana-kuta",
            "bhakuta-kuta",
            "nadi-kuta"
    };

    /**
     * This array and ayanamshaLabels are parallel: the same index gives a key and its label, so
     * index 1 pairs bvraman with B.V. Raman.
     */
    public static final String[] ayanamshaKeys = {
            "chitrapaksha",
            "bvraman",
            "krishnamurthy",
            "tropical"
    };

    public static final String[] ayanamshaLabels = {
            "Lahiri/Chitrapaksha",
            "B.V. Raman",
            "Krishnamurthy",
            "No Ayanamsha"
    };

}
