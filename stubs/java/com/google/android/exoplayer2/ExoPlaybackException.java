// Stand-in for the player library's playback error (com.google.android.exoplayer2.ExoPlaybackException).
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    /**
     * Error type: 0 source, 1 renderer.
     */
    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /**
     * Returns the source cause; only for type 0.
     */
    public IOException getSourceException() {
        // There is no type check here; the library checks for type 0 first and throws
        // IllegalStateException otherwise.
        return (IOException) getCause();
    }

    /**
     * Returns the renderer cause; only for type 1.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
