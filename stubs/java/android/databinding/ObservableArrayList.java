// Stand-in for the data binding library's ObservableArrayList, on java.util.ArrayList.
package android.databinding;

import java.util.ArrayList;

/**
 * A list of ids; add, addAll and remove are ArrayList's.
 */
public class ObservableArrayList<T> extends ArrayList<T> {
}
