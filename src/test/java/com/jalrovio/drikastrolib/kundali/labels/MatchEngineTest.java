package com.jalrovio.drikastrolib.kundali.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrovio.drikastrolib.jni.Gender;
import com.jalrovio.drikastrolib.kundali.model.KundaliData;

import com.jalrovio.horoscopematch.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Kundali matching through KundaliLabels, DaNativeInterface and the native engine. */
@RunWith(RobolectricTestRunner.class)
public class MatchEngineTest {

    @Rule
    public final FreshInstall freshInstall = new FreshInstall();

    public static KundaliData person(String name, Gender gender, String dateTime, String geo) {
        KundaliData kundali = new KundaliData();
        kundali.setName(name);
        kundali.gender = gender;
        kundali.setDateTime(dateTime);
        kundali.setGeoData(geo);
        return kundali;
    }

    /**
     * Pipe-separated place data in the form that setGeoData takes, ending with a trailing pipe.
     */
    public static final String DELHI = "1261481|28.63576|77.22445|216.00|Asia/Kolkata|5.50|New Delhi|Delhi|India|";
    public static final String MUMBAI = "1275339|19.07283|72.88261|14.00|Asia/Kolkata|5.50|Mumbai|Maharashtra|India|";

    private final KundaliLabels labels = new KundaliLabels(RuntimeEnvironment.getApplication());

    private List<String> match(KundaliData one, KundaliData two) {
        return labels.matchKundalis(one, two);
    }

    private static int code(String text) {
        // The text is parsed as a long and then narrowed to int, so text beyond the int range
        // wraps into the int range; for example, 0xFFFFFFFF parses to 4294967295 and becomes -1.
        return (int) (long) Long.decode(text);
    }

    /** Checks the lines against the rules and returns the total. */
    private int checkRules(List<String> lines) {
        assertEquals(11, lines.size());
        double sum = 0;
        double[] points = new double[8];
        for (int row = 0; row < 8; row++) {
            // Each row's fields are split on "-": part 0 is the kuta code, which rises by one per
            // row, and part 3 is that kuta's points.
            String[] parts = lines.get(3 + row).split("-");
            assertEquals(-2147483600 + row, code(parts[0]));
            points[row] = Double.parseDouble(parts[3]);
            sum += points[row];
        }
        String[] summary = lines.get(1).split("-");
        int total = Integer.parseInt(summary[0]);
        // Points may be fractional while the total is a whole number, so the total may differ from
        // the sum by up to 0.5; a sum of 26.5 accepts a total of 26 or 27.
        assertTrue(Math.abs(total - sum) <= 0.5);
        assertNotNull(labels.getUnionLabel(code(summary[1])));
        // Zero points on the eighth or seventh row, or a total below 18, mean "Not recommended".
        // Otherwise a total of 33 or more is "Excellent match", 25 to 32 is "Very good match", and
        // 18 to 24 is "Normal match".
        boolean notRecommended = points[7] == 0 || points[6] == 0 || total < 18;
        assertEquals(notRecommended ? "Not recommended" : total >= 33 ? "Excellent match"
                : total >= 25 ? "Very good match" : "Normal match", labels.getUnionLabel(code(summary[1])));
        assertEquals(notRecommended ? "0" : "1", lines.get(0).split("\\|")[0]);
        return total;
    }

    @Test
    public void pairGivesEightKutasThatAddUpToTheVerdict() {
        KundaliData boy = person("Ravi", Gender.kMale, "1990-08-15 10:30:00", DELHI);
        KundaliData girl = person("Sita", Gender.kFemale, "1992-03-21 18:45:00", MUMBAI);
        List<String> lines = match(boy, girl);
        checkRules(lines);
        assertTrue(lines.get(0).endsWith("|Ravi-1|Sita-2"));
        checkRules(match(girl, boy));

        // Twelve hours later the Moon has moved about six degrees: another nakshatra.
        List<String> later = match(boy, person("Sita", Gender.kFemale, "1992-03-22 08:45:00", MUMBAI));
        // Only the eight kuta rows are compared, so the flag and summary lines may still match.
        assertNotEquals(lines.subList(3, 11), later.subList(3, 11));
    }

    @Test
    public void sameNakshatraIsNadiDosha() {
        KundaliData one = person("A", Gender.kMale, "1990-08-15 10:30:00", DELHI);
        KundaliData two = person("B", Gender.kFemale, "1990-08-15 10:30:00", DELHI);
        List<String> lines = match(one, two);
        checkRules(lines);
        String[] summary = lines.get(1).split("-");
        assertEquals("Nadi dosha", labels.getUnionLabel(code(summary[2])));
        assertTrue(lines.get(10).endsWith("-0"));
    }
}
