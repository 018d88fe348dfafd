// Stand-in for the support library's FragmentManager (shrunk name android.support.v4.a.m), on android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

/**
 * Hands each call on to the framework fragment manager.
 */
public class m {

    final FragmentManager manager;

    m(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public r a() {
        return new r(manager.beginTransaction());
    }

    /** findFragmentById, including fragments inflated from layout tags; null when none. */
    public h a(int id) {
        return (h) manager.findFragmentById(id);
    }

    /** popBackStack. */
    public void b() {
        manager.popBackStack();
    }
}
