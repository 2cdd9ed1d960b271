package com.torbetra.core.main;

import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jalrovio.horoscopematch.R;

/**
 * Listener for the long-click event on the navigation menu header image view.
 */
final class LanguageMenuLongClickListener
        implements View.OnLongClickListener {
    final DpMainActivity2 mainActivity;

    /**
     * @param pagerActivity The activity that hosts the navigation menu.
     */
    LanguageMenuLongClickListener(DpMainActivity2 pagerActivity) {
        this.mainActivity = pagerActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Apply styling to the popup menu.
        int popupMenuStyle =
                mainActivity.themeHelper.getThemeColor(
                        R.attr.popupMenuStyle);
        // Wrapping the base context in the resolved popup style gives the language menu the
        // current theme's appearance.
        ContextThemeWrapper wrapper =
                new ContextThemeWrapper(
                        mainActivity.getBaseContext(),
                        popupMenuStyle);

        // Create a popup menu and anchor it to the longpress/right-click view.
        PopupMenu popup = new PopupMenu(wrapper, view);

        // Inflate the language shortcuts menu into the popup menu.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(
                R.menu.app_language_shortcuts,
                popup.getMenu());

        //    Set the listener for menu item click events.
        popup.setOnMenuItemClickListener(
                new LanguageMenuItemClickListener(this));

        popup.show();

        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

}
