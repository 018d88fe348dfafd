// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget.LinearLayoutManager).
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Holds the orientation a {@link RecyclerView} lays its items out in; vertical by default.
 */
public class LinearLayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** HORIZONTAL or VERTICAL; read when the manager is set on the view. */
    public void setOrientation(int orientation) {
        // No check here; the library's setOrientation throws IllegalArgumentException for other
        // values.
        this.orientation = orientation;
    }
}
