/*
 * Backs the list of saved kundali match pairs. Each row shows both names, a result icon, the score
 * in native digits and the two person cards, plus delete, edit and pdf download controls, and a
 * tap on the card opens the result screen. The adapter keeps two list references: items holds what
 * is shown and allItems holds the unfiltered set. Both start as the same list, and KundaliFilter
 * later replaces items with filtered results. Deleting a pair removes its database row, its entry
 * in items and any stored pdf, then asks the host fragment to update its search visibility. The
 * edit and open actions build intents and pass them to the host fragment's launch method.
 */
package com.torbetra.core.views.matchresult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchConfirmation;
import com.torbetra.core.views.activity.kundali_match.DpKundaliMatchResultActivity;
import com.torbetra.core.views.kundali.match.KundaliMatchListFragment;
import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.database.kundali.match.MatchUtils;
import com.jalrovio.drikastrolib.kundali.labels.KundaliLabels;
import com.jalrovio.drikastrolib.c.c.KundaliPdfManager;
import com.jalrovio.drikastrolib.data.state.KundaliFormState;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;
import com.jalrovio.drikastrolib.kundali.model.MatchedKundali;
import com.jalrovio.drikastrolib.kundali.views.list.KundaliAdapter;
import com.jalrovio.drikastrolib.numerals.NumeralHelper;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.util.device.PdfSupportChecker;
import com.jalrovio.drikastrolib.util.text.TextFormatter;
import com.jalrovio.drikastrolib.drawables.ThemeDrawables;
import com.jalrovio.horoscopematch.R;

import java.io.File;
import java.util.ArrayList;

/** Adapter class for kundali match list. */
public final class KundaliMatchAdapter extends KundaliAdapter {

    /** Holds the host activity for the callback of delete dialog.*/
    private Activity activity;
    /** Instance of AppSettings.*/
    private AppSettings settings;
    /** List of items to display in ListView. */
    public ArrayList<MatchedKundali> items;
    /** Complete list of items to display in ListView. */
    public ArrayList<MatchedKundali> allItems;
    /** Instance of theme drawable.*/
    private ThemeDrawables iconProvider;
    /** Instance of parent fragment of the adapter. */
    KundaliMatchListFragment host;
    /** Instance of MatchCalculator. */
    private KundaliLabels gunaCalculator;
    /** Instance of PdfManager. */
    KundaliPdfManager pdfManager;
    /** Flag, which tells whether pdf creation is supported or not. */
    private boolean hasPdfSupport;

    /**
     * Initializes the adapter with items list and the host activity for delete
     * dialog call back.
     * @param fragment host fragment for the adapter.
     * @param _items list of kundali items to display in list.
     */
    public KundaliMatchAdapter(
        final KundaliMatchListFragment fragment,
        final ArrayList<MatchedKundali> _items
    ) {
        // The base adapter takes the fragment's context, and the inherited context field is what
        // later code uses for inflating views, reading strings and opening the database.
        super(fragment.getContext());
        activity = fragment.getHostActivity();
        settings = fragment.getSettings();
        iconProvider = fragment.getThemeDrawables();
        // items and allItems start as the same list object, so until a filter publishes a new
        // list, removing an entry from items also removes it from allItems.
        items = _items;
        allItems = _items;
        host = fragment;
        // The KundaliLabels instance is used later only to compute a fresh match result for pairs
        // whose isMatched flag is false.
        gunaCalculator = new KundaliLabels(context);
        pdfManager = new KundaliPdfManager(activity);
        // Pdf support is checked once here, and the flag is read by the download button visibility
        // check in getView.
        hasPdfSupport = PdfSupportChecker.isSupported(context);
    }

    /**
     * Returns number of items in the list.
     * @return list size.
     */
    @Override
    public int getCount() {
        // The count follows items, the list currently shown after any filtering, not allItems.
        return items.size();
    }

    /**
     * Generate kundali composition view.
     *
     * @param position     position of the item in the list.
     * @param convertView  view to be converted.
     * @param parent       parent of the currently viewing view.
     *
     * @return list item to display.
     */
    @Override
    public View getView(final int position, View convertView,
        final ViewGroup parent) {
        // Rows are recycled: a new card is inflated only when no convertView is offered, and every
        // view below is set again on each call so a reused card shows no data from its previous
        // pair.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.
                inflate(
                    R.layout.kundali_match_list_card_item,
                    parent, false
                );
        }
        // position indexes items, so it refers to the currently shown, possibly filtered, list.
        final MatchedKundali matchedKundali = items.get(position);
        KundaliData firstPersonKundaliData = matchedKundali.getFirstKundali();
        KundaliData secondPersonKundaliData = matchedKundali.getSecondKundali();
        String firstName = firstPersonKundaliData.name;
        String secondName = secondPersonKundaliData.name;
        // Each name is passed through ThemeDrawables.toBold and the two are joined with the
        // localized "and" string; TextFormatter.format then turns the combined string into the
        // text that is set on the title.
        String titleName = ThemeDrawables.toBold(firstName) + " "
            + context.getString(R.string.string_and) + " "
            + ThemeDrawables.toBold(secondName);
        TextView textView = (TextView) convertView.
            findViewById(R.id.textview_km_list_card_title);
        textView.setText(TextFormatter.format(titleName));
        // The icon depends only on whether maxScore equals 1. The confirmation screen stores there
        // the leading number of the first result string, so any other value, including 0 or 18,
        // shows the bad alliance icon.
        int resultIconId = (1 == matchedKundali.maxScore)
            ? R.mipmap.icon_hm_very_good_alliance_match_result
            : R.mipmap.icon_hm_bad_alliance_match_result;
        ImageView resultIcon = (ImageView) convertView.
                findViewById(R.id.imageview_kundali_result_icon);
        resultIcon.setImageResource(resultIconId);
        // matchScore is turned into a decimal string first and then passed to
        // NumeralHelper.toNativeDigits, and the result is shown after the localized title and " -
        // ".
        String points = NumeralHelper.toNativeDigits(
            Integer.toString(matchedKundali.matchScore)
        );
        String totalPoints = context.getString(R.string.total_guna_milan_title)
            + " - " + points;
        textView = (TextView) convertView.findViewById(
                R.id.textview_km_card_total_points
        );
        textView.setText(totalPoints);
        LinearLayout personDetailLayout = (LinearLayout) convertView.
            findViewById(R.id.layout_first_person_details);
        LinearLayout secondPersonDetailLayout = (LinearLayout) convertView.
            findViewById(R.id.layout_second_person_details);
        // Both kundalis get their enabled flag from the pair's isMatched before binding, so the
        // two person cards are always rendered in the same state.
        firstPersonKundaliData.enabled = matchedKundali.isMatched;
        bindView(personDetailLayout, firstPersonKundaliData);
        secondPersonKundaliData.enabled = matchedKundali.isMatched;
        bindView(secondPersonDetailLayout, secondPersonKundaliData);

        ImageView removeKundalis = (ImageView) convertView.
            findViewById(R.id.imageview_delete_kundali);
        removeKundalis.setImageDrawable(
            iconProvider.getContentTintedDrawable(R.mipmap.icon_delete));
        // A new dialog is built on every click. The Classic theme gets its own dialog style only
        // on Lollipop and newer; every other case uses the default builder.
        removeKundalis.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AlertDialog.Builder builder;
                if (AppSettings.getTheme().
                    equalsIgnoreCase("Classic")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.
                        Builder(activity, R.style.DaAlertDialogClassicStyle);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                // Displaying alert dialog for delete operation.
                builder.setTitle(R.string.kundali_match_delete_dialog_title)
                    .setMessage(R.string.
                    kundali_match_delete_confirmation_message)
                    .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                        public void onClick(
                            final DialogInterface dialog,
                            final int which) {
                            // The item is read again by position inside the callback, so it is
                            // whatever pair sits at that index in items when the user confirms.
                            MatchedKundali matchedKundaliData = items.
                                get(position);
                            long currentKundaliPairId = matchedKundaliData.
                                rowId;
                            // The pair is deleted from the matched_kundali table by its _id, with
                            // the rowId passed as a string argument to the where clause.
                            MatchedKundaliDbHelper.getInstance(context).
                                getWritableDatabase().
                                delete(
                                    "matched_kundali",
                                    "_id = ?",
                                    new String[] {
                                        Long.toString(
                                            currentKundaliPairId) }
                                );
                            // The entry is removed from items before notifyDataSetChanged so
                            // getCount and getView see the shorter list, and from allItems so a
                            // search cleared later doesn't bring it back; the host fragment is
                            // told to update its search visibility in between.
                            items.remove(position);
                            allItems.remove(matchedKundaliData);
                            host.updateSearchVisibility();
                            notifyDataSetChanged();
                            // Remove kundali pdf if present in file system.
                            String pdfFileName = matchedKundaliData.label;
                            // The pdf for this pair is looked up by its label with false as the
                            // second argument, and it is deleted only if that file exists on disk.
                            File pdfFile = pdfManager.getPdfFile(
                                pdfFileName, false);
                            if (pdfFile.exists()) {
                                pdfFile.delete();
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(android.R.string.no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                            final DialogInterface dialog,
                            final int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });

        ImageView editMatchedKundali = (ImageView) convertView.
            findViewById(R.id.imageview_edit_kundali);
        // The edit button appears only for pairs whose isMatched flag is false. For matched pairs
        // it is made INVISIBLE, which keeps its space in the row layout.
        if (!matchedKundali.isMatched) {
            editMatchedKundali.setVisibility(View.VISIBLE);
            editMatchedKundali.setImageDrawable(
                iconProvider.getContentTintedDrawable(R.mipmap.icon_edit_info));
            editMatchedKundali.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MatchedKundali matchedKundali =
                          items.get(position);
                    // The confirmation screen receives the edit-match context key, both kundalis
                    // wrapped in form states with person indices 1 and 2, and the pair's rowId.
                    // Because a rowId is present, that screen rewrites this row instead of saving
                    // a new pair.
                    Intent intent =
                        new Intent(context, DpKundaliMatchConfirmation.class);
                    intent.putExtra("kDpKundaliFormContextKey",
                        "kDpEditMatchFormContextKey");
                    KundaliFormState kundaliFormData1 = new KundaliFormState();
                    kundaliFormData1.kundali =
                          matchedKundali.getFirstKundali();
                    kundaliFormData1.personIndex = 1;
                    KundaliFormState kundaliFormData2 = new KundaliFormState();
                    kundaliFormData2.kundali =
                          matchedKundali.getSecondKundali();
                    kundaliFormData2.personIndex = 2;
                    intent.putExtra("kDpFirstKundaliFormDataKey",
                        kundaliFormData1);
                    intent.putExtra("kDpSecondKundaliFormDataKey",
                        kundaliFormData2);
                    intent.putExtra("kDpKundaliPairIdKey",
                        matchedKundali.rowId);
                    // The intent is launched through the host fragment rather than through the
                    // context.
                    host.launch(intent);

                }
            });
        } else {
            editMatchedKundali.setVisibility(View.INVISIBLE);
        }

        String pdfName = matchedKundali.label;
        boolean isMatched = matchedKundali.isMatched;
        final ImageView downloadPdf = (ImageView) convertView.
            findViewById(R.id.imageview_download_pdf);
        // The button is hidden when the label is null and pdfs are unsupported, or when the pdf
        // manager reports no pdf for this label and isMatched value. Otherwise it is shown, and
        // clicking it downloads by the pair's rowId.
        if (null == pdfName && !hasPdfSupport) {
            downloadPdf.setVisibility(View.GONE);
        } else if (!pdfManager.isPdfAvailable(pdfName, isMatched)) {
            downloadPdf.setVisibility(View.GONE);
        } else {
            downloadPdf.setVisibility(View.VISIBLE);
            downloadPdf.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pdfManager.downloadPdf(matchedKundali.rowId);
                    }
                }
            );
        }
        // Tapping the card opens the result screen with a flat list of result strings and the pair
        // id.
        CardView cardView = (CardView) convertView.findViewById(R.id.card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchedKundali matchedKundali =
                    items.get(position);
                KundaliData firstPersonKundaliData1 =
                    matchedKundali.getFirstKundali();
                KundaliData secondPersonKundaliData1 =
                    matchedKundali.getSecondKundali();
                Intent intent =
                    new Intent(context, DpKundaliMatchResultActivity.class);
                ArrayList<String> resultData;
                // Matched pairs reuse the stored result read by label: the guna, dosha and local
                // message lists are appended in that order into the first list, which becomes the
                // result. Unmatched pairs have their result computed again from both kundalis.
                if (matchedKundali.isMatched) {
                    ArrayList<ArrayList<String>> storedResult =
                        MatchUtils.readSerializedList(
                            matchedKundali.label, context);
                    ArrayList<String> gunaArrayStrings = storedResult.get(0);
                    ArrayList<String> doshaArrayStrings = storedResult.get(1);
                    gunaArrayStrings.addAll(doshaArrayStrings);
                    ArrayList<String> localMessages = storedResult.get(2);
                    gunaArrayStrings.addAll(localMessages);
                    resultData = gunaArrayStrings;
                } else {
                    resultData = gunaCalculator.
                        matchKundalis(
                            firstPersonKundaliData1,
                            secondPersonKundaliData1);
                }
                intent.putExtra(
                    "kDpMatchedKundaliDataKey",
                    resultData
                );
                intent.putExtra(
                    "kDpKundaliPairIdKey",
                    matchedKundali.rowId
                );
                host.launch(intent);
            }
        });
        return convertView;
    }

}
