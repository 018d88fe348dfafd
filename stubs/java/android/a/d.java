// Stand-in for the data binding library's ObservableArrayList (shrunk name android.a.d), on java.util.ArrayList.
package android.a;

import java.util.ArrayList;

/**
 * A list of ids; add, addAll and remove are ArrayList's.
 */
public class d<T> extends ArrayList<T> {
}
