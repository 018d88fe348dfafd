// Stand-in for the player library's HTTP data source (shrunk name com.google.android.exoplayer2.j.q), holding its factory.
package com.google.android.exoplayer2.j;

public interface q {

    /**
     * Makes HTTP data sources.
     */
    interface b {
    }
}
