/*
 * Shows language and theme choices from a preference XML resource and keeps them in step with
 * AppSettings. On creation each list gets its stored value and a readable summary; while resumed,
 * the fragment listens for changes, saves a new language or theme through AppSettings and
 * relaunches the settings activity.
 */
package com.jalrovio.drikastrolib.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.jalrovio.horoscopematch.R;

/**
 * A fragment to show various preferences from preference.xml file.
 */
@SuppressWarnings("deprecation")
public final class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private AppSettings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dp_preference);

        // Must run before the getters below, since language and theme are only loaded when the
        // instance is first built; until then they are null and the name lookups would throw.
        settings = AppSettings.getInstance(getActivity());

        getPreferenceScreen().getSharedPreferences();
        ListPreference languagePreference = (ListPreference) findPreference(getResources().getString(R.string
                .key_sp_app_language));
        languagePreference.setValue(settings.getLanguage());
        // getLanguageName returns null for a code outside its list, leaving the summary empty.
        languagePreference.setSummary(settings.getLanguageName(getActivity()));

        ListPreference themePreferences = (ListPreference) findPreference(getResources().getString(R.string
                .key_sp_app_theme));
        themePreferences.setValue(settings.getTheme());
        themePreferences.setSummary(settings.getThemeName(getActivity()));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume so no change callbacks arrive while the
        // fragment is paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = findPreference(key);

        // Also false when findPreference finds nothing for the key, so unrelated keys are ignored.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;

            String languageKey = getResources().getString(R.string.key_sp_app_language);
            String themeKey = getResources().getString(R.string.key_sp_app_theme);

            if (key.equalsIgnoreCase(languageKey)) {
                settings.setLanguage(listPreference.getValue());
                preference.setSummary(settings.getLanguageName(getActivity()));
                Toast.makeText(getActivity(), settings.getLanguageName(getActivity()), Toast.LENGTH_SHORT)
                        .show();

                // A new settings activity replaces this one so the whole screen is built again
                // after the language change.
                Intent settingsIntent = new Intent(getActivity(), DaSettingsActivity.class);
                startActivity(settingsIntent);
                getActivity().finish();
            } else if (key.equalsIgnoreCase(themeKey)) {
                settings.setTheme(listPreference.getValue());
                preference.setSummary(settings.getThemeName(getActivity()));

                // Same relaunch after a theme change.
                Intent settingsIntent = new Intent(getActivity(), DaSettingsActivity.class);
                startActivity(settingsIntent);
                getActivity().finish();
            }
        }
    }
}
