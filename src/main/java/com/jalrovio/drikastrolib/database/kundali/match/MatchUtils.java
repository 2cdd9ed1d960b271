package com.jalrovio.drikastrolib.database.kundali.match;

import android.content.Context;

import com.jalrovio.horoscopematch.R;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public final class MatchUtils {

    /**
     * Kuta numbers start at 1, not 0; any other value returns null, so callers must handle that.
     */
    public static String getKutaTitle(int kuta, Context context) {
        switch (kuta) {
            case 1:
                return context.getString(R.string.kundali_match_varna_kuta_tab_title);
            case 2:
                return context.getString(R.string.kundali_match_vashya_kuta_tab_title);
            case 3:
                return context.getString(R.string.kundali_match_tara_kuta_tab_title);
            case 4:
                return context.getString(R.string.kundali_match_yoni_kuta_tab_title);
            case 5:
                return context.getString(R.string.kundali_match_maitri_kuta_tab_title);
            case 6:
                return context.getString(R.string.kundali_match_gana_kuta_tab_title);
            case 7:
                return context.getString(R.string.kundali_match_bhakuta_kuta_tab_title);
            case 8:
                return context.getString(R.string.kundali_match_nadi_kuta_tab_title);
            default:
                return null;
        }
    }

    /**
     * Converts degrees to decimal degree format.
     *
     * @param d                  degrees.
     * @param m                  arc-minutes.
     * @param s                  arc-seconds.
     * @param hemisphereIndicator hemisphere indicator code.
     * @return decimal degree.
     */
    public static String toDecimalDegrees(String d, String m, String s, String hemisphereIndicator) {
        int degrees = Integer.parseInt(d);
        int mins    = Integer.parseInt(m);
        int secs    = Integer.parseInt(s);
        double degHours = degrees + mins/60.0d + secs/3600.0d;
        if (hemisphereIndicator.equals("W") || hemisphereIndicator.equals("S")) {
            degHours = -Math.abs(degHours);
        }
        return Double.toString(degHours);
    }

    /**
     * Reads a serialized list of strings and returns as an {@link java.util.ArrayList}.
     * @param fileName name of file.
     * @param context  {@link android.content.Context} object.
     * @return an {@link ArrayList} of read objects.
     */
    public static ArrayList<ArrayList<String>> readSerializedList(String fileName, Context context) {
        ArrayList<ArrayList<String>> results = new ArrayList<ArrayList<String>>();
        String FILENAME = context.getFilesDir().getPath() + "/" +fileName;
        try (FileInputStream fis = new FileInputStream(FILENAME);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            // Unchecked cast: a list with other element types passes here and fails only when an
            // element is later read.
            results = (ArrayList<ArrayList<String>>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
