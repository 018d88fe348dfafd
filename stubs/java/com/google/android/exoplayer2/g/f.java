// Stand-in for the player library's concatenating source (shrunk name com.google.android.exoplayer2.g.f).
package com.google.android.exoplayer2.g;

/**
 * Plays its parts one after another; the stand-in only keeps them.
 */
public final class f implements h {

    private final h[] parts;

    public f(h... parts) {
        this.parts = parts;
    }
}
