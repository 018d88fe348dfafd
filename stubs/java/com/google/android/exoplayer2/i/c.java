// Stand-in for the player library's default track selector (shrunk name com.google.android.exoplayer2.i.c).
package com.google.android.exoplayer2.i;

public final class c {

    public c(a_2.a_3 adaptiveTrackSelectionFactory) {
    }

    /**
     * Returns the mapped track info; the stand-in maps no tracks, so null.
     */
    public e.a_2 a() {
        return null;
    }
}
