package com.torbetra.core.views.secondary.screen;

import android.support.v4.app.Fragment;

/**
 * A screen shown inside the main screen besides the list; back from it returns to the list.
 */
public abstract class SecondaryScreenFragment extends Fragment {
}
