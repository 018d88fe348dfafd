// Stand-in for the player library's data source (com.google.android.exoplayer2.upstream.DataSource), holding its factory.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no read methods here, only the Factory type.
 */
public interface DataSource {

    /**
     * Makes data sources; the stand-in player reads nothing.
     */
    interface Factory {
    }
}
