// Stand-in for the player library's data source (shrunk name com.google.android.exoplayer2.j.f), holding its factory.
package com.google.android.exoplayer2.j;

public interface f {

    /**
     * Makes data sources; the stand-in player reads nothing.
     */
    interface a_2 {
    }
}
