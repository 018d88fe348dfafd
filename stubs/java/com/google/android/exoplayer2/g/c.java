// Stand-in for the player library's behind-live-window error (shrunk name com.google.android.exoplayer2.g.c).
package com.google.android.exoplayer2.g;

import java.io.IOException;

/**
 * Playback fell behind the live window.
 */
public final class c extends IOException {
}
