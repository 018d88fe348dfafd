// Stand-in for the player library's adaptive (HLS) source listener (shrunk name com.google.android.exoplayer2.g.a).
package com.google.android.exoplayer2.g;

/**
 * HLS source load listener; the stand-in source loads nothing, so it reports none.
 */
public interface a {
}
