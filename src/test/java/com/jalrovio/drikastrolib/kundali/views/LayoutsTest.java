/*
 * Robolectric tests that layouts hold the views, ids and view types other code looks up, and that
 * what they show fits. Each test runs under the FreshInstall rule. The first test inflates two
 * layouts on their own under the app theme. The second drives the home-location spinners of
 * DaCityAddActivity. The third follows a match from its confirmation screen into the result
 * activity, then opens a new kundali form. Geometry is read only after a layout pass or a
 * main-looper idle, because views report zero positions and sizes until they are laid out.
 */
package com.jalrovio.drikastrolib.kundali.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrovio.drikastrolib.geo.DaCityAddActivity;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.MainScreenTest;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchConfirmation;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchResultActivity;
import com.torbetra.core.views.activity.kundali_match.MatchResultTest;

import com.jalrovio.horoscopematch.FreshInstall;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts inflate with the views, ids and types that the code looks up in them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    @Test
    public void kundaliCardHoldsTheViewsTheAdaptersBind() {
        // Inflating through the app theme lets the theme attributes these layouts refer to resolve
        // as they would in an activity using this style.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DpAppTheme_Classic);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root the item's own layout params are not applied, so only its view tree,
        // ids and types are checked here.
        View item = inflater.inflate(R.layout.kundali_list_item, null);
        assertTrue(item instanceof RelativeLayout);
        assertTrue(item.findViewById(R.id.textview_kundali_name) instanceof TextView);
        assertTrue(item.findViewById(R.id.layout_geo_info_placeholder) instanceof LinearLayout);
        // The card is checked against the support-library CardView class, so swapping the layout
        // to another card type fails here.
        assertTrue(item.findViewById(R.id.card_view) instanceof android.support.v7.widget.CardView);

        View location = inflater.inflate(R.layout.kundali_location_details_layout, null);
        // The root view itself carries the id that other code uses to find the location block.
        assertTrue(location.getId() == R.id.layout_kundali_location_data);
        assertTrue(location.findViewById(R.id.textview_ayanamsha_value) instanceof TextView);

        // Each label stands apart from its value.
        FreshInstall.layOut(location);
        // For each label-value row, the value's left edge must lie strictly right of the label's
        // right edge. A label ending at x=140 and a value starting at x=140 touch and fail; a
        // value starting at 146 passes.
        for (int row : new int[]{R.id.linear_layout_latitude_longitude, R.id.linear_layout_olson_timezone, R.id.layout_ayanamsha}) {
            ViewGroup labelled = location.findViewById(row);
            assertTrue(labelled.getChildAt(1).getLeft() > labelled.getChildAt(0).getRight());
        }
    }

    @Test
    public void homeLocationSpinnersShowTheirWidestValuesWhole() {
        MainScreenTest.returningUser();
        DaCityAddActivity home = Robolectric.buildActivity(DaCityAddActivity.class).setup().get();
        for (int id : new int[]{R.id.lat_degs, R.id.lat_mins, R.id.lat_secs, R.id.lat_sign,
                R.id.long_degs, R.id.long_mins, R.id.long_secs, R.id.long_sign}) {
            Spinner spinner = home.findViewById(id);
            // Selecting position count-1, the last valid one, puts each spinner on the value the
            // test treats as widest.
            spinner.setSelection(spinner.getAdapter().getCount() - 1);
        }
        // Spinner selection changes reach the selected view through the main looper, so the looper
        // is idled before any width is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The time-zone spinner is measured too, with whatever selection it opened with.
        for (int id : new int[]{R.id.lat_degs, R.id.lat_mins, R.id.lat_secs, R.id.lat_sign,
                R.id.long_degs, R.id.long_mins, R.id.long_secs, R.id.long_sign, R.id.tzolson_val_left}) {
            TextView shown = (TextView) ((Spinner) home.findViewById(id)).getSelectedView();
            // Room is the width left after padding and compound drawables on both sides. For
            // example, width 120 with 10 on each side leaves 100, so text measuring 96 passes and
            // text measuring 104 fails.
            float room = shown.getWidth() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight();
            // The message names the text and its room, so a failure shows which value was clipped.
            assertTrue(shown.getText() + " in " + room, shown.getPaint().measureText(shown.getText().toString()) <= room);
        }
    }

    /** No line of the text ends inside a word. */
    private static void assertWholeWords(TextView view) {
        CharSequence text = view.getText();
        for (int line = 0; line < view.getLineCount() - 1; line++) {
            assertTrue(text + " breaks mid-word", Character.isWhitespace(text.charAt(view.getLayout().getLineEnd(line) - 1)));
        }
    }

    /**
     * Window coordinates put views under different parents, such as a heading and a row cell, on
     * one x axis.
     */
    private static int leftInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void narrowScreensKeepWordsWholeAndControlsSayWhatTheyDo() {
        DpKundaliMatchConfirmation confirmation = MatchResultTest.confirmation("Karan Malhotra", "Sneha Kapoor");
        FreshInstall.tap(confirmation.findViewById(R.id.layout_submit_button_container));
        // Robolectric only records the started intent, so the result activity is built from it by
        // hand.
        Intent resultIntent = shadowOf(confirmation).getNextStartedActivity();
        DpKundaliMatchResultActivity result = Robolectric.buildActivity(DpKundaliMatchResultActivity.class, resultIntent).setup().get();
        // Idling runs the result screen's posted work before the names are measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertWholeWords(result.findViewById(R.id.textview_name_person_one));
        assertWholeWords(result.findViewById(R.id.textview_name_person_two));

        // The headings read whole and the rows' cells line up under them.
        MatchResultTest.tab(result, "Ashta Kuta");
        ViewGroup rows = result.findViewById(R.id.layout_ashta_kuta_data_rows);
        int[] headings = {R.string.label_guna, R.string.label_max_points, R.string.label_obtained_points, R.string.label_area_of_life};
        for (int column = 0; column < headings.length; column++) {
            String title = result.getString(headings[column]);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the title, ignoring case. The
            // exact heading is picked out below with contentEquals, and get() fails the test when
            // no view equals it.
            result.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            TextView heading = (TextView) found.stream().filter(view -> title.contentEquals(((TextView) view).getText())).findFirst().get();
            assertWholeWords(heading);
            // Only the last eight children of the rows container are checked; with ten children
            // that is rows 2 to 9. Each cell in the column must read whole and start at its
            // heading's x.
            for (int row = rows.getChildCount() - 8; row < rows.getChildCount(); row++) {
                TextView cell = (TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
                assertWholeWords(cell);
                assertEquals(title, leftInWindow(heading), leftInWindow(cell));
            }
        }

        // Each of the form's controls shows its own word.
        Intent newKundali = new Intent(RuntimeEnvironment.getApplication(), DaKundaliFormActivity.class)
                .putExtra("kDpKundaliFormContextKey", "kDpNewFormContextKey");
        DaKundaliFormActivity form = Robolectric.buildActivity(DaKundaliFormActivity.class, newKundali).setup().get();
        ViewGroup reset = form.findViewById(R.id.layout_reset_icon);
        // getCreatedFromResId reports which drawable resource an ImageView was set from, so each
        // icon is checked by resource id.
        assertEquals(R.mipmap.icon_clear_form, shadowOf(((ImageView) reset.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_show_advance_option,
                shadowOf(((ImageView) form.findViewById(R.id.image_show_advance_option)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_hide_advance_option,
                shadowOf(((ImageView) form.findViewById(R.id.image_hide_advance_option)).getDrawable()).getCreatedFromResId());
    }
}
