/*
 * A list adapter over a map from row position to a list of strings. Each row renders element 1 as
 * the city, then on a smaller second line the state (element 2, skipped when empty) and the
 * country (element 3), all parsed as HTML.
 */
package com.jalrovio.drikastrolib.geo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovio.drikastrolib.util.text.TextFormatter;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Custom adapter that lists cities together with their state and country
 */
public final class CityInfoAdapter extends BaseAdapter {

  public CityInfoAdapter(Context c, Map<Integer,ArrayList<String>> citiesMap) {
    this.context = c;
    this.cityMap = citiesMap;
  }

  @Override
  public final int getCount() {
    // Rows exist only when key 0 is present; the count is then the map size.
    if (cityMap.get(0) != null) {
      return (this.cityMap.size());
    }
    return 0;
  }

  @Override
  public final Object getItem(int i) {
    // Returns the whole string list stored under that position.
    return cityMap.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    LayoutInflater serviceMan =
        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    //Checking if view already initialized
    if (view == null) {
      view = serviceMan.inflate(R.layout.city_search_listitems, viewGroup, false);
    }
    // A row with no entry keeps the inflated or recycled view as it is.
    if (cityMap.get(i) != null) {
      TextView textView = (TextView) view.findViewById(R.id.textview_search_city_string);
      String cityName = cityMap.get(i).get(1);
      String stateName = cityMap.get(i).get(2);
      String countryName = cityMap.get(i).get(3);
      // E.g. city "Alpha", state "", country "Beta" gives "Alpha<br /><small>Beta</small>"; with
      // state "Gamma" it gives "Alpha<br /><small>Gamma, Beta</small>".
      String newString = cityName + "<br />";
      newString = newString + "<small>";
      if (!stateName.isEmpty()) {
        newString = newString + stateName + ", ";
      }
      newString = newString + countryName + "</small>";
      textView.setText(TextFormatter.fromHtml(newString));
      // The tag is the row position, which is also the map key.
      textView.setTag(i);
    }
    return view;
  }

  private Map<Integer,ArrayList<String>> cityMap;
  private Context context;
}
