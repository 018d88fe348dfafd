// Stand-in for the player library's codec utility (shrunk name com.google.android.exoplayer2.e.d), holding its query error.
package com.google.android.exoplayer2.e;

public final class d {

    /**
     * Querying the device's decoders failed.
     */
    public static class b extends Exception {
    }
}
