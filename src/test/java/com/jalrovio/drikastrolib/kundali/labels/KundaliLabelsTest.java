/*
 * Checks that KundaliLabels turns kuta codes into tab titles. The first code gives "Varna Kuta"
 * and the code seven above it gives "Nadi Kuta", the same codes MatchEngineTest expects on the
 * first and eighth kuta rows.
 */
package com.jalrovio.drikastrolib.kundali.labels;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KundaliLabelsTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    @Test
    public void kutaTabTitlesFollowTheirCodes() {
        KundaliLabels labels = new KundaliLabels(RuntimeEnvironment.getApplication());
        assertEquals("Varna Kuta", labels.getKutaTabTitle(-2147483600));
        assertEquals("Nadi Kuta", labels.getKutaTabTitle(-2147483593));
    }
}
