// Stand-in for the player library's playback parameters (com.google.android.exoplayer2.PlaybackParameters).
package com.google.android.exoplayer2;

/**
 * Holds nothing here; the library's class carries playback speed and pitch.
 */
public final class PlaybackParameters {
}
