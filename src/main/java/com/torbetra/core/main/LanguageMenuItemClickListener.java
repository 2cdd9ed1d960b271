package com.torbetra.core.main;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.store.LocalDataStore;
import com.jalrovio.horoscopematch.R;

/**
 * Listener for the click events of the language menu items.
 */
final class LanguageMenuItemClickListener
        implements PopupMenu.OnMenuItemClickListener {
    final LanguageMenuLongClickListener longClickListener;

    /**
     * @param menuClickListener Reference to outer LongClickListener instance.
     */
    LanguageMenuItemClickListener(
            LanguageMenuLongClickListener menuClickListener) {
        this.longClickListener = menuClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The language code for the menu item.
        String targetLanguage = "";

        switch (item.getItemId()) {
            // Change the app language to English.
            case R.id.action_language_english :
                targetLanguage = "en";
                break;
            // Change the app language to Hindi.
            case R.id.action_language_hindi :
                targetLanguage = "hi";
                break;
            // Change the app language to Gujarati.
            case R.id.action_language_gujarati :
                targetLanguage = "gu";
                break;
            // Change the app language to Marathi.
            case R.id.action_language_marathi :
                targetLanguage = "mr";
                break;
            // Change the app language to Tamil.
            case R.id.action_language_tamil :
                targetLanguage = "ta";
                break;
            // Change the app language to Malayalam.
            case R.id.action_language_malayalam :
                targetLanguage = "ml";
                break;
            // Change the app language to Telugu.
            case R.id.action_language_telugu :
                targetLanguage = "te";
                break;
            // Change the app language to Kannada.
            case R.id.action_language_kannada :
                targetLanguage = "kn";
                break;
            // Change the app language to Bengali.
            case R.id.action_language_bengali :
                targetLanguage = "bn";
                break;
            // Change the app language to Oriya.
            case R.id.action_language_oriya :
                targetLanguage = "or";
                break;
            default:
                break;
        }

        // If a valid target language has been selected and it is different
        // from the currently selected application language, then switch
        // languages.
        if (!targetLanguage.equals("")
                && !targetLanguage.equalsIgnoreCase(
                        longClickListener.mainActivity.languageCode)) {
            // Apply the changes to the language.
            AppSettings.setLanguage(targetLanguage);

            // Apply the active language setting.
            AppSettings.applyLocale(
                    longClickListener.mainActivity.getBaseContext());

            // Only a DpMainActivity is restarted; for any other host the language is saved and
            // applied, but the method returns false and the screen is not rebuilt.
            if (longClickListener.mainActivity instanceof DpMainActivity) {
                final DpMainActivity activity =
                        (DpMainActivity) longClickListener.mainActivity;

                // Clear the local data store before restarting.
                LocalDataStore.clear(longClickListener.mainActivity.getBaseContext());

                // Restart the activity.
                activity.restartActivity();
                return true;
            }
        }
        return false;
    }
}
