/*
 * Backs a list of ayanamsha labels, keeping the full list in items and the shown subset in
 * filteredItems. AyanamshaFilter replaces filteredItems, and the count, items and row views all
 * follow it.
 */
package com.jalrovio.drikastrolib.kundali.views.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

public final class AyanamshaAdapter extends BaseAdapter {
    private Context context;

    ArrayList<String> items;
    /**
     * These are the rows currently shown. It starts as the same list object as items and is
     * replaced whole by the filter.
     */
    ArrayList<String> filteredItems;

    public AyanamshaAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
    }

    @Override
    public final int getCount() {
        return filteredItems.size();
    }

    @Override
    public final Object getItem(int i) {
        return filteredItems.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are positions in the filtered list, so they change whenever the filter does.
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;

        // A new row is inflated only when no recycled row is given; a recycled row just gets its
        // text reset.
        if (view == null) {
            view = inflater.inflate(R.layout.ayanamsha_listitems, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.text_ayanamsha_name);
        textView.setText(filteredItems.get(position));
        // The tag holds the row's position within filteredItems, not within items.
        textView.setTag(position);

        return view;
    }
}
