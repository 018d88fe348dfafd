// Stand-in for the support library's FragmentActivity (shrunk name android.support.v4.a.i), on android.app.Activity.
package android.support.v4.a;

import android.app.Activity;

/**
 * An activity hosting {@link h} fragments through the framework fragment manager.
 */
public class i extends Activity {

    /** getSupportFragmentManager: wraps the framework one. */
    public m f() {
        return new m(getFragmentManager());
    }
}
