/*
 * Serves stored match PDFs by content URI so that a viewer app can read them. uriFor puts only the
 * file name in the URI, and openFile maps that name back into the folder given by
 * KundaliPdfManager.pdfFile. Both sides therefore depend on that one folder.
 */
package com.jalrovio.drikastrolib.data.pdf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.jalrovio.drikastrolib.c.c.KundaliPdfManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a stored match PDF to the viewer app that the app opens it with (read only, for the
 * viewer the open intent grants it to).
 */
public final class PdfFileProvider extends ContentProvider {

    private static final String AUTHORITY = "com.jalrovio.horoscopematch.pdf";

    public static Uri uriFor(File file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "application/pdf";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last name component is kept, so a segment "a/b.pdf" reads "b.pdf" from the PDF
        // folder.
        File file = KundaliPdfManager.pdfFile(getContext(), new File(uri.getLastPathSegment()).getName());
        // The requested mode is not consulted; the descriptor is always read only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Table operations are not served: query and insert return null, and delete and update
        // return 0.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
