/*
 * Downloads a matched pair's PDF on a worker thread, then records and shows it on the main thread.
 * The task reads the target file name and the row id from the KundaliPdfManager that started it,
 * so downloadPdf sets those fields before calling execute. doInBackground returns the written file
 * or null, and onPostExecute branches on that result. Null shows a failure toast; a file is saved
 * on the pair's row, announced by broadcast and opened.
 */
package com.jalrovio.drikastrolib.data.pdf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrovio.drikastrolib.c.c.KundaliPdfManager;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.horoscopematch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a pair's PDF, stores it, records its name on the pair's row, refreshes the list and
 * opens the file.
 */
public final class PdfDownloadTask extends AsyncTask<String, Void, File> {

    private final KundaliPdfManager manager;
    private final Context context;

    public PdfDownloadTask(KundaliPdfManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        // The name set by downloadPdf decides where the bytes go, inside the app's external pdf
        // folder.
        File file = manager.getPdfFile(manager.pdfName, false);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 yields null before the folder or file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The pdf folder may not exist yet on a first download.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the
                // stream.
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (Exception e) {
            // Network and file errors both end as null, which onPostExecute reports as a failed
            // download.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, R.string.pdf_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        // The row whose _id equals manager.pairId gets the stored file name.
        values.put(MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.COLUMN_NAME_MATCHED_KUNDALI_PDF_NAME, manager.pdfName);
        MatchedKundaliDbHelper.getInstance(context).getWritableDatabase().update(
                MatchedKundaliDbHelper.MatchedKundaliSpaceEntry.TABLE_NAME, values, "_id = ?",
                new String[]{Long.toString(manager.pairId)});
        // setPackage limits the update broadcast to receivers in this app.
        context.sendBroadcast(new Intent("kDpBroadcastMatchedKundaliDbUpdated").setPackage(context.getPackageName()));
        manager.open(file);
    }
}
