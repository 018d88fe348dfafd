// Stand-in for the player library's playback error (shrunk name com.google.android.exoplayer2.e_2).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class e_2 extends Exception {

    /**
     * Error type: 0 source, 1 renderer.
     */
    public final int a;

    public e_2(int type, Exception cause) {
        super(cause);
        a = type;
    }

    /**
     * Returns the source cause; only for type 0.
     */
    public IOException a() {
        return (IOException) getCause();
    }

    /**
     * Returns the renderer cause; only for type 1.
     */
    public Exception b() {
        return (Exception) getCause();
    }
}
