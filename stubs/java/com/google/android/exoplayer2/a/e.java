// Stand-in for the player library's audio listener (shrunk name com.google.android.exoplayer2.a.e).
package com.google.android.exoplayer2.a;

/**
 * Audio event listener; the stand-in player decodes nothing, so it reports none.
 */
public interface e {
}
