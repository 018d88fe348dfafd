// Stand-in for the player library's track selection array (com.google.android.exoplayer2.trackselection.TrackSelectionArray).
package com.google.android.exoplayer2.trackselection;

/**
 * Empty here; the library's array holds one selection per renderer.
 */
public final class TrackSelectionArray {
}
