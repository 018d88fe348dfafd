// Stand-in for the player library's media source (shrunk name com.google.android.exoplayer2.g.h).
package com.google.android.exoplayer2.g;

/**
 * A media source the player is prepared with.
 */
public interface h {
}
