package com.jalrovio.drikastrolib.kundali.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrovio.drikastrolib.geo.DaCityAddActivity;
import com.jalrovio.horoscopematch.R;
import com.torbetra.core.main.MainScreenTest;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Layouts inflate with the views, ids and types that the code looks up in them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    @Test
    public void kundaliCardHoldsTheViewsTheAdaptersBind() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DpAppTheme_Classic);
        LayoutInflater inflater = LayoutInflater.from(context);
        View item = inflater.inflate(R.layout.kundali_list_item, null);
        assertTrue(item instanceof RelativeLayout);
        assertTrue(item.findViewById(R.id.textview_kundali_name) instanceof TextView);
        assertTrue(item.findViewById(R.id.layout_geo_info_placeholder) instanceof LinearLayout);
        assertTrue(item.findViewById(R.id.card_view) instanceof android.support.v7.widget.CardView);

        View location = inflater.inflate(R.layout.kundali_location_details_layout, null);
        assertTrue(location.getId() == R.id.layout_kundali_location_data);
        assertTrue(location.findViewById(R.id.textview_ayanamsha_value) instanceof TextView);

        // Each label stands apart from its value.
        FreshInstall.layOut(location);
        for (int row : new int[]{R.id.linear_layout_latitude_longitude, R.id.linear_layout_olson_timezone, R.id.layout_ayanamsha}) {
            ViewGroup labelled = location.findViewById(row);
            assertTrue(labelled.getChildAt(1).getLeft() > labelled.getChildAt(0).getRight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeLocationSpinnersShowTheirWidestValuesWhole() {
        MainScreenTest.returningUser();
        DaCityAddActivity home = Robolectric.buildActivity(DaCityAddActivity.class).setup().get();
        for (int id : new int[]{R.id.lat_degs, R.id.lat_mins, R.id.lat_secs, R.id.lat_sign,
                R.id.long_degs, R.id.long_mins, R.id.long_secs, R.id.long_sign}) {
            Spinner spinner = home.findViewById(id);
            spinner.setSelection(spinner.getAdapter().getCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.lat_degs, R.id.lat_mins, R.id.lat_secs, R.id.lat_sign,
                R.id.long_degs, R.id.long_mins, R.id.long_secs, R.id.long_sign}) {
            TextView shown = (TextView) ((Spinner) home.findViewById(id)).getSelectedView();
            float room = shown.getWidth() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight();
            assertTrue(shown.getText() + " in " + room, shown.getPaint().measureText(shown.getText().toString()) <= room);
        }
    }
}
