// Stand-in for the player library's behind-live-window error (com.google.android.exoplayer2.source.BehindLiveWindowException).
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * Playback fell behind the live window.
 */
public final class BehindLiveWindowException extends IOException {
}
