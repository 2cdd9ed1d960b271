// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// ActivityCompat.
package android.support.v4.a;

import android.app.Activity;

public class a {
    /** finishAffinity. */
    public static void a(Activity activity) {
        activity.finishAffinity();
    }
}
