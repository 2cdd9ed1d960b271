// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// The support Fragment under its real name: the same class as android.support.v4.a.i.
package android.support.v4.app;

public class Fragment extends android.support.v4.a.i {
}
