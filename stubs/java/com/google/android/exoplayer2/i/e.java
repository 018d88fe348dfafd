// Stand-in for the player library's mapping track selector (shrunk name com.google.android.exoplayer2.i.e), holding its track info.
package com.google.android.exoplayer2.i;

public final class e {

    /**
     * Tracks mapped to renderers.
     */
    public static final class a_2 {

        /**
         * Returns how well the renderer's tracks are supported (1: unsupported only); 0, no tracks.
         */
        public int c(int rendererIndex) {
            return 0;
        }
    }
}
