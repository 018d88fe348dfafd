// Stand-in for the player library's playback parameters (shrunk name com.google.android.exoplayer2.q).
package com.google.android.exoplayer2;

public final class q {
}
