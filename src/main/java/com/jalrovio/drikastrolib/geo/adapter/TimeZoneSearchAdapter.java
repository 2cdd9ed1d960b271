/*
 * A searchable list adapter for time zone entries shaped "display text|more". Rows render the text
 * before the first '|' as HTML. The filter runs case-insensitive substring matches against the
 * full list and publishes the result as the new visible list, then notifies the list view. The
 * constructor keeps the caller's list itself for both fields, and an empty query points the
 * visible list back at that same list.
 */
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

public final class TimeZoneSearchAdapter extends BaseAdapter implements Filterable {

  private Context context;
  private ArrayList<String> allTimeZones;
  private ArrayList<String> visibleTimeZones;

  public TimeZoneSearchAdapter(Context c, ArrayList<String> mAllTimeZones) {
    this.context = c;
    this.allTimeZones = mAllTimeZones;
    this.visibleTimeZones = mAllTimeZones;
  }

  @Override
  public final int getCount() {
    // Follows the visible list, so the count shrinks and grows with each filter result.
    return this.visibleTimeZones.size();
  }

  @Override
  public final Object getItem(int i) {
    return visibleTimeZones.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return i;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (convertView == null) {
      convertView = new View(context);
      convertView = layoutInflater.inflate(R.layout.olson_time_zone_listitems, parent, false);
    }
    TextView mText = (TextView) convertView.findViewById(R.id.textview_timezone_search_string);
    // split takes a regex, hence the escaped pipe; index 0 is the text before the first '|', or
    // the whole entry if there is none.
    mText.setText(TextFormatter.fromHtml(visibleTimeZones.get(position).split("\\|")[0]));
    // The tag is the position in the filtered list, so the same zone carries a different tag after
    // a new query.
    mText.setTag(position);
    return convertView;
  }

  @Override
  public final Filter getFilter() {
    return new Filter() {
      @Override
      protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Filter publishes on the UI thread, so swapping the list and notifying here stays in step
        // with the list view.
        visibleTimeZones = (ArrayList<String>) filterResults.values;
        notifyDataSetChanged();
      }

      @Override
      protected final FilterResults performFiltering(CharSequence charSequence) {
        // Filter runs this on a worker thread; it only reads allTimeZones and builds a fresh list.
        FilterResults results = new FilterResults();
        ArrayList<String> mSearchResults = new ArrayList<>();

        // A null or empty query shows every zone again.
        if (charSequence != null && charSequence.length() != 0) {
          for (int i = 0; i < allTimeZones.size(); i++) {
            // The match covers the whole entry, including the text after '|', which is never
            // displayed.
            String timeZones = allTimeZones.get(i);
            // The zone string and the query are both lowercased, so any letter case matches.
            if (timeZones.toLowerCase().contains(charSequence.toString().toLowerCase())) {
              mSearchResults.add(timeZones);
            }
          }
          // A new list per query leaves allTimeZones untouched, so later queries always search the
          // full set.
          results.values = mSearchResults;
          results.count = mSearchResults.size();
        } else {
          results.values = allTimeZones;
          results.count = allTimeZones.size();
        }
        return results;
      }
    };
  }

}
