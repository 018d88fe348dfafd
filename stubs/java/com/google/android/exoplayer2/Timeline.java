// Stand-in for the player library's timeline (com.google.android.exoplayer2.Timeline).
package com.google.android.exoplayer2;

/**
 * Empty here; the library's Timeline is abstract and answers window and period queries.
 */
public final class Timeline {
}
