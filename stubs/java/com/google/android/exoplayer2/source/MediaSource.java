// Stand-in for the player library's media source (com.google.android.exoplayer2.source.MediaSource).
package com.google.android.exoplayer2.source;

/**
 * A media source the player is prepared with.
 */
public interface MediaSource {
}
