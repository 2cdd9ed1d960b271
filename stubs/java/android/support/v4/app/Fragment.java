// Stand-in for the Android support library, built on the framework.
// The support Fragment: the framework's Fragment, whose callbacks the project's fragments override.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
