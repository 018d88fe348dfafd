// Stand-in for the support library's FragmentTransaction (shrunk name android.support.v4.a.r), on android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

/**
 * Hands each call on to a framework transaction. Animations are animator resources.
 */
public class r {

    private final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add into a container. */
    public r a(int containerViewId, h fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** replace. */
    public r b(int containerViewId, h fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** add without a container. */
    public r a(h fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    /** addToBackStack. */
    public r a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** setCustomAnimations. */
    public r a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    /** show. */
    public r c(h fragment) {
        transaction.show(fragment);
        return this;
    }

    /** hide. */
    public r b(h fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** commit. */
    public int b() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss. */
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
