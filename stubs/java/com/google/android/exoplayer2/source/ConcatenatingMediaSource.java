// Stand-in for the player library's concatenating source (com.google.android.exoplayer2.source.ConcatenatingMediaSource).
package com.google.android.exoplayer2.source;

/**
 * Plays its parts one after another; the stand-in only keeps them.
 */
public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] parts;

    public ConcatenatingMediaSource(MediaSource... parts) {
        this.parts = parts;
    }
}
