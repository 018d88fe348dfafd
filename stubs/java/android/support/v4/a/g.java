// Stand-in for the support library's DialogFragment (shrunk name android.support.v4.a.g), on android.app.DialogFragment.
package android.support.v4.a;

import android.app.Dialog;

/**
 * A fragment shown as a framework dialog. Its callbacks are those of {@link h}; onDismiss is the
 * framework's.
 */
public class g extends h {

    /** setStyle. */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    /** dismiss. */
    public void b() {
        dismiss();
    }

    /** getDialog. */
    public Dialog c() {
        return getDialog();
    }

    /** show: adds this dialog to the manager under the tag. */
    public void a(m manager, String tag) {
        show(manager.manager, tag);
    }

    /** Same as {@link #a(m, String)}, which does the work, so an override of either runs once. */
    public void show(m manager, String tag) {
        a(manager, tag);
    }
}
