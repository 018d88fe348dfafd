// Stand-in for the player library's video listener (shrunk name com.google.android.exoplayer2.l.g).
package com.google.android.exoplayer2.l;

/**
 * Video event listener; the stand-in player decodes nothing, so it reports none.
 */
public interface g {
}
