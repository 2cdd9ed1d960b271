package com.jalrovio.drikastrolib.kundali.views;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovio.horoscopematch.R;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }
}
