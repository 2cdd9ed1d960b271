package com.jalrovio.drikastrolib.match.callback;

/**
 * What a result page asks of the result screen.
 */
public interface KundaliMatchCallback {

    /** Fetches, or opens, the PDF of the pair with this row id. */
    void downloadPdf(long pairId);
}
