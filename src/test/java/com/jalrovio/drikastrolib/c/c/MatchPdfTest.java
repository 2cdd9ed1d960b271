/*
 * Robolectric tests that follow a saved pair's PDF from the tap that requests it to the view
 * intent that opens it, with a local server started before each test and stopped after it. The
 * first test starts from the list row's icon. It reads the recorded file name from the database,
 * checks the file's text with PDFBox, and then checks that the stored copy is reused and is
 * deleted along with the pair. The second test starts from the result screen for a pair with
 * non-Latin names and walks the storage permission request through denial and then a grant.
 */
package com.jalrovio.drikastrolib.c.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.horoscopematch.FreshInstall;
import com.jalrovio.horoscopematch.R;
import com.jalrovio.standin.StandInServer;
import com.torbetra.core.main.DpMainActivity;
import com.torbetra.core.main.MainScreenTest;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchResultActivity;
import com.torbetra.core.views.kundali.match.MatchListTest;
import com.torbetra.core.web.DpWebViewActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The PDF of a matched pair, fetched from the server, stored, recorded and opened. */
@RunWith(RobolectricTestRunner.class)
public class MatchPdfTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server. tearDown stops it, so a test that stops it midway must
        // start it again before returning.
        server = StandInServer.start();
        MainScreenTest.returningUser();
        // A PDF viewer is installed.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sample.pdf"), "application/pdf");
        // Registering this ResolveInfo for an ACTION_VIEW intent of type application/pdf means a
        // package-manager query for such an intent finds a viewer activity.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.Pdf";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, viewer);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the file name recorded for the pair directly from the matched_kundali table. The pair
     * must exist: with no row, moveToFirst returns false and getString(0) fails.
     */
    private static String storedName(long pairId) {
        Cursor cursor = MatchedKundaliDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select matched_kundali_pdf_name from matched_kundali where _id = ?", new String[]{Long.toString(pairId)});
        cursor.moveToFirst();
        String name = cursor.getString(0);
        cursor.close();
        return name;
    }

    /**
     * Polls up to 250 times at 20 ms intervals, about five seconds in all, for a started activity
     * whose action is ACTION_VIEW. Between polls it idles the main looper so that work posted
     * there can run. Started intents with any other action are taken off the queue and dropped.
     */
    private static Intent waitForViewer(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reaching this line means no ACTION_VIEW intent was started within the whole polling
        // window.
        throw new AssertionError("no viewer started");
    }

    @Test
    public void listIconFetchesStoresRecordsAndOpensThePdf() throws Exception {
        // The permission is granted up front, so this path does not go through the permission
        // request that the second test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The 27 and 1 passed here reappear in the PDF below as 27/36 points and a "yes"
        // recommendation.
        long pairId = MatchListTest.savePair("Ravi", "Sita", 27, 1);
        DpMainActivity main = Robolectric.buildActivity(DpMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview_matched_kundali);
        // A ListView creates row views only once it is laid out; without this call, getChildAt(0)
        // would return null.
        FreshInstall.layOut(list);
        View icon = list.getChildAt(0).findViewById(R.id.imageview_download_pdf);
        assertEquals(View.VISIBLE, icon.getVisibility());
        FreshInstall.tap(icon);

        Intent viewer = waitForViewer(main);
        assertEquals("application/pdf", viewer.getType());
        // Every PDF file begins with the bytes "%PDF", so reading '%' as the first byte shows that
        // the viewer's URI serves the PDF content.
        try (java.io.InputStream shown = main.getContentResolver().openInputStream(viewer.getData())) {
            assertEquals('%', shown.read());
        }
        String name = storedName(pairId);
        File file = new KundaliPdfManager(main).getPdfFile(name, false);
        try (PDDocument pdf = Loader.loadPDF(file)) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Ravi"));
            assertTrue(text.contains("Sita"));
            assertTrue(text.contains("15/08/1990"));
            assertTrue(text.contains("Guna milan points: 27/36"));
            assertTrue(text.contains("Union recommended: yes"));
            assertTrue(text.contains("Ayanamsha: Lahiri (Chitrapaksha)"));
        }
        // The broadcast shows that other screens were told the pair's row changed after the file
        // name was recorded.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "kDpBroadcastMatchedKundaliDbUpdated".equals(intent.getAction())));

        // A second tap opens the stored file without fetching it again.
        server.stop();
        // With the server stopped, only the stored copy can lead to a view intent. The next
        // started activity is read without waiting, so the stored file must be opened before this
        // call returns.
        new KundaliPdfManager(main).downloadPdf(pairId);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Deleting the pair deletes its file.
        FreshInstall.layOut(list);
        FreshInstall.tap(list.getChildAt(0).findViewById(R.id.imageview_delete_kundali));
        // Taps the confirmation dialog's positive button, then idles the main looper so that work
        // the deletion posted there runs before the file is checked.
        FreshInstall.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!file.exists());
        // Restarts the server so that tearDown has a running server to stop.
        server = StandInServer.start();
    }

    @Test
    public void summaryButtonFetchesThePdfOfANonLatinPairAndADeniedPermissionOpensItsAddress() throws Exception {
        long pairId = MatchListTest.savePair("\u0930\u093e\u0939\u0941\u0932", "\u092a\u0942\u091c\u093e", 12, 0);
        // The intent carries the pair id and, as matched data, the output of a live match between
        // two other people. The PDF checked below still shows 12/36 and "no", the values saved
        // with the pair.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DpKundaliMatchResultActivity.class)
                .putExtra("kDpKundaliPairIdKey", pairId)
                .putExtra("kDpMatchedKundaliDataKey", new com.jalrovio.drikastrolib.kundali.labels.KundaliLabels(
                        RuntimeEnvironment.getApplication()).matchKundalis(
                        com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest.person("Ravi",
                                com.jalrovio.drikastrolib.jni.Gender.kMale, "1990-08-15 10:30:00",
                                com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest.DELHI),
                        com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest.person("Sita",
                                com.jalrovio.drikastrolib.jni.Gender.kFemale, "1992-03-21 18:45:00",
                                com.jalrovio.drikastrolib.kundali.labels.MatchEngineTest.MUMBAI)));
        DpKundaliMatchResultActivity result = Robolectric.buildActivity(DpKundaliMatchResultActivity.class, open).setup().get();

        // Without the storage permission the screen asks for it; denied, the PDF's address opens.
        FreshInstall.tap(result.findViewById(R.id.imageview_download_pdf));
        // The request code is captured so that both the denied result and the granted result below
        // can be fed back to the same request.
        int request = shadowOf(result).getLastRequestedPermission().requestCode;
        result.onRequestPermissionsResult(request, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent web = shadowOf(result).getNextStartedActivity();
        assertEquals(DpWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL's first_name parameter begins with the first name's first character, U+0930,
        // percent-encoded as its three UTF-8 bytes.
        assertTrue(web.getStringExtra("kDpWebPageUrl").contains("/kundali-match-pdf.php?first_name=%E0%A4%B0"));

        // Granted, the PDF is fetched, recorded on the pair and opened.
        result.onRequestPermissionsResult(request, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitForViewer(result);
        // The stored name is built from the pair id; for example, a pair with id 3 is recorded as
        // kundali_match_3.pdf.
        assertEquals("kundali_match_" + pairId + ".pdf", storedName(pairId));
        try (PDDocument pdf = Loader.loadPDF(new KundaliPdfManager(result).getPdfFile(storedName(pairId), false))) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Guna milan points: 12/36"));
            assertTrue(text.contains("Union recommended: no"));
        }
    }
}
