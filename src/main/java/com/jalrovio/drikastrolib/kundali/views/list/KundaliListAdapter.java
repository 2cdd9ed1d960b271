/*
 * Backs the list of saved kundalis with two lists: items, which is shown, and allItems, which the
 * filter searches. getView reuses or inflates a row, binds the data through bindView and wires
 * three actions. The delete icon opens a confirmation dialog whose confirm listener removes the
 * row from the database and from both lists. The edit icon opens the form activity with the row
 * id, and tapping the card returns the chosen kundali to the caller and finishes. The context must
 * be a DaKundaliListActivity, because the constructor casts it.
 */
package com.jalrovio.drikastrolib.kundali.views.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.views.DaKundaliListActivity;
import com.jalrovio.drikastrolib.kundali.views.form.DaKundaliFormActivity;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.util.ArrayList;

/**
 * Adapter for the list of saved kundalis.
 */

public final class KundaliListAdapter extends KundaliAdapter {
    /** The items currently shown. */
    public ArrayList<KundaliData> items;
    /**
     * Starts as the same list object as items; the filter reads only this one, and a delete
     * removes from both.
     */
    public ArrayList<KundaliData> allItems;  // All items, used by the filter
    /**
     * An activity instance using which this adapter is initialized.
     */
    DaKundaliListActivity activity;
    /**
     * The application settings object.
     */
    private AppSettings settings;
    /**
     * The ThemeDrawables object used to get the theme content drawables.
     */
    private ThemeDrawables themeDrawables;
    /**
     * Kundali list item row adapter constructor.
     * @param context           the context for the adapter
     * @param kundaliListItems  list of kundaliList items
     */
    public KundaliListAdapter(Context context, ArrayList<KundaliData> kundaliListItems) {
        // The super call stores the context that the cast below reads.
        super(context);
        this.items = kundaliListItems;
        // KundaliFilter publishes allItems itself for an empty query, so the two fields can become
        // one object again after a search is cleared.
        this.allItems = kundaliListItems;
        // Any other context type fails here with a ClassCastException.
        activity = (DaKundaliListActivity) this.context;
        settings = activity.getAppSettings();
        themeDrawables = activity.getThemeHelper();
    }

    @Override
    public int getCount() {
        // The count follows items, so it reflects the filtered list while a search is active.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated without being attached, since the
        // list view attaches it.
        if (convertView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = layoutInflater.inflate(
                     R.layout.kundali_list_item,
                     parent,
                     false
             );
        }
        // The inherited bindView fills the row's common fields before the row actions are set.
        bindView(convertView, items.get(position));
        //to display delete option
        ImageView kundaliDelete = (ImageView) convertView.findViewById(
                R.id.imageview_delete_kundali);
        // The delete and edit icons are tinted to the current theme's content colour.
        kundaliDelete.setImageDrawable(themeDrawables.getContentTintedDrawable(
                R.mipmap.icon_delete
        ));
        // Each listener captures the position from this getView call, and a recycled row gets new
        // listeners when it is bound again.
        kundaliDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // The Classic theme on Lollipop and above uses its own dialog style; every other
                // case uses the default style.
                if (AppSettings.getTheme().equalsIgnoreCase("Classic") && Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(
                            activity,
                            R.style.DaAlertDialogClassicStyle
                    );
                } else {
                    builder = new AlertDialog.Builder(
                            activity
                    );
                }
                // Yes deletes the row at this position through DeleteConfirmListener, and No only
                // dismisses the dialog.
                builder
                .setTitle(R.string.kundali_delete_dialog_title)
                .setMessage(R.string.kundali_delete_confirmation_message)
                .setPositiveButton(android.R.string.yes, new DeleteConfirmListener(
                        KundaliListAdapter.this, position
                ))
                .setNegativeButton(android.R.string.no, new CancelDialogListener(
                        KundaliListAdapter.this
                )).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
        //to display edit option
        ImageView kundaliEdit = (ImageView) convertView.findViewById(R.id.imageview_edit_kundali);
        kundaliEdit.setImageDrawable(themeDrawables.getContentTintedDrawable(R.mipmap.icon_edit_info));
        kundaliEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from items when the icon is clicked, so the position refers to
                // the list as currently shown, which may be filtered.
                KundaliData tempItem = items.get(position);
                Intent editIntent = new Intent(context, DaKundaliFormActivity.class);
                // The extra marks the form as opened for editing, and the row id tells it which
                // kundali to load.
                editIntent.putExtra("kDpKundaliFormContextKey", "kDpEditFormContextKey");
                editIntent.putExtra(
                        "kDpKundaliIdKey",
                        tempItem.rowId
                );
                // Request code 3 lets the list activity recognise this result in its
                // onActivityResult.
                activity.startActivityForResult(editIntent, 3);
            }
        });
        CardView cardView = (CardView) convertView.findViewById(R.id.card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultKundali = new Intent();
                KundaliData tempItem = items.get(position);
                // Without a gender filter only the row id is returned; with one, the whole
                // KundaliData object is put in the extra.
                if (!activity.genderFiltered) {
                    resultKundali.putExtra(
                            "kDpKundaliIdKey",
                            tempItem.rowId
                    );
                } else {
                    resultKundali.putExtra(
                            "kDpSerializedKundaliKey",
                            tempItem
                    );
                }
                // Returns RESULT_OK with the chosen kundali to the activity that opened the list,
                // then closes it.
                activity.setResult(Activity.RESULT_OK, resultKundali);
                activity.finish();
            }
        });
        return convertView;
    }
}
