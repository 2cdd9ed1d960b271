// Stand-in for the Android support library (ProGuard name as the project calls it), built on the framework.
// Fragment, on android.app.Fragment: the ProGuard-named hooks are called from the framework callbacks.
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends android.app.Fragment {
    /** The arguments. */
    public Bundle p;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = getArguments();
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        t();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        v();
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onActivityCreated. */
    public void c(Bundle savedInstanceState) {
    }

    /** onResume. */
    public void t() {
    }

    /** onDestroy. */
    public void v() {
    }

    /** setArguments. */
    public final void e(Bundle arguments) {
        setArguments(arguments);
        p = arguments;
    }

    public final Context g() {
        return getContext();
    }

    public final Activity h() {
        return getActivity();
    }

    public final n j() {
        return new n(getChildFragmentManager());
    }

    public final View s() {
        return getView();
    }

    public final String b(int resId) {
        return getString(resId);
    }
}
