package com.jalrovio.horoscopematch;

import com.jalrovio.drikastrolib.database.kundali.MatchedKundaliDbHelper;
import com.jalrovio.drikastrolib.kundali.store.KundaliDatabase;
import com.jalrovio.drikastrolib.settings.AppSettings;
import com.jalrovio.drikastrolib.store.LocalDataStore;

import android.view.View;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Each test is a new install in a new process: Robolectric gives every test fresh preferences and
 * databases, and this rule drops the app's singletons that would still point at the last test's.
 */
public final class FreshInstall extends ExternalResource {

    @Override
    protected void before() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AppSettings.class, MatchedKundaliDbHelper.class,
                KundaliDatabase.class, LocalDataStore.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Taps a view as a user does: only one that is on screen. */
    public static void tap(View view) {
        org.junit.Assert.assertTrue("not on screen: " + view, view.isShown());
        view.performClick();
    }

    /** Lays a list out on a tall screen, so that its rows exist as children. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
