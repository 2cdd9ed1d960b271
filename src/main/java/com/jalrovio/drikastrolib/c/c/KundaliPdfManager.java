package com.jalrovio.drikastrolib.c.c;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.content.pm.PackageManager;

import com.jalrovio.drikastrolib.data.pdf.PdfDownloadTask;
import com.jalrovio.drikastrolib.data.pdf.PdfFileProvider;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;
import com.jalrovio.drikastrolib.kundali.views.form.input.AyanamshaSection;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.torbetra.core.menu.PermissionCodes;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The PDF of a matched pair: opens the stored file, or fetches it from the server with the pair's
 * birth data, its stored points and recommendation, and the ayanamsha's shown name. The server
 * root is the setting "horoscopematch.server".
 */
public final class KundaliPdfManager {

    public final Activity activity;
    public final Context context;
    public String pdfUrl;
    /** Row and file name of the download under way. */
    public long pairId;
    public String pdfName;

    public KundaliPdfManager(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** The file of a stored PDF name (a name that is null gives a file that doesn't exist). */
    public File getPdfFile(String name, boolean legacy) {
        return pdfFile(context, name == null ? ".none" : name);
    }

    /** The app's folder of stored PDFs holds them by name. */
    public static File pdfFile(Context context, String name) {
        return new File(context.getExternalFilesDir("pdf"), name);
    }

    /** New pairs can always be fetched; imported ones only have a PDF already stored. */
    public boolean isPdfAvailable(String name, boolean legacy) {
        return !legacy || (name != null && getPdfFile(name, true).exists());
    }

    public void downloadPdf(long pairRowId) {
        MatchedKundaliDbHelper dbHelper = MatchedKundaliDbHelper.getInstance(context);
        Cursor cursor = dbHelper.getReadableDatabase().query(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.TABLE_NAME,
                null, "_id = ?", new String[]{Long.toString(pairRowId)}, null, null, null);
        MatchedKundali pair = new MatchedKundali();
        boolean found = cursor.moveToFirst();
        if (found) {
            MatchedKundaliDbHelper.fillFromCursor(cursor, pair);
        }
        cursor.close();
        if (!found) {
            return;
        }
        if (pair.label != null && getPdfFile(pair.label, pair.isMatched).exists()) {
            open(getPdfFile(pair.label, pair.isMatched));
            return;
        }
        pairId = pairRowId;
        pdfName = "kundali_match_" + pairRowId + ".pdf";
        pdfUrl = System.getProperty("horoscopematch.server", "http://www.astro-portal.example")
                + "/kundali-match-pdf.php?" + person("first", pair.getFirstKundali())
                + "&" + person("second", pair.getSecondKundali())
                + "&points=" + pair.matchScore + "&recommended=" + pair.maxScore
                + "&ayanamsha=" + encode(context.getString(
                        AyanamshaSection.getAyanamshaLabelResId(pair.getFirstKundali().ayanamsha)))
                + "&language=" + encode(AppSettings.getLanguage());
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            new PdfDownloadTask(this, context).execute(pdfUrl);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionCodes.STORAGE - 1);
        }
    }

    private static String person(String which, KundaliData kundali) {
        return which + "_name=" + encode(kundali.name) + "&" + which + "_date=" + encode(kundali.dateTime.label)
                + "&" + which + "_time=" + encode(kundali.dateTime.time)
                + "&" + which + "_place=" + encode(kundali.geoData.city + ", " + kundali.geoData.state
                + ", " + kundali.geoData.country);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the PDF in a viewer. */
    public void open(File file) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(PdfFileProvider.uriFor(file), "application/pdf");
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(view);
        } catch (android.content.ActivityNotFoundException ignored) {
            // No PDF viewer: the file stays stored.
        }
    }
}
