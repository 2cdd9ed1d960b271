package com.jalrovio.drikastrolib.geo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalrovio.drikastrolib.util.text.TextFormatter;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

/**
 * Custom adapter that can be used to run search on the city list
 */
public final class CitySearchAdapter extends BaseAdapter implements Filterable {

  /**
   * Both lists start as the same object, so an unfiltered adapter shows the caller's list directly
   * and any change to it shows here.
   */
  public CitySearchAdapter(Context c, ArrayList<String> citiesList) {
    this.context = c;
    this.allCities = citiesList;
    this.visibleCities = citiesList;

  }

  @Override
  public final int getCount() {

    return this.visibleCities.size();
  }

  @Override
  public final Filter getFilter() {
    return new Filter() {

      @Override
      protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // An empty query publishes the allCities list itself, not a copy.
        visibleCities = (ArrayList<String>) filterResults.values;
        notifyDataSetChanged();

      }

      @Override
      protected final FilterResults performFiltering(CharSequence charSequence) {
        FilterResults result = new FilterResults();
        ArrayList<String> searchResults = new ArrayList<>();
        if (charSequence != null && charSequence.length() != 0) {
          //If filter is there
          for (int i = 0; i < allCities.size(); i++) {
            String cityEntry = allCities.get(i);
            // The shown text (the entry without its markup and trailing "|id") and the query are
            // both lowercased, so any letter case matches and the markup matches nothing.
            String cityText = cityEntry.substring(0, cityEntry.lastIndexOf('|')).replaceAll("<[^>]*>", " ");
            if (cityText.toLowerCase().contains(charSequence.toString().toLowerCase())) {
              searchResults.add(cityEntry);
            }
          }
          result.values = searchResults;
          result.count = searchResults.size();

        } else {
          //If there is no filter. Return all cities
          result.values = allCities;
          result.count = allCities.size();
        }

        return result;
      }
    };
  }

  @Override
  public final Object getItem(int i) {
    return visibleCities.get(i);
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
    //Set and apply formatting to location string
    //and then set text to list
    TextView textView = (TextView) view.findViewById(R.id.textview_search_city_string);
    // Each entry must hold at least one "|". Part 0 is the HTML display text and part 1 goes into
    // the tag; an entry without "|" throws ArrayIndexOutOfBoundsException here.
    String[] locationStringArray = visibleCities.get(i).split("\\|");
    textView.setText(TextFormatter.fromHtml(locationStringArray[0]));
    textView.setTag(locationStringArray[1]);
    return view;
  }

  private ArrayList<String> allCities;
  private ArrayList<String> visibleCities;
  private Context context;
}
