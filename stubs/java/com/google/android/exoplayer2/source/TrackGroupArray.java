// Stand-in for the player library's track group array (com.google.android.exoplayer2.source.TrackGroupArray).
package com.google.android.exoplayer2.source;

/**
 * Empty here; the library's array holds track groups.
 */
public final class TrackGroupArray {
}
