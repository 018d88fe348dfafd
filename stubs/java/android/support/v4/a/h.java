// Stand-in for the support library's Fragment (shrunk name android.support.v4.a.h), on android.app.DialogFragment with its dialog turned off.
package android.support.v4.a;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose framework callbacks each run the short-named one once, so subclasses may
 * override either form. It sits on DialogFragment so that {@link g} can be both an h and a
 * framework dialog; plain fragments turn the dialog off in onCreate.
 */
public class h extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof g)) {
            setShowsDialog(false);
        }
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        f();
    }

    @Override
    public void onResume() {
        super.onResume();
        t();
    }

    @Override
    public void onPause() {
        super.onPause();
        u();
    }

    @Override
    public void onStop() {
        super.onStop();
        g();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, permissions, grantResults);
    }

    /** onAttach. */
    public void a(Context context) {
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView: builds the fragment's view, none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** onRequestPermissionsResult. */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** onStart. */
    public void f() {
    }

    /** onStop. */
    public void g() {
    }

    /** onResume. */
    public void t() {
    }

    /** onPause. */
    public void u() {
    }

    /** getString. */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getString with format arguments. */
    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** getContext. */
    public final Context k() {
        return getContext();
    }

    /** getActivity: the hosting activity. */
    public final i l() {
        return (i) getActivity();
    }

    /** getResources. */
    public final Resources m() {
        return getResources();
    }

    /** isHidden. */
    public final boolean r() {
        return isHidden();
    }
}
