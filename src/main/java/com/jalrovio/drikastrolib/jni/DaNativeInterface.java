package com.jalrovio.drikastrolib.jni;

import android.content.Context;
import android.util.Log;

import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.settings.AppSettings;

import java.io.File;

public class DaNativeInterface {

    static {
        // Loaded once when the class is first used, so the native getJyotishaData is bound before
        // any instance can call it.
        System.loadLibrary("drikastro");
    }

    private Context context;
    private AppSettings settings;

    public DaNativeInterface(Context context) {
        this.context = context;
        settings = AppSettings.getInstance(this.context);
    }

    /**
     * Deletes every file in the ndk_renewed folder under the app's files directory.
     **/
    public final void clearCache() {
        // The path ends with a separator; File normalizes it away, so this names the directory
        // itself.
        String directoryPath = context.getFilesDir().getPath() + StringConstants.pathSeparator + StringConstants.ndkRenewed + StringConstants.pathSeparator;
        File directory = new File(directoryPath);
        if (directory.exists()) {
            // listFiles returns null if the path exists but is not a readable directory, which
            // would make the loop throw.
            File[] fileList = directory.listFiles();
            // Only direct children are removed; a nested directory that is not empty fails to
            // delete and is just logged.
            for (File cachedFile : fileList) {
                if (!cachedFile.delete()) {
                    Log.d("DrikAstro", "failed to remove cached file - " + cachedFile.getName());
                } else {
                    Log.d("DrikAstro", "successfully removed cached file - " + cachedFile.getName());
                }
            }
        }
    }

    /**
     * Builds a jyotisha request from the two sets of birth details and hands it to the native library.
     *
     * @param data        - first person's birth details
     * @param partnerData - second person's birth details
     * @return the lines returned by the native library
     */
    public final String[] fetchJyotisha(KundaliData data, KundaliData partnerData) {
        // Every field below is set before the request is written, so the native side always gets
        // a Jyotisha, Ashta Kuta milan, modern-arithmetic request.
        JyotishaRequest jRequest = new JyotishaRequest(context);

        jRequest.calendarType = JyotishaRequest.RequestCalendar.JYOTISHA;
        jRequest.jyotishaService = JyotishaRequest.RequestStyle.ASHTAKUTA_MILAN;
        jRequest.arithmetic = JyotishaRequest.RequestPrecision.MODERN_CALC;
        jRequest.timeFormat = JyotishaRequest.RequestTimeFormat.HHMM_ROUNDED;
        jRequest.sunriseSnapshot = JyotishaRequest.RequestMode.EDGES;
        jRequest.primaryChart = data;
        jRequest.secondaryChart = partnerData;
        // The request goes to native code as one string; the lines returned are passed back
        // unchanged.
        return getJyotishaData(jRequest.toQueryString());
    }

    /**
     * Implemented in the drikastro library loaded in the static block.
     */
    public native String[] getJyotishaData(String request);
}
